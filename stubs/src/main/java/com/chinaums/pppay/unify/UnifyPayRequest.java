package com.chinaums.pppay.unify;

/**
 * Stand-in for the ChinaUMS UnionPay "unify pay" SDK (not the real SDK): one pay request, the channel
 * ("01" WeChat, "02" Alipay) and the order data from the pay gateway.
 */
public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
