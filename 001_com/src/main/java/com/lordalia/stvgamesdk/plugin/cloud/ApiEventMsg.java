/*
 * A message has a fixed event name, set at construction, and a parameter map that can be changed.
 * value stays null until setValue is called, so readers must handle a missing map.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import java.util.Map;

/**
 * 云端与播流端之间传递的事件消息：event 为事件名（login、pay、logout、transmitFile...），value 为参数。
 * 以 JSON 形式收发，宿主（播流端）与插件共用此类。
 */
public class ApiEventMsg {
    private String event;
    private Map<String, Object> value;

    public ApiEventMsg(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public Map<String, Object> getValue() {
        return value;
    }

    public void setValue(Map<String, Object> value) {
        this.value = value;
    }
}
