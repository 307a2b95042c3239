/*
 * Holds static device-type state and screen-size helpers. The phone flag and the TV-operation flag
 * are set together by initDeviceType. That happens either when initDeviceType is called directly
 * or, lazily, on the first isPhone or isTvOption call that passes a context. After that, setTVOpt
 * can change the TV-operation flag alone.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lordalia.ysdk.utils.DeviceState;

/**
 * 设备类型（手机/电视）与屏幕尺寸。设备类型在 initDeviceType 时确定；
 * 电视操作模式（遥控器）默认跟随设备类型，可由游戏的设备类型消息改变（setTVOpt）。
 */
public class DensityUtil {

    public static int screenWidth;

    /**
     * Until this is true, a query with a null context returns false for both flags.
     */
    private static boolean deviceTypeInited;
    private static boolean phone;
    private static boolean tvOpt;

    public static void initDeviceType(Context context) {
        phone = DeviceState.isPhoneDevice(context);
        // TV mode starts as the opposite of phone, so a device that is not a phone starts in TV
        // mode.
        tvOpt = !phone;
        deviceTypeInited = true;
    }

    /**
     * 是否为手机。context 可为 null（此时用 initDeviceType 的结果）
     */
    public static boolean isPhone(Context context) {
        // Lazy initialization happens only once. After that, the context argument is ignored.
        if (!deviceTypeInited && context != null) {
            initDeviceType(context);
        }
        return phone;
    }

    /**
     * 是否为电视操作模式
     */
    public static boolean isTvOption(Context context) {
        if (!deviceTypeInited && context != null) {
            initDeviceType(context);
        }
        return tvOpt;
    }

    /**
     * Changes only the TV flag. A later call to initDeviceType resets it from the device type.
     */
    public static void setTVOpt(boolean isTVOpt) {
        tvOpt = isTVOpt;
    }

    /**
     * 屏幕长边（像素）
     */
    public static int getScreenLargeSize(Context context) {
        int[] size = DisplayHelper.getRealScreenSize(context);
        // Gives the long edge in either orientation: 1080x1920 and 1920x1080 both give 1920.
        return Math.max(size[0], size[1]);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Display metrics can leave out system bars, unlike getRealScreenSize below.
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getRealScreenWidthOfPx(Context context) {
        return DisplayHelper.getRealScreenSize(context)[0];
    }

    public static int getRealScreenHeightOfPx(Context context) {
        return DisplayHelper.getRealScreenSize(context)[1];
    }
}
