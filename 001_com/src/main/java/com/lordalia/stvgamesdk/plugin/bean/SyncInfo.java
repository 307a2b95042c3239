/*
 * Holds the account-sync QR reply: a numeric code and an event id.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 同步账号二维码的信息
 */
public class SyncInfo {
    private int code;
    private String eventId;

    public int getCode() {
        return code;
    }

    public String getEventId() {
        return eventId;
    }
}
