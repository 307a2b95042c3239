/*
 * Static helpers for account and password format checks, MD5 hashing through Encrypt, random codes
 * and numbers, money text and a compact timestamp.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 账号密码校验、金额与日期格式等
 */
public class Util {

    private static final String SESS_CODE_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * 账号：6-20 位数字或字母
     */
    public static boolean isAccountLegal(String account) {
        // matches requires the whole string to fit the pattern. Only 6 to 20 ASCII letters or
        // digits pass: "abc12" (5 characters) fails, and any underscore fails.
        return account != null && account.matches("^[a-zA-Z0-9]{6,20}$");
    }

    /**
     * 密码：6-16 位数字或字母
     */
    public static boolean isPWDLegal(String pwd) {
        return pwd != null && pwd.matches("^[a-zA-Z0-9]{6,16}$");
    }

    public static String md5(String str) {
        return Encrypt.encryptToMD5(str);
    }

    /**
     * 随机串，由数字和字母组成
     */
    public static String genSessCode(int length) {
        // Each character is drawn uniformly from the 62 in SESS_CODE_CHARS; a length of 0 or less
        // returns "".
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(SESS_CODE_CHARS.charAt(random.nextInt(SESS_CODE_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 签名用的随机数（非负）
     */
    public static int GetRandom() {
        // nextInt(Integer.MAX_VALUE) yields a value from 0 to 2147483646.
        return new Random().nextInt(Integer.MAX_VALUE);
    }

    public static String formatMoney(double money) {
        return MoneyFormat.formatMoney(money);
    }

    /**
     * 整数金额不带小数，如 10.0 为 "10"，9.50 为 "9.5"
     */
    public static String formatIntMoney(double money) {
        // String.valueOf first gives the short decimal text of the double, so 9.5 stays 9.5 rather
        // than a long binary expansion. toPlainString keeps 100.0 as "100" rather than "1E+2".
        return new BigDecimal(String.valueOf(money)).stripTrailingZeros().toPlainString();
    }

    public static String getDateStr(Date date) {
        // The pattern gives 14 digits, year down to second, with no separators.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(date);
    }
}
