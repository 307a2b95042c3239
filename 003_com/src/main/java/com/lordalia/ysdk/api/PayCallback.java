package com.lordalia.ysdk.api;

import android.os.Bundle;

/**
 * 支付结果：成功时 bundle 中有 "orderCode"。
 */
public interface PayCallback {

    void onSuccess(Bundle bundle);

    void onFailure(int code, String message);
}
