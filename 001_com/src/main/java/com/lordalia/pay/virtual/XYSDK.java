/*
 * Singleton bridge between the plugin and the channel account SDK. Every method reports its result
 * by calling the stored IXYSDKListener directly, so setSDKListener must come before any other
 * call. init stores the Activity and must come before login, which passes that Activity to
 * ChannelAccountSdk. Only login waits on another component. Logout, exit and pay answer at once
 * with fixed codes, and every lifecycle hook is empty.
 */
package com.lordalia.pay.virtual;

import android.app.Activity;
import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.channel.ChannelAccountSdk;

/**
 * 渠道虚拟层：插件通过它使用渠道 SDK 的登录、注销、退出和支付，结果经 IXYSDKListener 返回。
 * 登录交给渠道的账号 SDK，登录成功回调 4 和 {account, age}。本构建没有接入渠道支付：不走渠道支付，
 * 也不是手机渠道；注销和退出没有渠道界面，直接回调成功，由插件自己注销或退出；渠道支付失败，
 * 订单保持未支付。生命周期无处转发。
 */
public class XYSDK {
    private static final String TAG = "XYSDK";
    private static final String NO_CHANNEL = "未接入渠道SDK";

    private static final int CODE_INIT_SUCCESS = 1;
    private static final int CODE_LOGIN_SUCCESS = 4;
    private static final int CODE_LOGIN_FAILED = 5;
    private static final int CODE_LOGOUT_SUCCESS = 8;
    private static final int CODE_PAY_FAILED = 11;
    private static final int CODE_EXIT_SUCCESS = 14;

    /**
     * Created lazily on the first getInstance call; the synchronized accessor stops two threads
     * from creating separate instances.
     */
    private static XYSDK instance;

    private IXYSDKListener listener;
    /**
     * Set only by init and read only by login; it stays null if login runs before init.
     */
    private Activity activity;

    private XYSDK() {
    }

    public static synchronized XYSDK getInstance() {
        if (instance == null) {
            instance = new XYSDK();
        }
        return instance;
    }

    public void setSDKListener(IXYSDKListener listener) {
        this.listener = listener;
    }

    public void init(Activity activity) {
        this.activity = activity;
        LOG.i(TAG, "init " + NO_CHANNEL);
        listener.onInitResult(CODE_INIT_SUCCESS, NO_CHANNEL);
    }

    /**
     * 是否使用渠道支付
     */
    public boolean isUseChannelPay() {
        return false;
    }

    /**
     * 是否为手机渠道（只能用渠道支付）
     */
    public boolean isPhoneChannel() {
        return false;
    }

    public void login() {
        // The result arrives asynchronously through LoginListener, on whatever thread the account
        // SDK uses.
        ChannelAccountSdk.login(activity, new ChannelAccountSdk.LoginListener() {
            @Override
            public void onSignedIn(String userId, int age) {
                JSONObject data = new JSONObject();
                // If put throws, the error is only logged and whatever the JSON object holds so
                // far is still sent as a success.
                try {
                    data.put("account", userId);
                    data.put("age", age);
                } catch (JSONException e) {
                    LOG.e(TAG, "login " + e.getMessage());
                }
                listener.onLoginResult(CODE_LOGIN_SUCCESS, data.toString());
            }

            @Override
            public void onFailed(String message) {
                // On failure the data argument carries the SDK's message instead of account JSON.
                listener.onLoginResult(CODE_LOGIN_FAILED, message);
            }
        });
    }

    public void logout() {
        listener.onLogout(CODE_LOGOUT_SUCCESS, NO_CHANNEL);
    }

    /**
     * Exit reuses onLogout and tells itself apart from logout only by code 14 instead of 8.
     */
    public void exit() {
        listener.onLogout(CODE_EXIT_SUCCESS, NO_CHANNEL);
    }

    /**
     * The params are not read; every call reports code 11 with the no-channel message.
     */
    public void pay(PayParams params) {
        listener.onPayResult(CODE_PAY_FAILED, NO_CHANNEL);
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
