/*
 * Holds a third-party account and its access token passed in by the game. The token can be set but
 * has no getter, and toString prints both fields as quoted strings.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 游戏传入的第三方账号
 */
public class ThirdLogin {
    private String account;
    private String accessToken;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        return "ThirdLogin{" +
                "account='" + account + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }
}
