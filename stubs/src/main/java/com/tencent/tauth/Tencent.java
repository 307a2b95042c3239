/**
 * Stand-in for the QQ Connect sign-in SDK (not the real SDK): it only lets the plugin's QQ code run.
 * It reports that QQ is not installed, holds no session, and answers every login with an error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * No login activity was started by this stand-in, so no result belongs to it.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return false;
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    public void logout(Context context) {
    }

    /**
     * QQ is not installed: the listener gets onError at once. Returns -1 (login not started).
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ not installed", "appId " + appId));
        return -1;
    }
}
