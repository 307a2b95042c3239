package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the XG push SDK (not the real SDK): its settings, kept in memory. The vendor
 * channels (Huawei, Mi, Meizu) are only stored. The token is the one registration gave.
 */
public class XGPushConfig {
    static long accessId;
    static String accessKey;
    static boolean debug;
    static boolean otherPush;
    static boolean huaweiDebug;
    static String miPushAppId;
    static String miPushAppKey;
    static String mzPushAppId;
    static String mzPushAppKey;
    static String token = "";

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static void setAccessId(Context context, long id) {
        accessId = id;
    }

    public static void setAccessKey(Context context, String key) {
        accessKey = key;
    }

    public static String getAccessKey(Context context) {
        return accessKey;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        otherPush = enable;
    }

    public static void setHuaweiDebug(boolean enable) {
        huaweiDebug = enable;
    }

    public static void setMiPushAppId(Context context, String appId) {
        miPushAppId = appId;
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        miPushAppKey = appKey;
    }

    public static void setMzPushAppId(Context context, String appId) {
        mzPushAppId = appId;
    }

    public static void setMzPushAppKey(Context context, String appKey) {
        mzPushAppKey = appKey;
    }

    public static String getToken(Context context) {
        return token;
    }
}
