package com.lordalia.stvgamesdk.plugin.business;

/**
 * 宿主事件的基类：data 是 BaseEvent 中 data 字段的 JSON 文本，由 ObservableUtils 设置后调用 run()。
 */
public abstract class ObservableEvent {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public abstract void run();
}
