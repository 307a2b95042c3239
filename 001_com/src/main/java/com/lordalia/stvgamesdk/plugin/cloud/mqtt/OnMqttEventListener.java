/*
 * Result callback for one MQTT connect attempt, reporting either success or failure with its
 * cause.
 */
package com.lordalia.stvgamesdk.plugin.cloud.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * MQTT 连接结果
 */
public interface OnMqttEventListener {
    void onSuccess(IMqttToken asyncActionToken);

    void onFailure(IMqttToken asyncActionToken, Throwable exception);
}
