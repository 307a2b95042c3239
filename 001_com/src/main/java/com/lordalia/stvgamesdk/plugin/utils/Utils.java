/*
 * Static access to app and device facts: a per-login session id, the SIM operator name, version
 * code and name, and device ids from the ysdk helpers. It also reads dat and online config
 * switches and a manifest meta-data flag. sessionId and operator are static caches shared by every
 * caller, and getSessionId and clearSessionId synchronize on the class. operator is filled by
 * initLocationInfo when Launcher.activity is set, or otherwise on the first getOperator call.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.ysdk.utils.Global;
import com.lordalia.ysdk.utils.MacUtil;

import java.util.UUID;

/**
 * 应用与设备信息、会话 id 等
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * 跨端输入二维码的页面
     */
    private static final String INPUT_URL = "http://qr-login.example/test/cEnd/?eventId=";

    private static String sessionId;

    /**
     * The empty string means "not read yet", so a SIM whose operator name is empty is read again
     * on every getOperator call.
     */
    private static String operator = "";

    /**
     * 本次登录会话的 id：第一次取时生成，注销时清除
     */
    public static synchronized String getSessionId() {
        if (sessionId == null) {
            // A random UUID with its dashes removed is 32 hex characters.
            sessionId = UUID.randomUUID().toString().replace("-", "");
        }
        return sessionId;
    }

    public static synchronized void clearSessionId() {
        sessionId = null;
    }

    /**
     * 读取运营商（SIM 卡的运营商名称），供请求头的 ips 使用
     */
    public static void initLocationInfo() {
        if (Launcher.activity != null) {
            operator = readOperator(Launcher.activity);
        }
    }

    public static String getOperator(Context context) {
        if (operator.length() == 0) {
            operator = readOperator(context);
        }
        return operator;
    }

    private static String readOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager and a null name both end up as "".
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static int appVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // When package info is missing, the version code reads as 0 and the version name as "".
        return info == null ? 0 : info.versionCode;
    }

    public static String appVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is logged and turned into null, which the two callers above
            // map to their defaults.
            LOG.e(TAG, "getPackageInfo:" + e.getMessage());
            return null;
        }
    }

    /**
     * 本机保存的设备 UUID（与宿主共用）
     */
    public static String getDeviceUUID(Context context) {
        return Global.getUUID(context);
    }

    /**
     * 设备标识 ANDROID_ID
     */
    public static String getDeviceID(Context context) {
        return DeviceState.get(context).getPhoneId();
    }

    public static String getLocalMacAddressFromWifiInfo(Context context) {
        return MacUtil.getMac(context);
    }

    /**
     * 游戏在服务端的名称（dat 配置中的 appName）
     */
    public static String getAPPName(Context context) {
        return DatConfigManager.getInstance().getAppName();
    }

    /**
     * 超过 limit 个字符时截断
     */
    public static String getlimitString(String str, int limit) {
        // limit counts chars; for example, "abcdef" with limit 4 gives "abcd". A null string
        // passes through unchanged.
        if (str != null && str.length() > limit) {
            return str.substring(0, limit);
        }
        return str;
    }

    public static String getInputUrl(String uuid) {
        // uuid is appended without encoding, so it must already be URL-safe.
        return INPUT_URL + uuid;
    }

    /**
     * 客服 QQ 群信息是否显示：在线参数 showServicesInfo 为 "0" 时隐藏
     */
    public static boolean showServicesInfo() {
        // Any value other than "0", including null for a missing parameter, keeps the info shown.
        return !"0".equals(OnlineConfigHelper.getInstance().getOnlineConfigParams("showServicesInfo"));
    }

    /**
     * 是否强制使用晓悦支付：应用 meta-data 中的 force_use_xiaoy
     */
    public static boolean useXiaoYPay(Context context) {
        try {
            // GET_META_DATA is needed, or metaData would be null; an absent key reads as false.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData != null && metaData.getBoolean("force_use_xiaoy", false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
