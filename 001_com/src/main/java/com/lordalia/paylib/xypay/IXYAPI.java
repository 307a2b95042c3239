package com.lordalia.paylib.xypay;

/**
 * Y币（余额）支付接口
 */
public interface IXYAPI {

    /**
     * 用账户余额支付 req 中的订单，结果经 req 的回调返回
     */
    void sendReq(XYReq req);
}
