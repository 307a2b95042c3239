package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 新消息提示
 */
public class MessageQueryResult {
}
