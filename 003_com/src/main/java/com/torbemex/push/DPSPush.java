/*
 * Wraps the XG push library. startup remembers the activity, applies the access credentials, debug
 * flags and vendor push ids from the config, then registers the device and logs either the token
 * or the error code. The tag, account and token calls all use the remembered activity, so startup
 * has to run first. Each call catches and prints its exceptions, and getToken returns an empty
 * string on failure.
 */
package com.torbemex.push;

import android.app.Activity;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class DPSPush {
    /**
     * Static and shared by every method; it stays null until startup runs.
     */
    static Activity mActivity = null;

    public static void startup(Activity activity, DPSPushAppConfig config) {
        try {
            if (mActivity != activity) {
                mActivity = activity;
            }

            // The config fields are static constants, read here through the passed instance.
            config.printConfig();

            XGPushConfig.enableDebug(mActivity, config.EnableDebug);
            XGPushConfig.setAccessId(mActivity, config.AccessId);
            XGPushConfig.setAccessKey(mActivity, config.AccessKey);
            // Vendor settings take the application context, while access and Meizu settings take
            // the activity.
            XGPushConfig.enableOtherPush(mActivity.getApplicationContext(), config.EnableOtherPush);
            XGPushConfig.setHuaweiDebug(config.EnableHuaWeiDebug);
            XGPushConfig.setMiPushAppId(mActivity.getApplicationContext(), config.MiPushAppId);
            XGPushConfig.setMiPushAppKey(mActivity.getApplicationContext(), config.MiPushAppKey);
            XGPushConfig.setMzPushAppId(mActivity, config.MzPushAppId);
            XGPushConfig.setMzPushAppKey(mActivity, config.MzPushAppKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registration sits outside the try, so it still runs when a config step throws.
        XGPushManager.registerPush(mActivity, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // On success the data argument carries the device token.
                Log.i("TPush", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.i("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }

    public static void bindTag(String tag) {
        try {
            // Tags and accounts are bound to the activity stored by startup.
            XGPushManager.setTag(mActivity, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unBindTag(String tag) {
        try {
            XGPushManager.deleteTag(mActivity, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void bindAccount(String account) {
        try {
            XGPushManager.bindAccount(mActivity, account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unBindAccount(String account) {
        try {
            XGPushManager.delAccount(mActivity, account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getToken() {
        try {
            // The token comes from the library for the stored activity; an exception yields an
            // empty string.
            return XGPushConfig.getToken(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
