package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 跑马灯消息
 */
public class MessageInfo {
}
