package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 扫码登录的查询结果
 */
public class QrScanResult {
}
