/*
 * Exposes three values from PrivilinConstant as static fields, read once when this class is first
 * loaded.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.cloud.PrivilinConstant;

/**
 * H5 云玩二维码所带的海马云参数（取自 PrivilinConstant）
 */
public class H5QrHelper {

    public static final String mBid = PrivilinConstant.getBid();

    public static final String accessKey = PrivilinConstant.getAccessKey();

    public static final String mChannelID = PrivilinConstant.mChannelID;
}
