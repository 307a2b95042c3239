/*
 * Null-tolerant string comparisons and extraction of a leading run of digits.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean equals(String str1, String str2, boolean ignoreCase) {
        if (str1 == null || str2 == null) {
            // Two nulls count as equal; one null and one non-null are not equal.
            return str1 == str2;
        }
        return ignoreCase ? str1.equalsIgnoreCase(str2) : str1.equals(str2);
    }

    /**
     * 取出字符串开头的数字，如 "300M" 为 "300"；没有数字时为 "0"
     */
    public static String subNumByStr(String str) {
        // Throws NullPointerException on null input. For example, "12ab" stops at index 2 and
        // gives "12", while "-5" gives "0" because the minus sign is not a digit.
        int end = 0;
        while (end < str.length() && Character.isDigit(str.charAt(end))) {
            end++;
        }
        return end == 0 ? "0" : str.substring(0, end);
    }
}
