package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 抵用券商城的提示
 */
public class CouponMallTip {
}
