package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 短信、密码登录的结果
 */
public class BindResultInfo_SMS {
}
