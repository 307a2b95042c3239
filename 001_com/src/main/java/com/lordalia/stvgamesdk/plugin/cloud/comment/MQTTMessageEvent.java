/*
 * Routes incoming MQTT messages to handlers registered per message type. onMessageArrived parses
 * the JSON body and drops any message whose code is not 200 or whose status is not 1. It passes
 * the data content string to the MQTTEvent stored under data.messageType, and types with no
 * handler are ignored.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.MQTTEvent;
import com.lordalia.stvgamesdk.plugin.cloud.mqtt.OnMqttMsgListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MQTTMessageEvent implements OnMqttMsgListener {

    private static final String TAG = "OnMQTTMessage";
    private static MQTTMessageEvent mqttMessage = new MQTTMessageEvent();
    /**
     * One handler per message type; registering a type again replaces the earlier handler.
     */
    private Map<String,MQTTEvent> mqttEventMap;

    private MQTTMessageEvent(){
        mqttEventMap = new HashMap<>();
    }


    public static MQTTMessageEvent getInstance() {
        return mqttMessage;
    }

    /**
     * 接收到消息
     *
     * @param topic:主题
     * @param msg:内容
     */
    @Override
    public void onMessageArrived(String topic, String msg) {
        LOG.i(TAG, "topic:" + topic + " msg:" + msg);
        try {
            // org.json getInt, getJSONObject and getString throw on a missing key or a malformed
            // body, so such a message ends in the catch below and is only logged.
            JSONObject jsonObject = new JSONObject(msg);
            int code = jsonObject.getInt("code");
            int status = jsonObject.getInt("status");
            if (code != 200 || status != 1) {
                return;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                String title = data.getString("title");
                String messageType = data.getString("messageType");
                String content = data.getString("content");
                LOG.i(TAG, "content:" + content);
                MQTTEvent event = mqttEventMap.get(messageType);
                if (event != null) {
                    event.run(content);
                }
            }
        } catch (Exception e) {
            LOG.i(TAG, "解析json异常");
        }
    }

    /**
     * 连接断开
     */
    @Override
    public void onConnectLost(Throwable cause) {

    }

    public void resgisterEvent(String messageType, MQTTEvent event) {
        mqttEventMap.put(messageType, event);
    }

    public void unregisterEvent(String messageType) {
        mqttEventMap.remove(messageType);
    }
}
