package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 大额支付限制
 */
public class PayLimit {
}
