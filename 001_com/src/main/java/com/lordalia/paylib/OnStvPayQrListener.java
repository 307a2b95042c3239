package com.lordalia.paylib;

/**
 * 已指定支付方式时，二维码交给调用方自己显示；支付成功后通知调用方
 */
public interface OnStvPayQrListener {

    /**
     * 预下单返回的二维码地址
     */
    void onStvQr(String qrCode);

    /**
     * 轮询查到订单已支付
     */
    void paySuccess();
}
