/*
 * Reports whether a class named <packageName>.wxapi.WXPayEntryActivity can be loaded. It tries
 * Class.forName and treats ClassNotFoundException as false.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

/**
 * 应用是否带有微信回调页面（包名.wxapi.WXPayEntryActivity）
 */
public class WXClassUtil {

    public static boolean isCheckWXPayEntryExist(Context context) {
        try {
            Class.forName(context.getPackageName() + ".wxapi.WXPayEntryActivity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
