/*
 * Calls to the payment gateway. Each method takes a flat map of string parameters and returns the
 * raw response text through a TaskCallback<String>. The callback separates server success, server
 * failure with a message, and network or parse errors with a code.
 */
package com.lordalia.paylib.net;

import java.util.Map;

/**
 * 支付网关接口
 */
public interface IApi {

    void getPayConfigs(Map<String, String> params, TaskCallback<String> callback);

    /**
     * The pre-order response supplies the QR code URL that OnStvPayQrListener.onStvQr hands to the
     * caller.
     */
    void createPreOrder(Map<String, String> params, TaskCallback<String> callback);

    void queryOrderResult(Map<String, String> params, TaskCallback<String> callback);

    void leshiAuthTv(Map<String, String> params, TaskCallback<String> callback);

    void leshiAuthPhone(Map<String, String> params, TaskCallback<String> callback);

    void xmwGetPrepayOrder(Map<String, String> params, TaskCallback<String> callback);

    void xmwGetToken(Map<String, String> params, TaskCallback<String> callback);

    void xmwGetUserInfo(Map<String, String> params, TaskCallback<String> callback);

    void postOrderInfo(Map<String, String> params, TaskCallback<String> callback);
}
