package com.privilin.hmcp.utils;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): the control token of a stream, an HMAC-SHA1 (hex) of its values keyed by the access key. */
public class CryptoUtils {

    public static String generateCToken(String packageName, String userId, String userToken, String bid,
                                        String channelId, String accessKey) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(accessKey.getBytes(Charset.forName("UTF-8")), "HmacSHA1"));
            String text = packageName + userId + userToken + bid + channelId;
            byte[] sign = mac.doFinal(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : sign) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
