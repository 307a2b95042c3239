/*
 * Resolves the SDK's file layout under the app's private files directory and provides two helpers:
 * a coarse remaining-time label in Chinese units and a persistent random device UUID. Every path
 * method builds on baseDir, so the SDK files sit in getFilesDir()/sdk, with native libraries under
 * sdk/libs/armeabi.
 */
package com.lordalia.ysdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.io.File;
import java.util.UUID;

public class Global {

    public static File sdkRootFile(Context context) {
        return new File(baseDir(context), "/sdk");
    }

    public static File dexFile(Context context) {
        return new File(baseDir(context), "/sdk/stv.dex");
    }

    public static File resFile(Context context) {
        return new File(baseDir(context), "/sdk/res");
    }

    public static File cfgFile(Context context) {
        return new File(baseDir(context), "/sdk/config.properties");
    }

    public static File sdkFile(Context context) {
        return new File(baseDir(context), "/sdk/plugin.dat");
    }

    public static File libsFile(Context context) {
        return new File(baseDir(context), "/sdk/libs");
    }

    public static File armFile(Context context) {
        return new File(libsFile(context), "/armeabi");
    }

    public static File baseDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * Takes seconds and reports only the largest non-zero unit, truncated: 3,700 gives "1小时", 150
     * gives "2分钟" and 200,000 gives "2天". Days are capped at 2, so 300,000 (3 days) also gives
     * "2天".
     */
    public static String lastTime(int time) {

        if (time < 0) return "0" + "秒";

        int dayRemain = time / (60 * 60 * 24);
        int hourRemain = time / (60 * 60);
        int minRemain = time / 60;
        int secRemain = time;
        int day = dayRemain;
        int hour = dayRemain == 0 ? hourRemain : 0;
        int min = (dayRemain == 0 && hourRemain == 0) ? minRemain : 0;
        int sec = (dayRemain == 0 && hourRemain == 0 && minRemain == 0) ? secRemain : 0;

        String result = "";

        if (day != 0) {
            if (day <= 2) {
                result = day + "天";
            } else {
                result = 2 + "天";
            }
        } else {
            if (hour != 0) {
                result = hour + "小时";
            } else {
                if (min != 0) {
                    result = +min + "分钟";
                } else {
                    if (sec == 0) {
                        result = 0 + "秒";
                    } else {
                        if (sec > 0 && sec < 1) {
                            result = 1 + "秒";
                        } else {
                            result = sec + "秒";
                        }
                    }
                }
            }
        }

        // 最大值为2天

        return result;
    }


    /**
     * On first use, generates a random UUID, strips its dashes to leave 32 hex characters and
     * saves it under "gameDeviceUUID" through PreferenceUitl. Later calls return the saved value.
     */
    public static String getUUID(Context context) {
        String uuid = PreferenceUitl.getInstance(context).getString("gameDeviceUUID", "");
        if (TextUtils.isEmpty(uuid)) {
            UUID uId = UUID.randomUUID();
            uuid = String.valueOf(uId).replaceAll("\\-", "");
            PreferenceUitl.getInstance(context).saveString("gameDeviceUUID", uuid);
        }
        return uuid;
    }

}
