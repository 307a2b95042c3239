package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 视频广告
 */
public class VideoAd {
}
