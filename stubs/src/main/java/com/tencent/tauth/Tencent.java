/**
 * Stand-in for the QQ Connect sign-in SDK (not the real SDK): it lets the plugin's QQ code run.
 * It reports that QQ is not installed, so a login opens QQ's web sign-in, which waits until a test's
 * own call to {@link #signIn} plays the user signing in; the listener then gets the session
 * (openid, access_token). {@link #openIdOf} is what QQ Connect's server knows of a token.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Tencent {

    /** access_token -> openid of every session signed in */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static IUiListener pending;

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
     * QQ is not installed: the web sign-in opens and the listener waits for it. Returns 0 (login
     * started); without an activity the listener gets onError and -1.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (activity == null) {
            listener.onError(new UiError(-1, "no activity", "appId " + appId));
            return -1;
        }
        pending = listener;
        return 0;
    }

    /** Plays the user signing in on the open sign-in as the QQ user; false when none is open. */
    public static boolean signIn(String openId) {
        IUiListener listener = pending;
        pending = null;
        if (listener == null) {
            return false;
        }
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        TOKENS.put(token, openId);
        JSONObject session = new JSONObject();
        try {
            session.put("ret", 0);
            session.put("openid", openId);
            session.put("access_token", token);
            session.put("expires_in", 7776000);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), ""));
            return true;
        }
        listener.onComplete(session);
        return true;
    }

    /** The openid whose session holds the token, or null. */
    public static String openIdOf(String accessToken) {
        return accessToken == null ? null : TOKENS.get(accessToken);
    }
}
