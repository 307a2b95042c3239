/*
 * Holds the parameters for a QR app login: app id, scope, nonce string, timestamp and signature.
 * All of them are strings, the timestamp included, and all are read-only.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 微信扫码登录的授权参数
 */
public class WXQrAppLogin {
    private String weChatAppId;
    private String scope;
    private String noncestr;
    private String timestamp;
    private String signature;

    public String getWeChatAppId() {
        return weChatAppId;
    }

    public String getScope() {
        return scope;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSignature() {
        return signature;
    }
}
