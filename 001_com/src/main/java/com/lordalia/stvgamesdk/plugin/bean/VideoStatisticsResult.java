package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 视频广告统计的结果
 */
public class VideoStatisticsResult {
}
