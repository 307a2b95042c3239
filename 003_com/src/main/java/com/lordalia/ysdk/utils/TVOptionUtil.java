/*
 * Holds one mutable static flag, false until a caller sets it.
 */
package com.lordalia.ysdk.utils;

/**
 * 当前是否以电视（遥控器）方式操作；SDKCore 启动插件时按设备类型设置。
 */
public class TVOptionUtil {

    public static boolean isTvOpt = false;
}
