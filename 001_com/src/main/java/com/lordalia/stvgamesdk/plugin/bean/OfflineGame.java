/*
 * All three switches are kept as strings, so a check such as loginStatus against "0" must compare
 * text, not numbers.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 离线游戏的状态：payStatus 为支付状态及其提示 payTextShow，loginStatus "0" 时关闭登录
 */
public class OfflineGame {
    private String payStatus;
    private String payTextShow;
    private String loginStatus;

    public String getPayStatus() {
        return payStatus;
    }

    public String getPayTextShow() {
        return payTextShow;
    }

    public String getLoginStatus() {
        return loginStatus;
    }
}
