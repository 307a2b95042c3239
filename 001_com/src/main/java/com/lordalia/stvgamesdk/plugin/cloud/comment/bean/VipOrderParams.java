/*
 * Write-only order request: the fields have setters but no getters, so they are read only when the
 * object is turned into the submitted JSON. The field names, including the spelling xyAcount,
 * become that JSON's keys.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * 会员下单的参数，以 JSON 提交
 */
public class VipOrderParams {
    private String appId;
    private String channel;
    private int orderType;
    private int productId;
    private String xyAcount;
    private String token;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setXyAcount(String xyAcount) {
        this.xyAcount = xyAcount;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
