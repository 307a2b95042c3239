/*
 * There are no getters, so msg and code are read only reflectively, such as by JSON serialization.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 通知游戏取消订单的消息，以 JSON 发出
 */
public class CancelOrder {
    private String msg;
    private int code;

    public CancelOrder(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }
}
