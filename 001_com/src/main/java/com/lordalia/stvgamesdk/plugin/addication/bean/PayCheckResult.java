/*
 * Read-only pair of a payWarrant int and a message; payWarrant reads 0 when it is not filled.
 */
package com.lordalia.stvgamesdk.plugin.addication.bean;

/**
 * 支付前的实名检查结果：payWarrant 1 可支付，2、3 提示 message
 */
public class PayCheckResult {
    private int payWarrant;
    private String message;

    public int getPayWarrant() {
        return payWarrant;
    }

    public String getMessage() {
        return message;
    }
}
