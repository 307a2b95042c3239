package com.tencent.android.tpush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the XG push SDK (not the real SDK): no push server is on this machine. Registration
 * fails without an access id and key; with them the device gets a new token. Tags and accounts are
 * kept in memory; nothing is ever pushed.
 */
public class XGPushManager {
    private static final String TAG = "XGPushManager";
    private static final Set<String> tags = new LinkedHashSet<>();
    private static final Set<String> accounts = new LinkedHashSet<>();

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (XGPushConfig.accessId <= 0 || TextUtils.isEmpty(XGPushConfig.accessKey)) {
            callback.onFail(null, -1, "accessId and accessKey are required");
            return;
        }
        if (TextUtils.isEmpty(XGPushConfig.token)) {
            XGPushConfig.token = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(XGPushConfig.token, 0);
    }

    public static void setTag(Context context, String tag) {
        tags.add(tag);
        Log.i(TAG, "tags " + tags);
    }

    public static void deleteTag(Context context, String tag) {
        tags.remove(tag);
        Log.i(TAG, "tags " + tags);
    }

    public static void bindAccount(Context context, String account) {
        accounts.add(account);
        Log.i(TAG, "accounts " + accounts);
    }

    public static void delAccount(Context context, String account) {
        accounts.remove(account);
        Log.i(TAG, "accounts " + accounts);
    }
}
