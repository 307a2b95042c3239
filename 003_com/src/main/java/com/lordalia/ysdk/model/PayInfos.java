/*
 * Carries one payment request as plain fields filled through setters; because it travels as JSON,
 * the field names are what the plugin reads.
 */
package com.lordalia.ysdk.model;

/**
 * 支付请求，作为 StvPayEvent 的 data 发给插件（插件读成 StvPayInfo）。
 */
public class PayInfos {

    private String orderId;
    private String goodsId;
    /**
     * A double, so it is serialized as a JSON number such as 6.0 rather than as text.
     */
    private double totalFee;
    private String detail;
    private String body;
    private String notifyUrl;
    private String cpName;
    private String attach;
    private String tvOrPhone;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setTvOrPhone(String tvOrPhone) {
        this.tvOrPhone = tvOrPhone;
    }
}
