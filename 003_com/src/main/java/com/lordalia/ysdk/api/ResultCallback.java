/*
 * Success delivers a Bundle; failure delivers a code and a message.
 */
package com.lordalia.ysdk.api;

import android.os.Bundle;

/**
 * 登录、退出等请求的结果。
 */
public interface ResultCallback {

    void onSuccess(Bundle bundle);

    void onFailure(int code, String message);
}
