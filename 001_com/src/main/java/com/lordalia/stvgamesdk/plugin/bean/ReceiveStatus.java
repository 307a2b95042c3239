package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 领取抵用券的结果
 */
public class ReceiveStatus {
}
