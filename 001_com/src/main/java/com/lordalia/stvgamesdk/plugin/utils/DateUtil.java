/*
 * Formats a Date with a SimpleDateFormat pattern in the China locale. A new formatter is made for
 * each call, so no formatter instance is shared between callers.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式
 */
public class DateUtil {

    /**
     * 格式为 yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
