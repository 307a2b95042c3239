/*
 * Hashes text with MD5 over its UTF-8 bytes and renders the 16-byte digest as 32 hex characters.
 * The checked missing-algorithm exception is rethrown unchecked.
 */
package com.lordalia.ysdk.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具
 */
public class Encrypt {

    /**
     * UTF-8 文本的 MD5，32 位小写十六进制
     */
    public static String encryptToMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The mask gives 0..255, so byte -1 becomes 255 and prints as ff; %02x pads 10 to
                // 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
