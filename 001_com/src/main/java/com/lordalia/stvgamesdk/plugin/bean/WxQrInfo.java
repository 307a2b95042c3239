/*
 * Pairs a login QR image address with the uuid used to poll for the result.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 微信登录二维码：uuid 用于轮询登录结果
 */
public class WxQrInfo {
    private String qrCodeUrl;
    private String uuid;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getUuid() {
        return uuid;
    }
}
