/*
 * Holds an account-bind lookup: a flag string, a boolean for whether the account exists, read
 * through isIsExist, and the bound phone number.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 玄于号的绑定信息：isExist 为是否存在，phone 为绑定的手机号
 */
public class XYBindInfo {
    private String flag;
    private boolean isExist;
    private String phone;

    public String getFlag() {
        return flag;
    }

    public boolean isIsExist() {
        return isExist;
    }

    public String getPhone() {
        return phone;
    }
}
