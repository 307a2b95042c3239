/*
 * Three read-only strings that stay null when absent. It is Serializable, so it can pass through
 * Java serialization.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * 旧接口的结果：flag 为 "success"（或 "200"）表示成功，否则 resultMessage 说明原因
 */
public class BaseResult implements Serializable {
    private String flag;
    private String message;
    private String resultMessage;

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
