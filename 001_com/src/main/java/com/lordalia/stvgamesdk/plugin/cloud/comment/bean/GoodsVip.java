/*
 * Read-only description of one cloud-game membership product, with its prices kept as text rather
 * than numbers and two int flags for the discount and gift states.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * 云游戏会员商品：onSale 1 为优惠中，giftType 非 0 时有赠品
 */
public class GoodsVip {
    private int id;
    private String productName;
    private String productDesc;
    private String finalPrice;
    private String finalPayPrice;
    private String dayPrice;
    /**
     * Only the value 1 marks the discount state; any other value means no discount.
     */
    private int onSale;
    private int giftType;
    /**
     * Meaningful only when giftType is non-zero.
     */
    private String giftDesc;

    public int getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public String getFinalPayPrice() {
        return finalPayPrice;
    }

    public String getDayPrice() {
        return dayPrice;
    }

    public int getOnSale() {
        return onSale;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGiftDesc() {
        return giftDesc;
    }
}
