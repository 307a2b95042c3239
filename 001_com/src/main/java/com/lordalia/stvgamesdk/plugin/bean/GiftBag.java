/*
 * Read-only status int with a gift name and code; status reads 0 and both strings null when
 * absent.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 登录礼包：status 1 时展示
 */
public class GiftBag {
    private int status;
    private String giftName;
    private String giftCode;

    public int getStatus() {
        return status;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftCode() {
        return giftCode;
    }
}
