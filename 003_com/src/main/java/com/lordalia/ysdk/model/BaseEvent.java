/*
 * Holds one event name and its payload; with setters only, the fields are read when the object is
 * serialized to the JSON shape described below.
 */
package com.lordalia.ysdk.model;

/**
 * 宿主发给插件的事件，序列化为 JSON {"eventName": ..., "data": ...}；
 * data 可以是数字、字符串或对象（例如 PayInfos、GameAccount）。
 */
public class BaseEvent {

    private String eventName;
    private Object data;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
