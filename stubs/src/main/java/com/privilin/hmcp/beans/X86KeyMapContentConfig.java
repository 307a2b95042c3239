package com.privilin.hmcp.beans;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): the key map of the cloud computer, for normal and large screens. */
public class X86KeyMapContentConfig {
    public String x86KeyMapContentConfig;
    public String x86KeyMapContentMouse;
    public String x86KeyMapContentXbox;
    public String x86KeyMapContentKeyboard;
    public String x86KeyMapContentLargeScreenConfig;
    public String x86KeyMapContentLargeScreenMouse;
    public String x86KeyMapContentLargeScreenXbox;
    public String x86KeyMapContentLargeScreenKeyboard;
    public boolean isContainsRatioConfig;
    public boolean isUseLargeConfig;

    public String getConfig() {
        return isUseLargeConfig ? x86KeyMapContentLargeScreenConfig : x86KeyMapContentConfig;
    }

    public String getMouseConfig() {
        return isUseLargeConfig ? x86KeyMapContentLargeScreenMouse : x86KeyMapContentMouse;
    }

    public String getXboxConfig() {
        return isUseLargeConfig ? x86KeyMapContentLargeScreenXbox : x86KeyMapContentXbox;
    }

    public String getKeyboardConfig() {
        return isUseLargeConfig ? x86KeyMapContentLargeScreenKeyboard : x86KeyMapContentKeyboard;
    }
}
