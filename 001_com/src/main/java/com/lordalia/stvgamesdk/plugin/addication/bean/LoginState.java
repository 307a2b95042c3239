/*
 * Holds a login status int and a message, both read-only. toString prints both with the message
 * quoted, so a null message shows as 'null'.
 */
package com.lordalia.stvgamesdk.plugin.addication.bean;

/**
 * 登录状态上报的结果：userLoginStatus 2、3 时提示 message
 */
public class LoginState {
    private int userLoginStatus;
    private String message;

    public int getUserLoginStatus() {
        return userLoginStatus;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoginState{" +
                "userLoginStatus=" + userLoginStatus +
                ", message='" + message + '\'' +
                '}';
    }
}
