/*
 * Holds the sync result code, which is kept as a string, unlike SyncInfo's int code.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 同步账号的结果
 */
public class SyncResultInfo {
    private String code;

    public String getCode() {
        return code;
    }
}
