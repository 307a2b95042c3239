package com.lordalia.cloud.mqtt.listener;

/**
 * MQTT 消息监听。
 */
public interface OnMqttMsgListener {

    void onMessageArrived(String topic, String message);

    void onConnectLost(Throwable throwable);
}
