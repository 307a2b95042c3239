/*
 * Wraps the list of gift packages the user holds, returned as the stored field itself.
 */
package com.lordalia.stvgamesdk.plugin.giftmoudle.model;

import java.util.List;

/**
 * 我的礼包
 */
public class MyGiftPackageBean {
    private List<GiftPackageBean> packageList;

    public List<GiftPackageBean> getPackageList() {
        return packageList;
    }
}
