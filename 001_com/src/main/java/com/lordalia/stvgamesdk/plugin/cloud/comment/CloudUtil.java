/*
 * Reads the package type and resource version from the app's manifest meta-data and combines the
 * type with a saved low-power flag to decide cloud, stream and sub-package modes. It also has
 * helpers for app id names, channel, version, launching apps and file MD5. Every meta-data read
 * goes through getMetaData, which uses the application obtained by reflection, so those calls need
 * no Context.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.ysdk.utils.ChannelUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 包类型与云环境（宿主和插件共用）。
 * 包类型配置在 AndroidManifest 的 meta-data "STV_PACKAGE_TYPE"：未配置为整包；
 * "sub_pack" 分包；"sub_pack_stream" 可切换云游戏的分包（开启云游戏 isLowPowerCache 时按播流包运行）；
 * "stream" 播流包；"cloud" 运行在云手机中的包。
 * 分包资源版本为 meta-data "STV_RES_VERSION"（整数）。
 */
public class CloudUtil {
    private static final String TAG = "CloudUtil";
    private static final String META_PACKAGE_TYPE = "STV_PACKAGE_TYPE";
    private static final String META_RES_VERSION = "STV_RES_VERSION";
    /**
     * Preference key for the cloud-game switch, read by isLowPowerCache and written by
     * setLowPowerCache.
     */
    private static final String KEY_LOW_POWER_CACHE = "lowPowerCache";

    /**
     * 运行在云手机中
     */
    public static boolean isCloud() {
        return "cloud".equals(getCloudPropert());
    }

    /**
     * 播流包：本机只播放云端的游戏画面
     */
    public static boolean isStreamApp() {
        String packageType = getCloudPropert();
        // "sub_pack_stream" counts as a stream build only while the saved switch is on, so the
        // same install can run either way.
        return "stream".equals(packageType) || ("sub_pack_stream".equals(packageType) && isLowPowerCache());
    }

    /**
     * 分包：游戏资源在首次登录前后下载
     */
    public static boolean isSubPackage() {
        // getCloudPropert turns a missing type into "", so startsWith never sees null; both
        // "sub_pack" and "sub_pack_stream" match.
        return getCloudPropert().startsWith("sub_pack");
    }

    /**
     * 包类型，未配置时为 null
     */
    public static String getCloudType() {
        Bundle metaData = getMetaData();
        return metaData == null ? null : metaData.getString(META_PACKAGE_TYPE);
    }

    /**
     * 包类型，未配置时为 ""
     */
    public static String getCloudPropert() {
        String cloudType = getCloudType();
        return cloudType == null ? "" : cloudType;
    }

    public static int getResVersion() {
        Bundle metaData = getMetaData();
        // Bundle.getInt returns 0 for a missing key, so an unset version and a missing meta-data
        // bundle both give 0.
        return metaData == null ? 0 : metaData.getInt(META_RES_VERSION);
    }

    /**
     * 可切换云游戏的分包是否开启云游戏（保存在共用配置中，下次启动生效）
     */
    public static boolean isLowPowerCache() {
        // Defaults to false, so stream mode for a switchable sub-package needs an explicit
        // setLowPowerCache(true).
        return PreferenceUitl.getInstance(BaseApplication.getApplicationByReflection()).getBoolean(KEY_LOW_POWER_CACHE, false);
    }

    public static void setLowPowerCache(boolean lowPowerCache) {
        PreferenceUitl.getInstance(BaseApplication.getApplicationByReflection()).saveBoolean(KEY_LOW_POWER_CACHE, lowPowerCache);
    }

    /**
     * 游戏简称（ApiConstant 中 APPID_ 常量的名称），其他 appId 为 ""
     */
    public static String getAppNameByAppId(String appId) {
        int id;
        try {
            // Any text that is not an integer maps to "".
            id = Integer.parseInt(appId);
        } catch (NumberFormatException e) {
            return "";
        }
        // An int switch needs compile-time constants, so every APPID_ case must be a constant int,
        // and two equal values would not compile.
        switch (id) {
            case ApiConstant.APPID_HLW:
                return "hlw";
            case ApiConstant.APPID_HLSG:
                return "hlsg";
            case ApiConstant.APPID_ZCRY:
                return "zcry";
            case ApiConstant.APPID_ATM:
                return "atm";
            case ApiConstant.APPID_XJJBY:
                return "xjjby";
            case ApiConstant.APPID_QBPKQ:
                return "qbpkq";
            case ApiConstant.APPID_CQZHS:
                return "cqzhs";
            case ApiConstant.APPID_DLDL3:
                return "dldl3";
            case ApiConstant.APPID_ZSJL:
                return "zsjl";
            case ApiConstant.APPID_XLJX:
                return "xljx";
            case ApiConstant.APPID_CJHWY:
                return "cjhwy";
            case ApiConstant.APPID_MHJ:
                return "mhj";
            case ApiConstant.APPID_TSQY:
                return "tsqy";
            case ApiConstant.APPID_TSSG:
                return "tssg";
            case 184894:
                return "qhjx";
            default:
                return "";
        }
    }

    public static String getChannelName(Context context) {
        return ChannelUtils.getChannelWithAsset(context);
    }

    /**
     * Uses the ApiConstant of the ysdk package, not the plugin ApiConstant imported above.
     */
    public static int getAppid(Context context) {
        return com.lordalia.ysdk.constant.ApiConstant.getAppid(context);
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // Falls back to "" when the package lookup fails; getVersionCode falls back to 0 the same
        // way.
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    /**
     * 启动已安装的应用，没有可启动的界面时不做任何事
     */
    public static void openApk(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null when the package is not installed or has no
        // launcher activity.
        if (intent == null) {
            LOG.i(TAG, "openApk: " + packageName + " 未安装");
            return;
        }
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 文件的 MD5（32 位小写十六进制），读取失败返回 ""
     */
    public static String getFileMD5(File file) {
        InputStream in = null;
        try {
            // The digest is created before the stream opens, so a missing algorithm fails without
            // opening the file.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff turns a negative byte into the range 0 to 255, so -1 prints as
                // "ff" and 10 as "0a", and 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            LOG.e(TAG, "getFileMD5:" + e.getMessage());
            // Returns "" on a missing file or a read error, so comparing the result against an
            // expected MD5 shows a mismatch.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for basic package info, which is enough for versionName and versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Bundle getMetaData() {
        Application app = BaseApplication.getApplicationByReflection();
        try {
            // GET_META_DATA is needed for metaData to be filled in; it is still null when the
            // manifest has no entries, which the callers check.
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
