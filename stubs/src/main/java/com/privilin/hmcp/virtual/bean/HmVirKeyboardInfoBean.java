package com.privilin.hmcp.virtual.bean;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): one key of the on-screen keyboard picker (name and Windows key code). */
public class HmVirKeyboardInfoBean {
    private final String key;
    private final int code;

    public HmVirKeyboardInfoBean(String key, int code) {
        this.key = key;
        this.code = code;
    }

    public String getKey() {
        return key;
    }

    public int getCode() {
        return code;
    }
}
