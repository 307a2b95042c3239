package com.lordalia.stvgamesdk.plugin.cloud.mqtt;

/**
 * MQTT 推送消息
 */
public interface OnMqttMsgListener {
    /**
     * 接收到消息
     *
     * @param topic 主题
     * @param msg   内容
     */
    void onMessageArrived(String topic, String msg);

    /**
     * 连接断开
     */
    void onConnectLost(Throwable cause);
}
