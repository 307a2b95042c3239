package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 订单回调的结果
 */
public class CheckOrderStatus {
}
