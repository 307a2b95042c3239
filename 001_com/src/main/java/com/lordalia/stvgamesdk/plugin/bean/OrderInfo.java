/*
 * Holds only the order number returned after placing an order.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 下单的结果
 */
public class OrderInfo {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
