package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * 同步过来的 TV 账号：uname 为 TV 端的游客名，mac、uuid、appName 为 TV 端的设备信息
 */
public class AsyncAccount {
    private static final String CACHE_KEY = "AsyncAccount";

    private String uname;
    private String mac;
    private String uuid;
    private String appName;

    public String getUname() {
        return uname;
    }

    public String getMac() {
        return mac;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Clears the stored account by saving an empty string, as UCUserInfo.saveCache(context, null)
     * does.
     */
    public static void removeCache(Context context) {
        PreferenceUitl.getInstance(context).saveString(CACHE_KEY, "");
    }
}
