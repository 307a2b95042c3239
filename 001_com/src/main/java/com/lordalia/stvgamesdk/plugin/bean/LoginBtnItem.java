package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 登录界面的一个按钮：loginType 0 账号，1 微信，2 手机，3 三方，4 游客，5 QQ，7 同步登录
 */
public class LoginBtnItem {
    private int loginType;

    public LoginBtnItem(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }
}
