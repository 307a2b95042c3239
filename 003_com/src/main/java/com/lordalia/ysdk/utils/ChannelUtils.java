package com.lordalia.ysdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 渠道与平台：都配置在 AndroidManifest 的 meta-data 中。
 * STV_CHANNEL：渠道号（字符串或整数），未配置时为 "guan"；
 * STV_PLATFORM：平台，"1" 盒子，"2" 电视，未配置时为 "2"。
 */
public class ChannelUtils {

    private static final String TAG = "ChannelUtils";
    private static final String META_CHANNEL = "STV_CHANNEL";
    private static final String META_PLATFORM = "STV_PLATFORM";
    private static final String DEFAULT_CHANNEL = "guan";
    private static final String DEFAULT_PLATFORM = "2";

    /**
     * SDK 的渠道号
     */
    public static String getXiaoYSDKChannel(Context context) {
        return getMetaValue(context, META_CHANNEL, DEFAULT_CHANNEL);
    }

    /**
     * 云游戏接口使用的渠道号，与 SDK 渠道号相同
     */
    public static String getChannelWithAsset(Context context) {
        return getXiaoYSDKChannel(context);
    }

    /**
     * 发行平台使用的渠道号，与 SDK 渠道号相同
     */
    public static String getXiaoYChannel(Context context) {
        return getXiaoYSDKChannel(context);
    }

    /**
     * 平台："1" 盒子，"2" 电视
     */
    public static String getPlatformWithAsset(Context context) {
        return getMetaValue(context, META_PLATFORM, DEFAULT_PLATFORM);
    }

    private static String getMetaValue(Context context, String name, String defValue) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An integer value (android:value="1") comes back as an Integer, so it is turned into text.
            if (metaData != null && metaData.get(name) != null) {
                return String.valueOf(metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LOG.i(TAG, "meta-data " + name + ":" + e.getMessage());
        }
        return defValue;
    }
}
