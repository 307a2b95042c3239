/*
 * Enumerates the supported payment methods, each constant carrying the string code of its payment
 * channel; the code is fixed when the constant is built and read back through getCode.
 */
package com.lordalia.paylib;

/**
 * 支付方式,包含了对应的支付渠道的code码
 */
public enum PayType {
	ypay("150"), tenpay("02"), alipay("03"), qqpay("102"), tenphpay("05"), qqphpay("103"), hbfqpay("76"), huabeipay("75"), huabeiqrpay("77"), yinlian(
			"202"), unionalipay("203"), unionweichat("204"), aliphpay("06"), alipay_xy("41")
			,tenpay_youhao("j0"),alipay_youhao("j1"), aliphpay_youhao("j3"), huabeipay_youhao("j4"), huabeiqrpay_youhao("j2"), huabeifenqipay_youhao("j5")

			, jd2dcodepay("78"),alipay_zhaoshang("z1"), tenpay_zhaoshang("z2");


	private String code;

	private PayType(String c) {
		code = c;
	}

	public String getCode() {
		return code;
	}
}
