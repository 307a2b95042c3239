/*
 * Decodes URL-encoded text in the given charset, turning %XX escapes and plus signs back into
 * characters.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * URL 编解码
 */
public class EnDecoder {

    public static String urlDecode(String str, String enc) throws UnsupportedEncodingException {
        return URLDecoder.decode(str, enc);
    }
}
