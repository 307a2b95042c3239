package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 用户中心的红点
 */
public class UCRedPoint {
}
