/*
 * Validates and cleans phone number text. isPhoneLegal rejects spaces, dashes and prefixes, so
 * "+86 138-0000-0000" is only accepted once formatPhoneNum has made it "13800000000".
 */
package com.lordalia.stvgamesdk.plugin.utils;

/**
 * 手机号格式
 */
public class PhoneFormatCheckUtils {

    /**
     * 中国大陆手机号：1 开头的 11 位数字，第二位 3-9
     */
    public static boolean isPhoneLegal(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 去掉空格、横线和 +86 前缀
     */
    public static String formatPhoneNum(String phone) {
        if (phone == null) {
            return null;
        }
        String number = phone.replace(" ", "").replace("-", "");
        if (number.startsWith("+86")) {
            number = number.substring(3);
        }
        return number;
    }
}
