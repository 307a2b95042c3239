package com.lordalia.stvgamesdk.plugin.net.exception;

/**
 * A server answer whose code is not the success code: the code and the server's message.
 */
public class ResultException extends Exception {

    private final int code;

    public ResultException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
