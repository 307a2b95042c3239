package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 重置密码的结果
 */
public class SetNewPwdResult {
}
