/*
 * Mutable holder for the login data of a streaming session. MainPresenter.onLoginComplete stores
 * one instance, and the heartbeat later reads its userName, sending an empty name while none has
 * been stored. Every field starts at its Java default, so loginStatus begins at 0 until
 * setLoginStatus is called.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * 播流时缓存的登录信息：loginStatus 0 未通知游戏，1 已通知
 */
public class LoginInfo4Cloud {
    private int loginType;
    private String userName;
    private String accessToken;
    private String xyAccount;
    private int loginStatus;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getXyAccount() {
        return xyAccount;
    }

    public void setXyAccount(String xyAccount) {
        this.xyAccount = xyAccount;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }
}
