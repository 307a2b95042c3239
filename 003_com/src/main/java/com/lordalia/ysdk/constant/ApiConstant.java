/*
 * Static lookups for the host. The app id comes from manifest meta-data, and three analytics keys
 * are read from shared preferences with empty-string defaults. A shared NetWorkConfig builds each
 * endpoint address by appending a path to one fixed host.
 */
package com.lordalia.ysdk.constant;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * 宿主 SDK 的应用参数与接口地址。
 * 应用 id 配置在 AndroidManifest 的 meta-data "com.lordalia.ysdk.XY_APP_ID"（整数）；
 * 友盟、Bugly、TalkingData 的 key 由插件从服务器配置中取得后存入共用的 PreferenceUitl
 * （"UmengAppKey"、"BuglylAppKey"、"TalkingdataAppId"，见插件 DatConfigManager）。
 */
public class ApiConstant {

    private static final String META_APP_ID = "com.lordalia.ysdk.XY_APP_ID";

    /**
     * One shared instance; its methods build a new string on each call.
     */
    public static final NetWorkConfig netWorkConfig = new NetWorkConfig();

    /**
     * 应用 id；未配置时为 0
     */
    public static int getAppid(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An application with no meta-data at all falls through to return 0.
            if (metaData != null) {
                // Bundle.getInt yields 0 when the key is missing or holds a non-integer value,
                // such as a quoted string in the manifest.
                return metaData.getInt(META_APP_ID);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LOG.i("ApiConstant", "getAppid:" + e.getMessage());
        }
        return 0;
    }

    public static String getUmevenAppid(Context context) {
        return PreferenceUitl.getInstance(context).getString("UmengAppKey", "");
    }

    public static String getBuglyAppid(Context context) {
        return PreferenceUitl.getInstance(context).getString("BuglylAppKey", "");
    }

    public static String getTalkingDataAppid(Context context) {
        return PreferenceUitl.getInstance(context).getString("TalkingdataAppId", "");
    }

    /**
     * 宿主 SDK 请求的接口地址（正式环境）
     */
    public static class NetWorkConfig {

        /**
         * Base host ending in a slash; each path below is appended without a leading slash.
         */
        private static final String HOST_XIAOY = "https://portal.gamehost.example/";

        /**
         * 闪屏配置：返回 {status, placards:[{type:"SplashAd", picUrl}]}
         */
        public String splashInfoUrl() {
            return HOST_XIAOY + "wshouyou/placardAction_getPlacardDetail";
        }

        /**
         * 应用更新检查：返回 {isUpdate:"Y"|"N", isForce, note}
         */
        public String updateUrl() {
            return HOST_XIAOY + "wshouyou/appUpdateAction_appUpdateProm";
        }
    }
}
