package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 微信 access_token 的结果
 */
public class WxLoginInfo {
}
