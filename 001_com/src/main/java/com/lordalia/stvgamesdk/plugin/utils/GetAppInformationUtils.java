/*
 * Collects device facts, mostly by delegating to DeviceState and DisplayHelper; the storage size
 * and the gamepad list are computed here.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.view.InputDevice;

import com.lordalia.ysdk.utils.DeviceState;

/**
 * 设备统计信息（品牌、型号、CPU、内存、存储、分辨率、手柄）
 */
public class GetAppInformationUtils {

    public static String getBrand() {
        return DeviceState.getDeviceBrand();
    }

    public static String getModel() {
        return DeviceState.getPhoneModel();
    }

    public static String getCpuInfo() {
        return DeviceState.getCpuString();
    }

    /**
     * {总内存}，单位字节
     */
    public static long[] getRomMemroy() {
        return new long[]{DeviceState.getTotalMemoryByConfig()};
    }

    /**
     * 外部存储总空间，单位 MB
     */
    public static long getSDCardInfo() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Multiplying as long avoids int overflow, and the two divisions turn bytes into MB,
        // dropping any remainder. Example: 1,000,000 blocks of 4096 bytes gives 3906.
        return statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 1024 / 1024;
    }

    /**
     * {宽, 高} 像素
     */
    public static int[] getScreenPixels(Context context) {
        return DisplayHelper.getRealScreenSize(context);
    }

    /**
     * 已连接的手柄名称，多个用逗号分隔；没有时为 "none"
     */
    public static String getGamePad() {
        StringBuilder sb = new StringBuilder();
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            // getDevice returns null for an unknown id. The mask requires every SOURCE_GAMEPAD
            // bit, so a device that also reports other sources still counts.
            if (device != null && (device.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(device.getName());
            }
        }
        return sb.length() == 0 ? "none" : sb.toString();
    }
}
