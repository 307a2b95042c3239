/*
 * Generic name and payload pair with setters. T is erased at runtime, so a parser needs the full
 * parameterised type, or data will not be a T.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 宿主发给插件的事件：{"eventName":"...","data":...}
 */
public class BaseEvent<T> {
    private String eventName;
    private T data;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
