/*
 * The plugin version as a name and a numeric code, 2.0.6 and 206.
 */
package com.lordalia.stvgamesdk.plugin.constant;

/**
 * 插件（Dat）版本
 */
public class PluginConstants {

    public static final String SDK_VERSION_NAME = "2.0.6";

    public static final int SDK_VERSION_CODE = 206;
}
