package com.lordalia.stvgamesdk.plugin.bean;

/**
 * QQ 登录二维码信息
 */
public class QQQrInfo {
}
