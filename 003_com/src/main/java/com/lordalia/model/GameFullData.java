/*
 * Plain bean filled by JSON parsing of the queue response. GameFullPollingHelp treats only code
 * 200 with status 1 as ready, so any other pair, including the zero defaults, keeps it polling.
 */
package com.lordalia.model;

/**
 * 排队接口 serverNumConfig/getServerNum 的返回：code 200、status 1 可以开始游戏；
 * code 204、status 2 为排队中，message 为排队信息；其余为游戏爆满，message 为提示语。
 */
public class GameFullData {
    private int code;
    private int status;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
