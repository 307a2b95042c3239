/*
 * Holds static helpers shared by the SDK facade and the core. Most commands become a BaseEvent
 * with an event name and optional data, serialized to JSON with GsonUtil and handed to
 * SDKCore.sendEvent, so what happens next is decided by the core. Lifecycle and activity-result
 * calls go to the core's plugin interface when one exists, and each wraps that call so any
 * Throwable is logged rather than thrown to the caller. init sets up the analytics libraries, and
 * setRoleCreateInfo saves role data to preferences and broadcasts it.
 */
package com.lordalia.ysdk.business;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.core.SDKCore;
import com.lordalia.ysdk.model.BaseEvent;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.ysdk.model.PayInfos;
import com.lordalia.stvgamesdk.plugin.bean.ThirdLogin;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.ysdk.utils.TVOptionUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class SdkHelper {

    public static final String TAG = "SdkHelper";
    /**
     * Sends a data-less event; the login result arrives later through the SDKCallback given to the
     * core.
     */
    public static void doLogin() {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventName("userLogin");
        SDKCore.sendEvent(GsonUtil.bean2Json(baseEvent));
    }

    public static void logout() {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventName("userLogout");
        SDKCore.sendEvent(GsonUtil.bean2Json(baseEvent));

    }
    public static void userLogoutBySdk() {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventName("UserLogoutBySdkEvent");
        SDKCore.sendEvent(GsonUtil.bean2Json(baseEvent));
    }

    /**
     * 退出应用
     *
     * @param code 如果是注销, 传入1
     */
    public static void exit(int code) {
        // The code travels as the event's data, so the receiver tells exit (0) from logout (1) by
        // it.
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setData(code);
        baseEvent.setEventName("LogoutEventExit");
        SDKCore.sendEvent(GsonUtil.bean2Json(baseEvent));
    }

    /**
     * Same as exit(0).
     */
    public static void exit() {
        exit(0);
    }

    /**
     * 第三方账号登录
     */
    public static void doThirdLogin(String account, String accessToken) {
        BaseEvent baseEvent = new BaseEvent();
        ThirdLogin thirdLogin = new ThirdLogin();
        thirdLogin.setAccount(account);
        thirdLogin.setAccessToken(accessToken);
        baseEvent.setData(thirdLogin);
        baseEvent.setEventName("ThirdLoginEvent");
        // Only the account is logged; the access token stays out of the log line.
        String json = GsonUtil.bean2Json(baseEvent);
        LOG.i("doThirdLogin:", "account:" + account);
        SDKCore.sendEvent(json);
    }

    public static void onSceneChange(String sceneName) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventName("OnSceneChangeEvent");
        baseEvent.setData(sceneName);
        SDKCore.sendEvent(GsonUtil.bean2Json(baseEvent));
    }

    public static void requsetWxLoginInfo(Context context, BaseResp baseResp) {
        try {
            // Each plugin call is skipped when the core has no plugin interface yet, and any
            // Throwable, errors included, is caught so a plugin failure cannot reach the caller.
            if (SDKCore.getPluginInterface() != null) {
                SDKCore.getPluginInterface().requsetWxLoginInfo(context, baseResp);
            }
        } catch (Throwable twe) {
            LOG.i("Library requsetWxLoginInfo", "异常：" + twe.getMessage());
        }
    }


    /**
     * 开启扫描功能
     */
    public static void startScanner(String... scanType) {
        try {
            if (SDKCore.getPluginInterface() != null) {
                SDKCore.getPluginInterface().startScanner(scanType);
            }
        } catch (Throwable twe) {
            LOG.i("wj", "开启二维码异常");
        }
    }


    /**
     * 调用支付
     * @param orderId      订单ID
     * @param goodsId      商品ID
     * @param fee          支付金额
     * @param notifyUrl    异步通知地址
     * @param desc         订单描述
     *
     */
    public static void xiaoyPay(String orderId, String goodsId, String fee, String notifyUrl, String desc) {
        // Delegates with an empty attach string.
        xiaoyPay(orderId, goodsId, fee, notifyUrl, desc, "");
    }

    public static void xiaoyPay(String orderId, String goodsId, String fee, String notifyUrl, String desc, String attach) {
        BaseEvent baseEvent = new BaseEvent();
        PayInfos payInfos = new PayInfos();
        baseEvent.setEventName("StvPayEvent");
        payInfos.setOrderId(orderId);
        // The device kind comes from the static TVOptionUtil.isTvOpt flag read at call time, not
        // from an argument.
        payInfos.setTvOrPhone(TVOptionUtil.isTvOpt ? "TV" : "Phone");
        // fee must be a numeric string such as "6.00"; null throws NullPointerException and text
        // that does not parse throws NumberFormatException, both before the event is sent.
        payInfos.setTotalFee(Double.valueOf(fee));
        payInfos.setDetail(desc);
        // desc fills both the detail and the body fields.
        payInfos.setBody(desc);
        payInfos.setNotifyUrl(notifyUrl);
        payInfos.setCpName("小y游戏");
        payInfos.setAttach(attach);
        payInfos.setGoodsId(goodsId);
        baseEvent.setData(payInfos);
        SDKCore.sendEvent(GsonUtil.bean2Json(baseEvent));
    }


    /**
     * 上报游戏账号
     */
    public static void setGameAccount(GameAccount account) {
        // A null account is ignored, so no event is sent.
        if (account == null)
            return;
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventName("GameAccountEvent");
        baseEvent.setData(account);
        String gameAccount = GsonUtil.bean2Json(baseEvent);
        LOG.i(TAG, "gameAccount:" + gameAccount);
        SDKCore.sendEvent(gameAccount);
    }

    /**
     * Calling this before the native library is loaded throws UnsatisfiedLinkError.
     */
    public static native void nativeAndroidMessage(String message);


    /**
     * 加载so
     */
    public static void loadNativeImpl(String path) {
        try {
            // System.load needs an absolute file path; failure is caught and only logged, so
            // callers cannot tell whether the library loaded.
            System.load(path);
            LOG.i("GameConfigManager", "load so success");
        } catch (Throwable th) {
            LOG.i("GameConfigManager", "load so failed");
            th.printStackTrace();
        }
    }


    /**
     * 监控生命周期
     */
    public static void onResume(Context context) {
        // The analytics call sits outside the try, so only failures from the plugin call are
        // swallowed here.
        MobclickAgent.onResume(context);
        try {
            if (SDKCore.getPluginInterface() != null) {
                SDKCore.getPluginInterface().onResume(context);
            }
        } catch (Throwable twe) {
            LOG.i(TAG, "onResume error");
        }
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
        try {
            if (SDKCore.getPluginInterface() != null) {
                SDKCore.getPluginInterface().onPause(context);
            }
        } catch (Throwable twe) {
            LOG.i(TAG, "onPause error");
        }
    }

    public static void onStart(Context context){
        try {
            if (SDKCore.getPluginInterface() != null) {
                SDKCore.getPluginInterface().onStart(context);
            }
        } catch (Throwable twe) {
            LOG.i(TAG, "onStart error");
        }
    }

    public static void onStop(Context context){
        try {
            if (SDKCore.getPluginInterface() != null) {
                SDKCore.getPluginInterface().onStop(context);
            }
        } catch (Throwable twe) {
            LOG.i(TAG, "onStop error");
        }
    }

    public static void onDestroy(Context context){
        try {
            if (SDKCore.getPluginInterface() != null) {
                SDKCore.getPluginInterface().onDestroy(context);
            }
        } catch (Throwable twe) {
            LOG.i(TAG, "onDestroy error");
        }
    }

    public static void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
        try {
            if (SDKCore.getPluginInterface() != null) {
                SDKCore.getPluginInterface().onKillProcess(context);
            }
        } catch (Throwable twe) {
            LOG.i(TAG, "onKillProcess error");
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (SDKCore.getPluginInterface() != null) {
                SDKCore.getPluginInterface().onActivityResult(requestCode, resultCode,intent);
            }
        } catch (Throwable twe) {
            LOG.i(TAG, "onActivityResult error");
        }
    }

    /**
     * Sets up the two analytics libraries in order; initBugly is not called from here.
     */
    public static void init(Context context){
        initUMen(context);
        initTalkingData(context);
    }

    private static void initUMen(Context context){
        String umevenAppid = ApiConstant.getUmevenAppid(context);
        LOG.i(TAG , "UMen:" + umevenAppid);
        String channel = ChannelUtils.getXiaoYSDKChannel(context.getApplicationContext());
        // Library logging follows the stored openLog flag, off by default.
        UMConfigure.setLogEnabled(PreferenceUitl.getInstance(context).getBoolean("openLog" , false));
        UMConfigure.preInit(context, umevenAppid, channel);
        // The saved flag makes the policy grant run only on the first init per install; later runs
        // skip straight to init.
        if(!PreferenceUitl.getInstance(context).getBoolean("UMeng_INIT",false)){
            LOG.i(TAG , "UMen 隐私授权");
            UMConfigure.submitPolicyGrantResult(context, true);
            PreferenceUitl.getInstance(context).saveBoolean("UMeng_INIT",true);
        }
        // 设备类型: 手机为1, 其他为2
        UMConfigure.init(context, umevenAppid, channel, DeviceState.isPhoneDevice(context) ? 1 : 2, "");
    }

    private static void initBugly(Context context){
        String buglyAppid = ApiConstant.getBuglyAppid(context);
        LOG.i(TAG , "Bugly:" + buglyAppid);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context.getApplicationContext());
        strategy.setAppChannel(ChannelUtils.getXiaoYSDKChannel(context.getApplicationContext()));
        CrashReport.initCrashReport(context.getApplicationContext(), buglyAppid, true, strategy);
    }

    private static void initTalkingData(Context context){
        String talkingDataAppid = ApiConstant.getTalkingDataAppid(context);
        String channel = ChannelUtils.getXiaoYSDKChannel(context.getApplicationContext());
        // When the app id equals this constant the channel is forced to a fixed value instead of
        // the one read from ChannelUtils.
        if(184894 == ApiConstant.getAppid(context)){
            channel="xiaoy";
        }
        TalkingDataGA.init(context.getApplicationContext(), talkingDataAppid, channel );
        LOG.i(TAG , "TalkingData:" + talkingDataAppid);
    }


    public static void setRoleCreateInfo(Context context, GameAccount account) {
        // account must not be null: toString here and serialization below both need it.
        Log.d(TAG, "发送数据"+account.toString());
        Intent intent = new Intent();
        String result = GsonUtil.bean2Json(account);
        // The JSON copy is stored so it can be read back later, while the broadcast carries the
        // object itself as an extra, so GameAccount must be storable in an Intent.
        PreferenceUitl.getInstance(context).saveString("createResult", result);
        intent.putExtra("createResult", account);
        intent.setAction("com.lordalia.ysdk.GameAccount");
        // Sent as an implicit broadcast with this action, so only receivers registered for it get
        // the role data.
        context.sendBroadcast(intent);

        Log.d(TAG, "发送数据完成");
    }

}
