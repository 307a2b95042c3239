/*
 * Read-only result of placing a membership order: the order number, the product id, three amounts
 * held as text, a notify URL and a gift description. Callers must parse the amount strings
 * themselves before doing any arithmetic.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * 会员下单的结果：金额为元，文本形式
 */
public class VipOrderInfo {
    private String orderNo;
    private int productId;
    private String orderPrice;
    private String payPrice;
    private String discountPrice;
    private String notifyUrl;
    private String giftDesc;

    public String getOrderNo() {
        return orderNo;
    }

    public int getProductId() {
        return productId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getGiftDesc() {
        return giftDesc;
    }
}
