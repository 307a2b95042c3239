/*
 * Base host-side receiver for plugin callbacks. It fills in four methods itself: it logs
 * third-party login and plugin messages and forwards events to UMEvent. Login, exit, logout and
 * payment handling, plus loginFailed, are left to subclasses.
 */
package com.lordalia.ysdk.business;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.bridge.SDKInterface;

import java.util.Map;

/**
 * 宿主收到的插件回调。登录、注销、退出、支付的结果由子类交给游戏；
 * 统计事件发给友盟，第三方登录与插件消息在这里记录日志。
 */
public abstract class SDKCallback implements SDKInterface {

    private static final String TAG = "SDKCallback";

    private final Context mContext;

    public SDKCallback(Context context) {
        mContext = context;
    }

    /**
     * 官方登录失败
     */
    public abstract void loginFailed(int errCode, String msg);

    @Override
    public void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt, int userType, String userName, String userNickName) {
        // The access token and nickname are left out of this log line.
        LOG.i(TAG, "thirdLogin fastLogin:" + fastLogin + " vMacNum:" + vMacNum + " uuidInt:" + uuidInt + " userType:" + userType + " userName:" + userName);
    }

    @Override
    public void thirdLoginComplete(boolean success) {
        LOG.i(TAG, "thirdLoginComplete:" + success);
    }

    @Override
    public void onEventValue(String event, String value, Map<String, String> valueMap, int du) {
        // Uses the context given at construction.
        UMEvent.onEventValue(mContext, event, value, valueMap, du);
    }

    @Override
    public void onPluginMessage(String message) {
        LOG.i(TAG, "onPluginMessage:" + message);
    }
}
