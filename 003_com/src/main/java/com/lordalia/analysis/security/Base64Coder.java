/*
 * Encodes a string's UTF-8 bytes as single-line URL-safe Base64 and keeps the '=' padding; for
 * example "a" becomes "YQ==".
 */
package com.lordalia.analysis.security;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 编码；结果用作缓存文件名，所以用 URL 安全字符（不含 '/'）且不换行。
 */
public class Base64Coder {

    public static String encodeString(String s) {
        return Base64.encodeToString(s.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
