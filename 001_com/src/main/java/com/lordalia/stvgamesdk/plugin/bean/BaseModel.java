package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The envelope every API answer comes in: {"code":200,"message":"...","data":...}. Code 200 means
 * success, and data then holds the answer itself.
 */
public class BaseModel<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
