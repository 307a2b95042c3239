package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 重置时长的结果
 */
public class DurationLimit {
}
