package com.lordalia.stvgamesdk.plugin.event.bean;

/**
 * 实名认证完成的事件
 */
public class EventCertification {
}
