/*
 * Static wrapper that starts, queries and closes the MQTTClient connection and catches any
 * Throwable. initMQTT only connects when hasMqtt() is true, and the connect result is only logged.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import com.lordalia.stvgamesdk.plugin.cloud.mqtt.MQTTClient;
import com.lordalia.stvgamesdk.plugin.cloud.mqtt.OnMqttEventListener;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.eclipse.paho.client.mqttv3.IMqttToken;

public class MQTTHelper {

    public static void initMQTT() {
        try {
            if (MQTTClient.getInstance().hasMqtt()) {
                MQTTClient.getInstance().init();
                MQTTClient.getInstance().connect(new OnMqttEventListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        LOG.i("sjy", "dat 连接成功");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        LOG.e("sjy", "dat 连接失败 = " + exception.getMessage());
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getAndroidId() {
        String androidId = "";
        try {
            // Returns an empty string when MQTTClient throws.
            androidId = MQTTClient.getInstance().getAndroidId();
        } catch (Throwable e) {
        }
        return androidId;
    }

    public static void close() {
        try {
            // Any failure on close is ignored.
            MQTTClient.getInstance().close();
        } catch (Throwable e) {
        }
    }
}
