package com.syhd.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the vendor's request-signing jar (com.syhd.encrypt, not the real library; the real
 * algorithm is unknown): the sign is the upper-case MD5 hex of the parameters sorted by name as
 * "k1=v1&amp;k2=v2", followed by "&amp;appkey=..&amp;timestamp=..&amp;nonce=..&amp;appsecret=..".
 */
public class XiaoyEncryptUtil {

    public static String GetSign(Map<String, String> params, String appKey, String appSecret, String timestamp, String nonce)
            throws IllegalAccessException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            text.append(param.getKey()).append('=').append(param.getValue()).append('&');
        }
        text.append("appkey=").append(appKey)
                .append("&timestamp=").append(timestamp)
                .append("&nonce=").append(nonce)
                .append("&appsecret=").append(appSecret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
