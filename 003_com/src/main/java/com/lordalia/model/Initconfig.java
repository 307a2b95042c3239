/*
 * Bean for the init-config response, filled by JSON parsing through the setters. The outer fields
 * carry the result code, status and message, and the nested DataBean carries the launch choices.
 * Fields absent from the response keep their defaults: zero for the ints and null for the strings
 * and data.
 */
package com.lordalia.model;

/**
 * 初始化配置接口 gameConfig/getInitConfig 的返回：{code, status, message, data{decodeType, startThird, packageName}}。
 */
public class Initconfig {
    private int code;
    private int status;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested payload. getData returns null when the response had no data object, so read it only
     * after a null check.
     */
    public static class DataBean {
        /** 华为云解码方式，为空时不设置 */
        private String decodeType;
        /** 启动的云游戏厂商："hwy" 华为云，"hmy" 海马云 */
        private String startThird;
        /** 云端启动的游戏包名 */
        private String packageName;

        public String getDecodeType() {
            return decodeType;
        }

        public void setDecodeType(String decodeType) {
            this.decodeType = decodeType;
        }

        public String getStartThird() {
            return startThird;
        }

        public void setStartThird(String startThird) {
            this.startThird = startThird;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
