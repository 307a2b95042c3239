package com.torbemex.push;

public class DPSPushAppConfig {
    /**
     * Compile-time constants; callers may inline them, so any change needs a rebuild.
     */
    public static final long AccessId = 0L;
    public static final String AccessKey = "YOUR_ACCESS_KEY";
    public static final boolean EnableDebug = false;

    //other arg
    public static final boolean EnableOtherPush = false;
    public static final boolean EnableHuaWeiDebug = false;
    public static final String MiPushAppId = "YOUR_MIPUSH_APP_ID";
    public static final String MiPushAppKey = "YOUR_MIPUSH_APP_KEY";
    public static final String MzPushAppId = "";
    public static final String MzPushAppKey = "";
    public static final boolean EnableFcm = false;
}
