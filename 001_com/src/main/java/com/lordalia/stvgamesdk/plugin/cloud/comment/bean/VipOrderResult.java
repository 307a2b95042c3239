/*
 * Holds one int order state; 1 means paid.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * 会员订单的状态：statu 1 表示已支付
 */
public class VipOrderResult {
    private int statu;

    public int getStatu() {
        return statu;
    }
}
