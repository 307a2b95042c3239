package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 积分兑换 Y 币的结果
 */
public class ExchangeResult {
}
