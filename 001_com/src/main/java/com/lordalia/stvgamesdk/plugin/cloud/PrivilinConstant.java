/*
 * Holds fixed credentials and identifiers for the cloud session, with IS_TEST choosing between the
 * test and live bid and access key. USER_ID and USER_TOKEN are new random UUIDs each time the
 * class is loaded, so they differ between runs.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import java.util.UUID;

/**
 * 海马云常量
 */
public class PrivilinConstant {
    /**
     * A compile-time constant, so the choice in getBid and getAccessKey is fixed at build time;
     * with false they return mBid and accessKey.
     */
    public static final boolean IS_TEST = false;
    /**
     * Cloud BID
     */
    private static final String mBid = "YOUR_BID";
    private static final String accessKey = "YOUR_ACCESS_KEY";
    private static String testBid = "YOUR_TEST_BID";
    private static String testAccessKey = "YOUR_TEST_ACCESS_KEY";

    /**
     * Channel ID
     */
    public static final String mChannelID = "01";
    /**
     * ExtraID
     */
    public static String mExtraID = "TV";
    /**
     * 透传字段
     */
    public static String config = "";

    /**
     * 随机生成的USER_ID
     */
    public static final String USER_ID = UUID.randomUUID().toString();
    /**
     * 随机生成的USER_TOKEN
     */
    public static final String USER_TOKEN = UUID.randomUUID().toString();

    /**
     * 鉴权失败
     */
    public static final String ERROR_CODE_AUTHENTICATION_FAILED = "200211005";

    public static final String ERROR_CODE_STOP_STREAM = "200211016";

    public static String getBid() {
        return IS_TEST ? testBid : mBid;
    }

    public static String getAccessKey() {
        return IS_TEST ? testAccessKey : accessKey;
    }
}
