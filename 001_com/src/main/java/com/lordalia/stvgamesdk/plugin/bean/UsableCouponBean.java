/*
 * Describes one usable coupon by its code, plus its amount and the amount payable as doubles, and
 * a note and two coin flags kept as strings. It has the same shape as the discount offer, without
 * the rate.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 可用的代金券：actualAmount 为使用后应付的金额
 */
public class UsableCouponBean {
    private String couponCode;
    private double couponAmount;
    private double actualAmount;
    private String mark;
    private String rCoinFlag;
    private String yCoinFlag;

    public String getCouponCode() {
        return couponCode;
    }

    public double getCouponAmount() {
        return couponAmount;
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
