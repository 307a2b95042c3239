/*
 * Static helpers that read device model, brand, OS version, CPU name, core count, total RAM and
 * top CPU clock. They draw on Build, the runtime, ActivityManager and the proc and sys files, and
 * the two file readers fall back to a default value instead of throwing.
 */
package com.lordalia.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 设备信息，作为初始化配置接口的参数上报。
 */
public class Tool {

    /** 设备型号 */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** 设备品牌 */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** 系统版本 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * CPU 名称：/proc/cpuinfo 的 "Hardware" 或 "model name" 行，读不到时用 Build.HARDWARE。
     */
    public static String getCPUName() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            // The first line in file order that starts with either key wins. For "Hardware : ABC"
            // the text after the colon is trimmed to "ABC".
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    int index = line.indexOf(':');
                    // A matching line without a colon is skipped and the scan continues.
                    if (index >= 0) {
                        return line.substring(index + 1).trim();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Reached when the file cannot be read or no line matches.
        return Build.HARDWARE;
    }

    /** CPU 核数 */
    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * 总内存，单位 MB。
     */
    public static String getRam(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Integer division truncates: 4,294,967,296 bytes gives 4096 MB, and the number is
        // returned as text.
        return memoryInfo.totalMem / (1024 * 1024) + "";
    }

    /**
     * CPU 最高主频，单位 MHz；读不到时为空字符串。
     */
    public static String getCPUMaxFreqMHz() {
        File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String khz = reader.readLine();
            // The file holds kHz, so 1,804,800 becomes "1804". A missing file, an empty file or a
            // non-number all end in the catch.
            return Long.parseLong(khz.trim()) / 1000 + "";
        } catch (Exception e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
