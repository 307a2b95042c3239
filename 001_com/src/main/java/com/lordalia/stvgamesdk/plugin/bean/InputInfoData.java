/*
 * One content string, which is null when the answer omits it.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 跨端输入的内容
 */
public class InputInfoData {
    private String content;

    public String getContent() {
        return content;
    }
}
