/*
 * Envelope of a code, a message and a nested InputInfoData. data can be null even when code is
 * set. toString prints data as class name and hash code, because InputInfoData has no toString.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 跨端输入的查询结果：code 200 时 data 为输入的内容
 */
public class InputInfoBean {
    private int code;
    private String message;
    private InputInfoData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public InputInfoData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "InputInfoBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
