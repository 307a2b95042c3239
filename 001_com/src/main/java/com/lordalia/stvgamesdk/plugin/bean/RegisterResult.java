package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 玄于账号注册的结果
 */
public class RegisterResult {
}
