/*
 * Read-only record of one points gift package: no setter or constructor assigns the four fields,
 * so each getter returns null unless they are filled from outside this class's own code.
 */
package com.lordalia.stvgamesdk.plugin.giftmoudle.model;

/**
 * 积分礼包
 */
public class GiftPackageBean {
    private String packageId;
    private String packageTitle;
    private String packageImg;
    private String packageContent;

    public String getPackageId() {
        return packageId;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public String getPackageImg() {
        return packageImg;
    }

    public String getPackageContent() {
        return packageContent;
    }
}
