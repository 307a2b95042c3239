/*
 * Four-level logging contract for plain-string debug, info, warning and error messages.
 */
package com.belvazo.msdk.apk.sdk;

/**
 * 分级日志接口。
 */
public interface ILog {
    void logd(String message);

    void logi(String message);

    void logw(String message);

    void loge(String message);
}
