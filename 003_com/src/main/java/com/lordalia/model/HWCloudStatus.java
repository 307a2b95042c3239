/*
 * Callback that receives a numeric status code and its text.
 */
package com.lordalia.model;

/**
 * 华为云手机的状态回调（状态码与说明）。
 */
public interface HWCloudStatus {

    void status(int code, String message);
}
