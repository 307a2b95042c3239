/*
 * Each init call asks the server for messages. A reply with code 200 and data sends a broadcast
 * with UserCenterDialog.ACTION_RED_POINT, limited to this app's package. Errors are only logged,
 * other replies are ignored, and no result is kept.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.bean.BaseModel;
import com.lordalia.stvgamesdk.plugin.bean.MessageQueryResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

/**
 * 登录后查询活动消息：有新消息时广播 RED_POINT，让用户中心刷新消息红点。
 */
public class MessageQueryUtils {

    private static final String TAG = "MessageQueryUtils";

    private static MessageQueryUtils instance;

    private final Context mContext;

    private MessageQueryUtils(Context context) {
        this.mContext = context;
    }

    public static synchronized MessageQueryUtils getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds no Activity; once the instance
            // exists, later contexts are ignored.
            instance = new MessageQueryUtils(context.getApplicationContext());
        }
        return instance;
    }

    public void init() {
        Api.messageQuery(mContext, new JsonCallback<BaseModel<MessageQueryResult>>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "messageQuery error:" + e.getMessage());
            }

            @Override
            public void onResponse(BaseModel<MessageQueryResult> response) {
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    Intent intent = new Intent(UserCenterDialog.ACTION_RED_POINT);
                    // setPackage limits delivery to receivers inside this app.
                    intent.setPackage(mContext.getPackageName());
                    mContext.sendBroadcast(intent);
                }
            }
        });
    }
}
