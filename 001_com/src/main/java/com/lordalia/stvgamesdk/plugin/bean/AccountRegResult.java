/*
 * Read-only code and message pair; when unfilled, code reads 0 and message null.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 玄宝账号注册结果：code 200 成功
 */
public class AccountRegResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
