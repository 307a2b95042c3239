package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 修改密码的结果：flag 为 "success"（或 "200"）表示成功，否则 resultMessage 说明原因
 */
public class RePWDResult extends BaseResult {
}
