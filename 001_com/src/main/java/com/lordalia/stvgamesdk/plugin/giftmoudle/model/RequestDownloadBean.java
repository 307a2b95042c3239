package com.lordalia.stvgamesdk.plugin.giftmoudle.model;

/**
 * 下载地址
 */
public class RequestDownloadBean {
}
