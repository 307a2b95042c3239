/*
 * Immutable payment request made by its Builder. The three values are copied from the builder when
 * build runs, and any value never set stays null.
 */
package com.lordalia.paylib.xypay;

/**
 * Y币支付请求：支付网关的订单号（orderNo）和小Y订单号（exterOrderNo），以及结果回调
 */
public class XYReq {
    private final String orderNo;
    private final String exterOrderNo;
    /**
     * XYAPIFactory calls this callback without a null check, so a request sent there must include
     * one.
     */
    private final PayCallback callback;

    private XYReq(Builder builder) {
        orderNo = builder.orderNo;
        exterOrderNo = builder.exterOrderNo;
        callback = builder.callback;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getExterOrderNo() {
        return exterOrderNo;
    }

    public PayCallback getCallback() {
        return callback;
    }

    /**
     * 支付结果：payStatus 1 成功（message 为订单号），-1 失败（message 为原因）
     */
    public interface PayCallback {
        void payCallback(int payStatus, String message);
    }

    /**
     * Each setter returns the builder so calls can be chained. Calling build more than once
     * creates separate requests from the builder's current values.
     */
    public static class Builder {
        private String orderNo;
        private String exterOrderNo;
        private PayCallback callback;

        public Builder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder exterOrderNo(String exterOrderNo) {
            this.exterOrderNo = exterOrderNo;
            return this;
        }

        public Builder callback(PayCallback callback) {
            this.callback = callback;
            return this;
        }

        public XYReq build() {
            return new XYReq(this);
        }
    }
}
