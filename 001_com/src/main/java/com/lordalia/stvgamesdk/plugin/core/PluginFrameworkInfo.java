/*
 * Holds the plugin framework's version as the number 206 and as the dotted name 2.0.6, both fixed
 * at compile time.
 */
package com.lordalia.stvgamesdk.plugin.core;

/**
 * 插件框架版本（播流的 MainPresenter 需要 206 及以上）
 */
public class PluginFrameworkInfo {

    private static final int FRAMEWORK_VERSION = 206;

    private static final String FRAMEWORK_VERSION_NAME = "2.0.6";

    public static int getFrameworkVersion() {
        return FRAMEWORK_VERSION;
    }

    public static String getFrameworkVersionName() {
        return FRAMEWORK_VERSION_NAME;
    }
}
