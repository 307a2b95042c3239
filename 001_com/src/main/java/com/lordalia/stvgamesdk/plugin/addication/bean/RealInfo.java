/*
 * Read-only name, idcard string and isUpd int; isUpd reads 0 and the strings null when they are
 * absent.
 */
package com.lordalia.stvgamesdk.plugin.addication.bean;

/**
 * 实名认证信息：isUpd 非 0 时可修改
 */
public class RealInfo {
    private String name;
    private String idcard;
    private int isUpd;

    public String getName() {
        return name;
    }

    public String getIdcard() {
        return idcard;
    }

    public int getIsUpd() {
        return isUpd;
    }
}
