package com.lordalia.ysdk;

/**
 * 宿主 SDK 的版本；插件通过反射读取 YTSHostVersion（AppRuntimeInfo.getYTSHostVersion）。
 */
public final class BuildConfig {
    public static final String YTSHostVersion = "2.1.9";
}
