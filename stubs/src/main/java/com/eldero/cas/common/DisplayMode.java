package com.eldero.cas.common;

/** Stand-in for the cloud-phone (CAS) SDK (not the real SDK): how the picture fits the view. */
public enum DisplayMode {
    /** 等比例显示画面，可能有黑边 */
    DISPLAY_MODE_FIT
}
