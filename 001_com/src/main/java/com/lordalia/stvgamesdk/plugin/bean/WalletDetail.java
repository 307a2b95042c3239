package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 消费明细
 */
public class WalletDetail {
}
