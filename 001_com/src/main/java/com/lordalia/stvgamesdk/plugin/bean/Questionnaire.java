/*
 * Holds a questionnaire prompt. The flag, count and id are all strings, so the Y coin count in
 * yCount must be parsed before any arithmetic.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 问卷：flag "1" 时提示 message，"2" 时可领取 yCount 个 Y 币
 */
public class Questionnaire {
    private String flag;
    private String message;
    private String yCount;
    private String sQuestionnaireId;

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public String getYCount() {
        return yCount;
    }

    public String getsQuestionnaireId() {
        return sQuestionnaireId;
    }
}
