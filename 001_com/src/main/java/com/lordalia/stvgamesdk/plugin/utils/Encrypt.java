package com.lordalia.stvgamesdk.plugin.utils;

import java.util.UUID;

/**
 * 摘要与随机串（MD5 与宿主的 com.lordalia.ysdk.utils.Encrypt 相同）
 */
public class Encrypt {

    /**
     * 小写十六进制 MD5
     */
    public static String encryptToMD5(String info) {
        return com.lordalia.ysdk.utils.Encrypt.encryptToMD5(info);
    }

    /**
     * 16 位随机串（UUID 去掉横线后的前 16 位）
     */
    public static String getUUID16() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
