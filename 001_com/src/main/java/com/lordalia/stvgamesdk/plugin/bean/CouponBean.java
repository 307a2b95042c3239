/*
 * Read-only coupon code, name and two double amounts. Doubles carry binary rounding, so 0.1 plus
 * 0.2 does not equal 0.3 when amounts are summed or compared.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 抵用券商城可领取的抵用券：满 minConsumeAmout 元减 couponAmount 元
 */
public class CouponBean {
    private String couponCode;
    private String couponName;
    private double couponAmount;
    private double minConsumeAmout;

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponName() {
        return couponName;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public double getMinConsumeAmout() {
        return minConsumeAmout;
    }
}
