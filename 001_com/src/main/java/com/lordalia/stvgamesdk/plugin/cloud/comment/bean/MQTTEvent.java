/*
 * Base for MQTT event handlers; each subclass handles one content string in run.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * MQTT事件接收抽象类
 */
public abstract class MQTTEvent {
   public abstract void run(String conetent);
}
