package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 客服列表
 */
public class CustomListInfo {
}
