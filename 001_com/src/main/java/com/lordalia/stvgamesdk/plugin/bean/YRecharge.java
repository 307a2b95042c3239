/*
 * Describes one recharge tier by commodity code, display name and a double price.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Y 币充值档位
 */
public class YRecharge {
    private String commodCode;
    private String commodName;
    private double price;

    public String getCommodCode() {
        return commodCode;
    }

    public String getCommodName() {
        return commodName;
    }

    public double getPrice() {
        return price;
    }
}
