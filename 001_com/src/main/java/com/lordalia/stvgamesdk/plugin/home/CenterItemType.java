/*
 * Kinds of entries the user center list can show: wallet and mall.
 */
package com.lordalia.stvgamesdk.plugin.home;

/**
 * 用户中心条目类型：钱包条目的余额会随用户信息刷新
 */
public enum CenterItemType {
    WALLET, MALL
}
