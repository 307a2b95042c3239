package com.belvazo.msdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Stand-in for the publisher SDK (MSDK) (not the real SDK): its backend requests. The MSDK backend
 * is not on this machine: a token verification answers on the main thread, state 1 with the token,
 * gid (the channel) and pid (the openid) of the request when the token and openid are present,
 * state 0 otherwise.
 */
public class MRequestManager {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MRequestManager(Context context) {
    }

    public void verifyTokenRequst(String json, final String token, final MRequestCallBack callBack, boolean showLoading) {
        final String result;
        try {
            JSONObject request = new JSONObject(json);
            JSONObject answer = new JSONObject();
            String openid = request.optString("openid");
            boolean valid = !TextUtils.isEmpty(token) && !TextUtils.isEmpty(openid);
            answer.put("state", valid ? 1 : 0);
            if (valid) {
                answer.put("token", token);
                answer.put("gid", request.optString("channel"));
                answer.put("pid", openid);
            }
            result = answer.toString();
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onRequestError(String.valueOf(e));
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onRequestSuccess(result);
            }
        });
    }
}
