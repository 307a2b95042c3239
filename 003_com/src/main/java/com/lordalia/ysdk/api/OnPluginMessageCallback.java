/*
 * Single-method listener for text messages sent from the plugin.
 */
package com.lordalia.ysdk.api;

/**
 * 插件发给游戏的消息（JSON 文本）。
 */
public interface OnPluginMessageCallback {

    void onPluginMessage(String message);
}
