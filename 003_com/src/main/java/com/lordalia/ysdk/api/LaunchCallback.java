/*
 * Receives the launch outcome and, later, either the logout success bundle or a failure code and
 * message.
 */
package com.lordalia.ysdk.api;

import android.os.Bundle;

/**
 * launch 的结果，以及之后注销的结果。
 */
public interface LaunchCallback {

    void onComplete(boolean success);

    void onLogoutSuccess(Bundle bundle);

    void onLogoutFailure(int code, String message);
}
