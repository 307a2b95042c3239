/*
 * Holds the verification-code reply: an int type, where 1 means the code was sent, and a message.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 获取验证码的结果：type 1 表示已发送
 */
public class SendMessage {
    private int type;
    private String message;

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
