package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 订单通知的结果
 */
public class OrderNotify {
}
