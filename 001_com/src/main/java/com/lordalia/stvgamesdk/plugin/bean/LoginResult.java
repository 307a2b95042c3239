/*
 * Read-only login answer: two account names, a nickname, a user token and a login type int. It is
 * Serializable, so it can pass through Java serialization, and loginType reads 0 when absent.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * 登录成功的账号：xyAccount 为玄宝账号，userTk 为用户中心 token，gameAccount 为交给游戏的用户名，
 * loginType 为登录方式
 */
public class LoginResult implements Serializable {
    private String xyAccount;
    private String gameAccount;
    private String gameNickName;
    /**
     * Not transient, so Java serialization writes it with the other fields, even though toString
     * omits it.
     */
    private String userTk;
    private int loginType;

    public String getXyAccount() {
        return xyAccount;
    }

    public String getGameAccount() {
        return gameAccount;
    }

    public String getGameNickName() {
        return gameNickName;
    }

    public String getUserTk() {
        return userTk;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * userTk is left out, like the user token in the request logs.
     */
    @Override
    public String toString() {
        return "LoginResult{" +
                "xyAccount='" + xyAccount + '\'' +
                ", gameAccount='" + gameAccount + '\'' +
                ", gameNickName='" + gameNickName + '\'' +
                ", loginType=" + loginType +
                '}';
    }
}
