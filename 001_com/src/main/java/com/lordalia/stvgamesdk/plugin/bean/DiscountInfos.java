/*
 * Read-only discount answer: a flag string, a default total, a suggested optimum, lists of rebates
 * and usable coupons, and a count. Any part the answer leaves out stays null, or 0 for the count,
 * so each getter's result needs checking before use.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * 订单可用的优惠：discountFlag "N" 表示没有可用的优惠，按 defaultDiscount 的原价支付；否则 optimum 为推荐的优惠，
 * discountType "C" 为代金券 usableCoupon，"Y" 为折扣 rebate
 */
public class DiscountInfos {
    private String discountFlag;
    private DefaultDiscount defaultDiscount;
    private Optimum optimum;
    private List<RebateBean> rebate;
    private List<UsableCouponBean> usableCoupon;
    private int udTotalNumber;

    public String getDiscountFlag() {
        return discountFlag;
    }

    public DefaultDiscount getDefaultDiscount() {
        return defaultDiscount;
    }

    public Optimum getOptimum() {
        return optimum;
    }

    public List<RebateBean> getRebate() {
        return rebate;
    }

    public List<UsableCouponBean> getUsableCoupon() {
        return usableCoupon;
    }

    public int getUdTotalNumber() {
        return udTotalNumber;
    }

    /**
     * DefaultDiscount and Optimum have no toString, so they print as class name and hash code; the
     * lists print through each element's toString.
     */
    @Override
    public String toString() {
        return "DiscountInfos{" +
                "discountFlag='" + discountFlag + '\'' +
                ", defaultDiscount=" + defaultDiscount +
                ", optimum=" + optimum +
                ", rebate=" + rebate +
                ", usableCoupon=" + usableCoupon +
                ", udTotalNumber=" + udTotalNumber +
                '}';
    }

    /**
     * One double total, which reads 0.0 when not filled.
     */
    public static class DefaultDiscount {
        private double totalAmount;

        public double getTotalAmount() {
            return totalAmount;
        }
    }

    /**
     * Both getters may return null independently; nothing in this class ties either to
     * discountType.
     */
    public static class Optimum {
        private String discountType;
        private UsableCouponBean usableCoupon;
        private RebateBean rebate;

        public String getDiscountType() {
            return discountType;
        }

        public UsableCouponBean getUsableCoupon() {
            return usableCoupon;
        }

        public RebateBean getRebate() {
            return rebate;
        }
    }
}
