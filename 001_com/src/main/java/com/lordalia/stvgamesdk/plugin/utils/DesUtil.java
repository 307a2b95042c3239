/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, using a key built once in
 * the constructor from a constant. encrypt turns UTF-8 text into Base64 without line breaks, and
 * decrypt reverses this, so decrypt(encrypt(s)) gives back s.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密（ECB/PKCS5Padding，结果为 Base64），用于同步账号二维码的内容
 */
public class DesUtil {

    private static final String DEFAULT_KEY = "xy51sync";

    private final javax.crypto.SecretKey secretKey;

    public DesUtil() {
        try {
            secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DEFAULT_KEY.getBytes("UTF-8")));
        } catch (Exception e) {
            // Key setup errors are rethrown as unchecked exceptions, so the constructor declares
            // no checked exception.
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        // NO_WRAP leaves out line breaks, so the output stays on a single line.
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public String decrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        // The input must be Base64 produced with the same key; otherwise decoding or doFinal
        // throws.
        return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), "UTF-8");
    }
}
