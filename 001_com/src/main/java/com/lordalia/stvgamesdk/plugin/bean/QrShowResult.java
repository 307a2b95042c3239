package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 展示二维码的结果
 */
public class QrShowResult {
}
