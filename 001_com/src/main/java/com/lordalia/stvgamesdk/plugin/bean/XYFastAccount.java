package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 生成的玄于账号
 */
public class XYFastAccount {
}
