package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 抵用券的备注
 */
public class MemosBean {
}
