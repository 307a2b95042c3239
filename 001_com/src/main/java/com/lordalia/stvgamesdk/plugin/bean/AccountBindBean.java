/*
 * Carries a code and message plus optional sessionId, codeUrl, uuid and an exists int. Any field
 * an answer leaves out stays null or 0, so callers must check before using the strings.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 账号绑定、二维码与轮询的结果：code 200 成功，其余为各接口自己的状态；exists 1 表示用户名已存在
 */
public class AccountBindBean {
    private int code;
    private String message;
    private String sessionId;
    private String codeUrl;
    private String uuid;
    private int exists;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public int getExists() {
        return exists;
    }

    /**
     * Prints sessionId and uuid in full, unlike LoginResult, which leaves its token out.
     */
    @Override
    public String toString() {
        return "AccountBindBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", codeUrl='" + codeUrl + '\'' +
                ", uuid='" + uuid + '\'' +
                ", exists=" + exists +
                '}';
    }
}
