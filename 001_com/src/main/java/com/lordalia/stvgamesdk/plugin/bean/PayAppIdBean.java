/*
 * Pairs a payment app id with its result callback address. Both are set once in the constructor
 * and have no setters, so the pair cannot change after creation.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 支付网关的应用号及其支付结果通知地址
 */
public class PayAppIdBean {
    private String appId;
    private String callbackUrl;

    public PayAppIdBean(String appId, String callbackUrl) {
        this.appId = appId;
        this.callbackUrl = callbackUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    @Override
    public String toString() {
        return "PayAppIdBean{" +
                "appId='" + appId + '\'' +
                ", callbackUrl='" + callbackUrl + '\'' +
                '}';
    }
}
