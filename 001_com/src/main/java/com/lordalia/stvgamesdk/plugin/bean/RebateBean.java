/*
 * Describes one discount offer, with rate, amount off and amount payable as doubles, plus a note
 * and two coin flags kept as strings. Every field is read-only through getters.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 可用的折扣：discountRate 如 0.8 表示八折，actualAmount 为折后应付的金额
 */
public class RebateBean {
    private String discountId;
    private String discountName;
    /**
     * A fraction of the full price, so 0.8 means 80 of every 100 is paid.
     */
    private double discountRate;
    private double discountAmount;
    private double actualAmount;
    private String mark;
    private String rCoinFlag;
    private String yCoinFlag;

    public String getDiscountId() {
        return discountId;
    }

    public String getDiscountName() {
        return discountName;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public String getMark() {
        return mark;
    }

    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public String getyCoinFlag() {
        return yCoinFlag;
    }
}
