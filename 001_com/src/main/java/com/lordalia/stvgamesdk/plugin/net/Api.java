package com.lordalia.stvgamesdk.plugin.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.addication.bean.CardResult;
import com.lordalia.stvgamesdk.plugin.addication.bean.CertificationState;
import com.lordalia.stvgamesdk.plugin.addication.bean.LoginState;
import com.lordalia.stvgamesdk.plugin.addication.bean.PayCheckResult;
import com.lordalia.stvgamesdk.plugin.addication.bean.RealInfo;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.AccountRegResult;
import com.lordalia.stvgamesdk.plugin.bean.AddInvitationCode;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.BaseModel;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.BindResultInfo_SMS;
import com.lordalia.stvgamesdk.plugin.bean.CheckFPS;
import com.lordalia.stvgamesdk.plugin.bean.CheckOrderStatus;
import com.lordalia.stvgamesdk.plugin.bean.CheckTokenResult;
import com.lordalia.stvgamesdk.plugin.bean.CheckVersion;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.CustomListInfo;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.DurationLimit;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeBean;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeResult;
import com.lordalia.stvgamesdk.plugin.bean.GameGuideResult;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.InvitationCode;
import com.lordalia.stvgamesdk.plugin.bean.LauncherErrorConfig;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.MessageInfo;
import com.lordalia.stvgamesdk.plugin.bean.MessageQueryResult;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageResult;
import com.lordalia.stvgamesdk.plugin.bean.OfflineGame;
import com.lordalia.stvgamesdk.plugin.bean.OrderInfo;
import com.lordalia.stvgamesdk.plugin.bean.OrderNotify;
import com.lordalia.stvgamesdk.plugin.bean.PayLimit;
import com.lordalia.stvgamesdk.plugin.bean.QrScanResult;
import com.lordalia.stvgamesdk.plugin.bean.QrShowResult;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.bean.RePWDResult;
import com.lordalia.stvgamesdk.plugin.bean.ReceiveStatus;
import com.lordalia.stvgamesdk.plugin.bean.RegisterResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.bean.SetNewPwdResult;
import com.lordalia.stvgamesdk.plugin.bean.SyncInfo;
import com.lordalia.stvgamesdk.plugin.bean.TaskGift;
import com.lordalia.stvgamesdk.plugin.bean.UCIcon;
import com.lordalia.stvgamesdk.plugin.bean.UCQuestion;
import com.lordalia.stvgamesdk.plugin.bean.UCRedPoint;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserExit;
import com.lordalia.stvgamesdk.plugin.bean.UserInfoModule;
import com.lordalia.stvgamesdk.plugin.bean.VideoAd;
import com.lordalia.stvgamesdk.plugin.bean.VideoStatisticsResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.bean.WXQrAppLogin;
import com.lordalia.stvgamesdk.plugin.bean.WalletDetail;
import com.lordalia.stvgamesdk.plugin.bean.WxLoginInfo;
import com.lordalia.stvgamesdk.plugin.bean.WxQrInfo;
import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.bean.XYFastAccount;
import com.lordalia.stvgamesdk.plugin.bean.YRecharge;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLogoutBySdkEvent;
import com.lordalia.stvgamesdk.plugin.cloud.DefaultResolituon;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameBannerItem;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.PrivilinConfig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderParams;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderResult;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.GiftPackageDetailBean;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.RequestDownloadBean;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.lordalia.stvgamesdk.plugin.net.okhttp.request.RequestCall;
import com.lordalia.stvgamesdk.plugin.scoremoudle.AddPointBean;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreDetailBean;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.Encrypt;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.utils.NetworkUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.syhd.encrypt.Util;
import com.syhd.encrypt.XiaoyEncryptUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * Holds no instance state and every method is static, so any caller can use it once Launcher's
 * static fields are set; Launcher.activity in particular is read for preferences, device headers
 * and the stored account.
 */
public class Api {

    /**
     * Log tag used by checkToken, the visitor calls and getMessageList; most other methods log
     * under their own literal tags.
     */
    private static final String TAG = "Api";
    /**
     * GsonBuilder with default settings; the gson field below is created from it once, when the
     * class loads.
     */
    private static GsonBuilder builder = new GsonBuilder();
    private static Gson gson = builder.create();

    /**
     * The same params map is used for the signature in getUserCenterHeaders and as the query, so
     * the headers and the sent values match; the signature is computed once here, so entries put
     * into params after this call are not covered by it.
     */
    public static void get(Map<String, String> params, String url, JsonCallback jsonCallback) {
        OkHttpUtils.get()
                .url(url)
                .headers(getUserCenterHeaders(params))
                .params(params)
                .build()
                .execute(jsonCallback);
    }

    /**
     * POST form of get with the same signing rule; checkToken and getPrivilinConfig send their
     * requests through it.
     */
    public static void post(Map<String, String> params, String url, JsonCallback jsonCallback) {
        OkHttpUtils.post()
                .url(url)
                .headers(getUserCenterHeaders(params))
                .params(params)
                .build()
                .execute(jsonCallback);
    }

    /**
     * Checks the stored session with the server, using the cloud account name and user token that
     * InitInfo reads through Launcher.activity. If either value is empty the method logs and
     * returns, with no request and no callback, so a caller waiting for a result needs its own
     * check or timeout.
     */
    public static void checkToken(JsonCallback<CheckTokenResult> callback) {
        String xyCloudUsername = InitInfo.getXyCloudUsername(Launcher.activity);
        String userTk = InitInfo.getUserTk(Launcher.activity);
        if (TextUtils.isEmpty(xyCloudUsername) || TextUtils.isEmpty(userTk)) {
            // Logs the account name but only whether the token is empty, so the token value itself
            // stays out of the log.
            LOG.i(TAG, "参数为空:" + xyCloudUsername + " userTk empty:" + TextUtils.isEmpty(userTk));
            return;
        }

        // This endpoint takes the token under the key "token", while many user-center calls below
        // send the same value as "userTk".
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", xyCloudUsername);
        params.put("token", userTk);
        post(params, ApiConstant.CHECK_TOKEN, callback);
    }

    /***
     * 视频广告统计
     *
     * @param context
     * @param channel       渠道号
     * @param videoIds      广告Id，多个广告id拼接起来。格式为：uuid1,uuid2,uuid3...
     * @param playDuration  广告播放总时长
     * @param playEpisodeCount 播放集数
     * @param callback
     */
    public static void videoStatistics(final Context context, String channel, String videoIds, String playDuration, String playEpisodeCount, final JsonCallback<VideoStatisticsResult> callback) {
        // When there is no network, a toast is shown and the callback gets onError(null), so
        // callback code must accept a null exception; getVideoAdList, payLimitQuery and
        // loadInitInfo handle the offline case the same way.
        if (!NetworkUtils.hasNetwork(context)) {
            ToastUtil.getInstance(context).makeText("网络异常,请检查网络后重启游戏");
            if (callback != null)  {
                callback.onError(null);
            }
        } else {
            // A GET that carries the device UUID, the channel, the comma-joined ad ids, the total
            // play time and the episode count; no shared or signed headers are attached.
            RequestCall call = OkHttpUtils.get().url("https://wx.example/wshouyou-phone/smartVideoAction_advertisementVideoLog")
                    .addParams("uuid", Utils.getDeviceUUID(context))
                    .addParams("channelId", channel)
                    .addParams("videoId", videoIds)
                    .addParams("playDuration", playDuration)
                    .addParams("playEpisodeCount", playEpisodeCount)
                    .build();
            // The StringCallback adapter passes transport errors on unchanged and parses a
            // successful body into VideoStatisticsResult only when a callback exists.
            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    if (callback != null) {
                        VideoStatisticsResult videoStatisticsResult = GsonUtil.parseJsonToBean(response, VideoStatisticsResult.class);
                        callback.onResponse(videoStatisticsResult);
                    }
                }
            });
        }
    }

    /***
     * 广告列表查询
     * @param context
     * @param callback
     */
    public static void getVideoAdList(final Context context, final JsonCallback<BaseModel<List<VideoAd>>> callback) {
        // Offline handling is the same as in videoStatistics: a toast, then onError(null).
        if (!NetworkUtils.hasNetwork(context)) {
            ToastUtil.getInstance(context).makeText("网络异常,请检查网络后重启游戏");
            if (callback != null) {
                callback.onError(null);
            }
        } else {
            // A GET with no parameters; jsonToBaseListModel turns the body into a BaseModel
            // wrapping a List of VideoAd, the shape the callback's type declares.
            RequestCall call = OkHttpUtils.get().url("https://wx.example/wshouyou-phone/smartVideoAction_advertisementVideo").build();
            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    if (callback != null) {
                        BaseModel<List<VideoAd>> videoAdBaseModel = GsonUtil.jsonToBaseListModel(response, VideoAd.class);
                        callback.onResponse(videoAdBaseModel);
                    }
                }
            });
        }
    }

    /**
     * Asks whether a payment of this amount is allowed for the channel and app; appId is turned
     * into text by string concatenation, so 1024 is sent as "1024".
     */
    public static void payLimitQuery(Context context, String channelId, String price, int appId, final JsonCallback<PayLimit> callback) {
        if (!NetworkUtils.hasNetwork(context)) {
            ToastUtil.getInstance(context).makeText("网络异常,请检查网络后重启游戏");
            if (callback != null) {
                callback.onError(null);
            }
        } else {
            // The endpoint comes from the payment library's ApiConstant, written with its full
            // name because the ApiConstant imported in this file is the plugin's own class.
            RequestCall call = OkHttpUtils.get().url(com.lordalia.paylib.net.ApiConstant.CHECK_PAY_LIMIT)
                    .addParams("channel", channelId)    //渠道 Y000
                    .addParams("payAmount", price)    //支付金额  0.1
                    .addParams("appId", appId+"")
                    .build();
            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The stack trace is printed before the error is forwarded, so a transport
                    // failure shows in logcat even when no callback is given.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    // The body is logged and parsed before the null check, so parsing runs whether
                    // or not a callback exists.
                    Log.e("大额支付", response);
                    PayLimit payLimit = GsonUtil.parseJsonToBean(response, PayLimit.class);
                    if (callback != null) {
                        callback.onResponse(payLimit);
                    }
                }
            });
        }
    }

    /**
     * Deprecated device check that decides which identifier getDeviceID returns later on. It posts
     * the hashed MAC, the hashed device id and the app name, reads "flag" from the JSON reply, and
     * stores the outcome in the USE_MAC_DEVICEID preference.
     */
    @Deprecated
    public static void loadInitInfo(Context context, final Api.ApiCallback<String> callback) {
        if (NetworkUtils.hasNetwork(context)) {
            Map<String, String> params = new HashMap<>();
            // Both identifiers are MD5-hashed before they leave the device; the raw values come
            // from getLocalMacAddressFromWifiInfo and Utils.getDeviceID.
            params.put("mac",Encrypt.encryptToMD5(Utils.getLocalMacAddressFromWifiInfo(context)));
            params.put("macEnhance",Encrypt.encryptToMD5(Utils.getDeviceID(context)));
            params.put("appName",Launcher.mAppName);
            LOG.i("loadInitInfo:", params.toString());
            // Sends only the shared device headers from getHeader, with no app key or signature.
            OkHttpUtils.post()
                    .headers(getHeader())
                    .url(ApiConstant.checkDevicesIdUrl)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (callback != null) {
                                callback.onError(null);
                            }
                            LOG.i("loadInitInfo onError", e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // handled records whether the flag was recognised; the finally block
                            // reads it, so with a callback set each reply leads to exactly one
                            // onError or one onResponse.
                            boolean handled = false;
                            try {
                                if (LOG.DEBUG) LOG.CC("checkDevies json : " + response);
                                // For an empty body the callback gets onError(null) and the method
                                // returns; handled is still false, so the finally block adds no
                                // onResponse.
                                if (TextUtils.isEmpty(response)) {
                                    if (callback != null) {
                                        callback.onError(null);
                                    }
                                    return;
                                }
                                // optString returns "" when the key is missing, so a reply without
                                // a flag falls into the error branch instead of throwing.
                                String flag = new JSONObject(response).optString("flag");
                                LOG.i("loadInitInfo", response);
                                // Example: a reply of {"flag":"1"} stores false, and fastLogin
                                // then sends the device UUID as "mac"; flag "0" stores true and
                                // keeps the hashed Wi-Fi MAC.
                                if(flag.equals("0")){//判断当前是否使用旧MAC地址
                                    PreferenceUitl.getInstance(context).saveBoolean("USE_MAC_DEVICEID", true);
                                    handled = true;
                                }else if(flag.equals("1")){  //判断当前是否使用新的DEVICE_ID
                                    PreferenceUitl.getInstance(context).saveBoolean("USE_MAC_DEVICEID", false);
                                    handled = true;
                                }else{
                                    LOG.e("loadInitInfo", "check devies faild param error ");
                                    if (callback != null) {
                                        callback.onError(null);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.onError(null);
                                }
                                return;
                            } finally {
                                // Passes the raw response string on, which is why the callback is
                                // typed ApiCallback<String>.
                                if (callback != null && handled) {
                                    callback.onResponse(response);
                                }
                            }
                        }
                    });
        } else {
            // The offline branch of the network check at the top of the method.
            ToastUtil.getInstance(context).makeText("网络异常,请检查网络后重启游戏");
            if (callback != null) {
                callback.onError(null);
            }
        }
    }

    /**
     * Deprecated init request. It posts the hashed MAC, the device model, the UUID and the app
     * name, adds the saved user token when auto-login applies, and gives the reply to the raw
     * ApiCallback parsed as InitInfo.
     */
    @Deprecated
    public static void initInfo(Context context, final Api.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // If reading or hashing the MAC fails, the error is only logged and the request goes on
        // without a "mac" key.
        try {
            params.put("mac", Encrypt.encryptToMD5(Utils.getLocalMacAddressFromWifiInfo(context)));
        } catch (Exception e) {
            LOG.i("mac", "获取mac地址失败");
        }
        String userTk = InitInfo.getUserTk(context);
        // Auto-login is limited to channels not listed in UserLogoutBySdkEvent.thirdLoginChannels;
        // for a listed channel userTk is never sent, whatever the preference says.
        boolean needAutoLogin = !Arrays.asList(UserLogoutBySdkEvent.thirdLoginChannels).contains(Launcher.mChannel);
        // isAotuLogin defaults to true, so when the preference was never written, an eligible
        // channel still sends its token.
        if (PreferenceUitl.getInstance(context).getBoolean("isAotuLogin", true) && needAutoLogin) {
            params.put("userTk", userTk);
        }
        params.put("model", Build.MODEL);
        params.put("uuid", Utils.getDeviceUUID(context));
        params.put("appName", Launcher.mAppName);
        // 日志中不输出 userTk
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("userTk");
        LOG.i("userinfo initInfo:", logParams.toString());
        OkHttpUtils.post()
                .headers(getHeader())
                .url(ApiConstant.getInitInfoUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LOG.i("onError", e.getMessage());
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LOG.i("userinfo:", response);
                        if (callback != null) {
                            // Parsing into InitInfo happens only when a callback exists; the raw
                            // ApiCallback accepts it without a type check.
                            InitInfo initInfo = GsonUtil.parseJsonToBean(response, InitInfo.class);
                            callback.onResponse(initInfo);
                        }
                    }
                });
    }

    /**
     * Uses the init info held by the Launcher singleton; Launcher.getInstance() is called here
     * without a null check.
     */
    @Deprecated
    public static void getQrUrl(final Api.ApiCallback callback) {
        InitInfo initInfo = Launcher.getInstance().getInitInfo();
        getQrUrl(initInfo, callback);
    }

    /**
     * 获取二维码地址
     *
     * @param callback
     */
    @Deprecated
    public static void getQrUrl(InitInfo initInfo, final Api.ApiCallback callback) {
        // With a null initInfo nothing is sent and the callback is never called.
        if (initInfo != null) {
            final Map<String, String> params = new HashMap<>();
            // vMacNum and uuidInt are turned into text by concatenating them with "".
            params.put("vMacNum", "" + initInfo.getVMacNum());
            params.put("uuidInt", "" + initInfo.getUuidInt());
            LOG.e("Api", "getQrUrl params：" + params.toString());
            OkHttpUtils.post()
                    .headers(getHeader())
                    .url(ApiConstant.getQrUrl)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LOG.i("onError", "onError");
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LOG.i("getQrUrl", response);
                            if (callback != null) {
                                // Passes the raw body on; reading the QR address out of it is left
                                // to the caller.
                                callback.onResponse(response);
                            }
                        }
                    });
        }
    }


    /**
     * 手机绑定微信登录，登录
     * @param context
     * @param code
     * @param callback
     */
    @Deprecated
    public static void wxPhoneLogin(Context context, String code, final ApiCallback callback) {
        // Logs in with a WeChat code. If WxLoginHelper holds no AsyncAccount, the phone logs in as
        // itself. If one is held, that account's mac, uuid, visitor name and app name are the main
        // values and the phone's own identity goes into the *Phone keys, which ties the two
        // devices together in one request.
        Map<String, String> param = new HashMap<>();
        AsyncAccount asyncAccount = WxLoginHelper.getInstance().getAsyncAccount();
        // mac starts as "", so if hashing the Wi-Fi MAC fails, an empty value is still sent rather
        // than leaving the key out.
        String mac = "";
        try {
            mac = Encrypt.encryptToMD5(Utils.getLocalMacAddressFromWifiInfo(context));
        } catch (Exception e) {
            LOG.i("wxPhoneLogin", "获取mac地址失败");
        }
        String uuid = Utils.getDeviceUUID(context);
        if (asyncAccount == null) {
            param.put("mac", mac);
            param.put("uuid", uuid);
            param.put("appName", Launcher.mAppName);
        } else {
            param.put("mac", asyncAccount.getMac());
            param.put("uuid", asyncAccount.getUuid());
            //手机的
            param.put("macPhone", mac);
            param.put("uuidPhone", uuid);
            param.put("appNamePhone", Launcher.mAppName);
            //tv的，必传
            param.put("tvVisitorName", asyncAccount.getUname());//TV端必传
            param.put("appName", asyncAccount.getAppName());
            param.put("needAutoBind", "0");//不需要提示绑定成功
        }

        // The authorization code is added after the branch, so it is present in both layouts.
        param.put("code", code);
        LOG.i("wxPhoneLogin 参数：", param.toString());
        // Sent as a GET, so every value, including the code, travels in the query string.
        OkHttpUtils.get()
                .headers(getHeader())
                .url(ApiConstant.WEI_CHAT_LOGIN)
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LOG.i("onError", "onError");
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
    }

    /**
     * 获取二维码地址
     *
     * @param callback
     */
    public static void wxAppQrLogin(final JsonCallback<WXQrAppLogin> callback) {
        // Requests the QR login data for the current app id, with no shared or signed headers; the
        // JsonCallback receives the parsed WXQrAppLogin.
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        OkHttpUtils.post()
                .url(ApiConstant.appQrLoginInfo)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Deprecated SMS login: phone, code, app name and uuidInt go out as a GET with a fixed zone
     * value, and the reply is parsed into BindResultInfo_SMS before it reaches the callback.
     */
    @Deprecated
    public static void messageLogin(String phoneNumber, String phoneCode, String appName, String uuidInt, final ApiCallback<BindResultInfo_SMS> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("phone", phoneNumber);
        param.put("zone", "86");
        param.put("code", phoneCode);
        param.put("appName", appName);
        param.put("uuidInt", uuidInt);
        OkHttpUtils.get()
                .headers(getHeader())
                .url(ApiConstant.SMSINFO)
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LOG.i("onError", "onError");
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (callback != null) {
                            BindResultInfo_SMS bindResultInfo_sms = GsonUtil.parseJsonToBean(response, BindResultInfo_SMS.class);
                            callback.onResponse(bindResultInfo_sms);
                        }

                    }
                });

    }

    /**
     * Passes on the Launcher's current init info; if Launcher has no instance, the request is
     * silently dropped.
     */
    @Deprecated
    public static void checkWeiChatLogin(final ApiCallback callback) {
        if (Launcher.getInstance() != null) {
            InitInfo initInfo = Launcher.getInstance().getInitInfo();
            checkWeiChatLogin(initInfo, callback);
        }
    }

    @Deprecated
    public static void checkWeiChatLogin(InitInfo initInfo, final ApiCallback callback) {
        LOG.i("checkWeiXinLoginInfo", "plugin");
        // A null initInfo means no request and no callback.
        if (initInfo != null) {
            final Map<String, String> params = new HashMap<>();
            params.put("vMacNum", "" + initInfo.getVMacNum());
            params.put("uuidInt", "" + initInfo.getUuidInt());
            OkHttpUtils.post()
                    .headers(getHeader())
                    .url(ApiConstant.getWXLoginUrl)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LOG.i("onError", "onError");
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LOG.i("checkDevicesIdUrl", response);
                            if (callback != null) {
                                // This endpoint's reply is parsed into InitInfo, the same type
                                // that initInfo and fastLogin return.
                                callback.onResponse(GsonUtil.parseJsonToBean(response, InitInfo.class));
                            }
                        }
                    });
        }
    }

    /**
     * Deprecated logout that sends the device numbers from the Launcher's init info with the
     * stored user token. getInstance() is used without a null check, and a null init info skips
     * both the request and the callback.
     */
    @Deprecated
    public static void logout(Context context, final ApiCallback<String> callback) {
        InitInfo initInfo = Launcher.getInstance().getInitInfo();
        if (initInfo != null) {
            String userTk = InitInfo.getUserTk(context);
            Map<String, String> params = new HashMap<>();
            params.put("vMacNum", "" + initInfo.getVMacNum());
            params.put("uuidInt", "" + initInfo.getUuidInt());
            params.put("userTk", userTk);
            LOG.e("Api", "logout");
            OkHttpUtils.post()
                    .headers(getHeader())
                    .url(ApiConstant.loginOutUrl)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LOG.i("onError", "onError" + e.getMessage());
                            if (callback != null) {
                                callback.onError(e);
                            }
                            LOG.i("注销登录失败", "");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LOG.i("checkDevicesIdUrl", response);
                            if (callback != null) {
                                callback.onResponse(response);
                            }
                            LOG.i("注销登录成功", response);
                        }
                    });
        }
    }

    /**
     * Deprecated quick login. The "mac" key comes from getDeviceID, so its value depends on the
     * last flag loadInitInfo stored: the hashed Wi-Fi MAC by default, or the device UUID after
     * flag "1". macEnhance is always the MD5 of the device id.
     */
    @Deprecated
    public static void fastLogin(Context context, final ApiCallback callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("mac", getDeviceID(context));
        params.put("macEnhance", Encrypt.encryptToMD5(Utils.getDeviceID(context)));
        params.put("appName", Launcher.mAppName);

        OkHttpUtils.post()
                .headers(getHeader())
                .url(ApiConstant.fastLoginUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LOG.i("fastLoginUrl-onError:", e.getMessage());
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LOG.i("fastLoginUrl", response);
                        if (callback != null) {
                            // Parsed into InitInfo before it is handed to the raw callback.
                            InitInfo initInfo = GsonUtil.parseJsonToBean(response, InitInfo.class);
                            callback.onResponse(initInfo);
                        }
                    }
                });
    }

    /**
     * Deprecated lookup of a QR sync event by its id; the reply is parsed into SyncInfo.
     */
    @Deprecated
    public static void getQRByEventId(String eventId, final ApiCallback<SyncInfo> callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        OkHttpUtils.get()
                .headers(getHeader())
                .url(ApiConstant.QR_QUERY_BY_EVENTID)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LOG.i("getQRByEventId-onError:", e.getMessage());
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LOG.i("fastLoginUrl", response);
                        if (callback != null) {
                            SyncInfo syncInfo = GsonUtil.parseJsonToBean(response, SyncInfo.class);
                            callback.onResponse(syncInfo);
                        }
                    }
                });
    }

    /**
     * Returns the value fastLogin sends as "mac". USE_MAC_DEVICEID defaults to true, so until
     * loadInitInfo writes it, the hashed Wi-Fi MAC is used; once it is false, the device UUID is
     * returned without hashing.
     */
    public static String getDeviceID(Context context){
        //获取当前登录方式
        boolean isCurrentLoginStyle = PreferenceUitl.getInstance(context).getBoolean("USE_MAC_DEVICEID", true);
        return isCurrentLoginStyle ? Encrypt.encryptToMD5(Utils.getLocalMacAddressFromWifiInfo(context)) : Utils.getDeviceUUID(context);
    }


    /**
     * The shared device headers come from ApiContext bound to Launcher.activity. Before an
     * activity is set, a new empty map is returned, so callers can still putAll it or pass it to
     * headers() without a null check.
     */
    private static Map<String, String> getHeader() {
        if (Launcher.activity == null) {
            return new HashMap<>();
        } else {
            return ApiContext.getInstance(Launcher.activity).getHeaders();
        }
    }


    /**
     * callback must not be null: it is called without a check in both handlers, and the same holds
     * for wxAccessToken, wxUserMsg, getSyncQRCode and the other non-deprecated ApiCallback methods
     * that follow.
     */
    public static void customList(String appid, final ApiCallback<CustomListInfo> callback) {
        OkHttpUtils.get().headers(getHeader()).url(ApiConstant.CUSTOM_LIST).addParams("appId", appid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomListInfo customListInfo = GsonUtil.parseJsonToBean(response, CustomListInfo.class);
                callback.onResponse(customListInfo);
            }
        });
    }

    /**
     * 获取微信accessToken
     *
     * @param appid
     * @param secret
     * @param code
     * @param callback
     */
    public static void wxAccessToken(String appid, String secret, String code, final ApiCallback<WxLoginInfo> callback) {
        // Exchanges a WeChat OAuth code for an access token at WeChat's public endpoint, with
        // grant_type authorization_code; no SDK headers go with this outside request, and the
        // reply is parsed into WxLoginInfo.
        OkHttpUtils.get().url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .addParams("appid", appid)
                .addParams("secret", secret)
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                WxLoginInfo wxLoginInfo = GsonUtil.parseJsonToBean(response, WxLoginInfo.class);
                callback.onResponse(wxLoginInfo);
            }
        });
    }

    /**
     * 获取微信用户信息
     *
     * @param accessToken
     * @param openid
     * @param callback
     */
    public static void wxUserMsg(String accessToken, String openid, final ApiCallback callback) {
        // Fetches the WeChat user profile using the token and openid from the token exchange; the
        // JSON body is passed on as an unparsed string.
        OkHttpUtils.get().url("https://api.weixin.qq.com/sns/userinfo?access_token")
                .addParams("access_token", accessToken)
                .addParams("openid", openid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }
        });
    }

    /**
     * 获取二维码信息
     *
     * @param callback
     */
    @Deprecated
    public static void getSyncQRCode(String info, final Api.ApiCallback callback) {
        // userName stays "" when there is no UserLogin or no init info, so the QR request is sent
        // anyway with an empty name.
        String userName = "";
        // Launcher.getInstance() is called here without a null check.
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if(userLogin != null){
            InitInfo initInfo = userLogin.getInitInfo();
            if(initInfo != null && initInfo.getUserName() != null){
                userName = initInfo.getUserName();
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("uname", userName);
        params.put("appName", Launcher.mAppName);
        // uuid is the numeric uuidInt as text from getUUIDInt, or "" when no init info is loaded.
        params.put("uuid", getUUIDInt());
        params.put("info", info);
        LOG.i("getSyncQrCode", params.toString());
        LOG.i("getSyncQrCode.headers", getHeader().toString());
        OkHttpUtils.post()
                .headers(getHeader())
                .url(ApiConstant.INFO_QRCODE)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callback.onResponse(response);
                    }

                });
    }

    /**获取UUID int值*/
    public static String getUUIDInt(){
        // Returns "" when Launcher or its init info is missing, so callers get an empty value
        // rather than an exception; otherwise the int is concatenated, e.g. 5678 becomes "5678".
        String uuidInt = "";
        Launcher launcher = Launcher.getInstance();
        if(launcher == null) return uuidInt;
        InitInfo mInfo = launcher.getInitInfo();
        if(mInfo == null) return uuidInt;
        uuidInt =  mInfo.getUuidInt()+"";
        return uuidInt;
    }

    /**
     * Deprecated poll for the result of a sync event; the raw body goes to a callback that must
     * not be null.
     */
    @Deprecated
    public static void querySyncResult(String eventId, final Api.ApiCallback callback) {
        OkHttpUtils.get()
                .url(ApiConstant.QUERY_SYNC_RESULT)
                .addParams("eventId", eventId)
                .headers(getHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callback.onResponse(response);
                    }
                });
    }

    @Deprecated
    public static void syncUpload(String eventId, final ApiCallback<String> callback) {
        // visitorUserName stays "" when there is no UserLogin; Launcher.getInstance() is called
        // without a null check.
        String visitorUserName = "";
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if(userLogin != null){
            visitorUserName = userLogin.getInitUserName();
        }

        LOG.i("syncUpload", visitorUserName+",eventId:"+eventId);
        OkHttpUtils.get()
                .url(ApiConstant.SYNC_UPLOAD)
                .addParams("eventId", eventId)
                .addParams("visitorUserName", visitorUserName)
                .headers(getHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callback.onResponse(response);
                    }
                });
    }

    //礼包信息查询
    public static void giftBag(String userName, String appId, ApiCallback<String> callback) {
        // Gift bag query for a user and a game. syhdAppId is a fixed literal sent with every
        // request, and the game id goes under the key gameId.
        OkHttpUtils.get().url(ApiConstant.GIFT_BAG).addParams("userName", userName).addParams("syhdAppId", "500").addParams("gameId", appId).headers(getHeader()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }
        });
    }

    //冻结反馈
    public static void freezeFeedback(String userName, String content, ApiCallback<String> callback) {
        // con starts as "", so an encoding failure sends empty content; Java platforms must
        // support UTF-8, so that branch is not expected to run.
        String con = "";
        try {
            // The content is percent-encoded here, before it is added as a query value.
            con = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.get().url(ApiConstant.FREEZE_FEEDBACK).addParams("userName", userName).addParams("content", con).headers(getHeader()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }
        });
    }

    /**
     * 提交用户实名信息
     *
     * @param name
     * @param idCard
     * @param callback
     */
    public static void getUserIdCard(String name, String idCard, final ApiCallback<String> callback) {
        // Submits the real name and ID number with the channel, the cloud account and the app id,
        // as a POST with no headers at all; the reply reaches the callback as a raw string.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);//姓名
        params.put("idcard", idCard);//身份证号
        params.put("channel", Launcher.mChannel);
        params.put("xyAccount", InitInfo.getXyCloudUsername(Launcher.activity));
        params.put("appId", String.valueOf(Launcher.mAppId));
        OkHttpUtils.post().url(ApiConstant.CERTIFICATION_REAL_NAME).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }
        });
    }

    //查询是否绑定用户
    @Deprecated
    public static void checkUserIDSubmit(String userName, final ApiCallback<String> callback) {
        // Deprecated lookup keyed only by user name; the raw body goes to the callback.
        OkHttpUtils.get().url(ApiConstant.CHECK_USER_ID_SUBMIT).addParams("userName", userName).headers(getHeader()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }
        });

    }

    /**
     * From here on the user-center calls sign their params: getUserCenterHeaders gets the same map
     * that becomes the query, so the two stay in step. A missing token is put into the map as it
     * is.
     */
    public static void ucGetUserInfo(Context context, final JsonCallback<UCUserInfo> callback) {
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        OkHttpUtils.get().url(ApiConstant.UC_GET_USER_INFO).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }

    public static void ucUpdateUserInfo(Context context, String nickName, String imgUrl, final JsonCallback<String> callback) {
        String userTk = InitInfo.getUserTk(context);
        // Unlike ucGetUserInfo, a null or empty token ends the call here, with no request and no
        // callback.
        if (userTk == null || userTk.isEmpty()) return;
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        params.put("nickName", nickName);
        params.put("headPortrait", imgUrl);
        OkHttpUtils.post().url(ApiConstant.UC_UPDATE_USER_INFO).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }

    public static void ucGetIconList(Context context, final JsonCallback<List<UCIcon>> callback) {
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        params.put("imgType", "HEAH_PORTRAIT");//头像类型：头像为HEAH_PORTRAIT，背景为BACKGROUND
        OkHttpUtils.get().url(ApiConstant.UC_ICON_LIST).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }

    /**
     * 获取积分兑换Y币数据
     *
     * @param context
     * @param callback
     */
    public static void getIntegralRuleList(Context context, final JsonCallback<ExchangeBean> callback) {
        // This rules endpoint takes the token under the key "token"; the signature covers that
        // single entry.
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("token", userTk);
        OkHttpUtils.post().url(ApiConstant.INTEGRAL_RULE_LIST).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }

    /**
     * 积分兑换Y币
     *
     * @param context
     * @param id
     * @param callback
     */
    public static void integralExchangeYcoin(Context context, String id, final JsonCallback<ExchangeResult> callback) {
        // Posts the token with the chosen rule id under integralId; both entries are covered by
        // the signature.
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("token", userTk);
        params.put("integralId", id);
        OkHttpUtils.post().url(ApiConstant.INTEGRAL_EXCHANGE_YCOIN).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }

    /**
     * 判断用户主体 true成功，false失败
     * @param context
     * @param callback
     */
    public static void verificationPayment(Context context, final JsonCallback<String> callback) {
        // Signed POST carrying only the token; the callback gets the body as a String.
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("token", userTk);
        OkHttpUtils.post().url(ApiConstant.QUERY_VERIFICATION_PAYMENT).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }

    /**
     * The fixed tradeType and productType values narrow the query to Y-coin recharge records; all
     * three entries are signed.
     */
    public static void getWalletInfo(Context context, final JsonCallback<List<YRecharge>> callback) {
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        params.put("tradeType", "R");
        params.put("productType", "Y_COIN_RECHARGE");
        OkHttpUtils.get().url(ApiConstant.GET_WALLET_INFO).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }

    /**
     * The paging ints are turned into text, so startPage 2 and pageSet 20 are sent as "2" and
     * "20".
     */
    public static void getUserConsume(Context context, int startPage, int pageSet, final JsonCallback<List<WalletDetail>> callback) {
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        params.put("startPage", String.valueOf(startPage));
        params.put("pageSet", String.valueOf(pageSet));
        OkHttpUtils.get().url(ApiConstant.GET_USER_CONSUME).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }

    /**
     * 充值Y币
     * @param context 上下文
     * @param commodCode 商品编码
     * @param num  数量
     * @param callback
     */
    public static void order(Context context, String commodCode, String num, final JsonCallback<OrderInfo> callback) {
        // Fixes payCurrency to R_COIN and tradeType to R, making this the preset form of the
        // six-argument overload.
        reqOrderParams(context, commodCode, num,"R_COIN","R",callback);
    }

    /**
     * 充值游币
     * @param context
     * @param commodCode
     * @param num
     * @param payCurrency
     * @param tradeType
     * @param callback
     */
    public static void order(Context context, String commodCode, String num, String payCurrency, String tradeType, JsonCallback<OrderInfo> callback) {
        // Passes the caller's currency and trade type through unchanged.
        reqOrderParams(context,commodCode,num,payCurrency,tradeType,callback);
    }

    /**
     * Shared request builder for both order overloads. price is always sent as an empty string,
     * and String.valueOf returns num unchanged, or the text "null" when num is null.
     */
    private static void reqOrderParams(Context context, String commodCode, String num, String payCurrency, String tradeType, JsonCallback<OrderInfo> callback){
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        params.put("commodCode", commodCode);
        params.put("payCurrency", payCurrency);
        params.put("price", "");
        params.put("num", String.valueOf(num));
        params.put("tradeType", tradeType);
        // Signed GET; the signature covers all six entries, including the empty price.
        OkHttpUtils.get().url(ApiConstant.ORDER).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }

    /**
     * Asks for an order's status by its number.
     */
    public static void orderCallback(Context context, String orderNo, final JsonCallback<CheckOrderStatus> callback) {
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        params.put("orderNo", orderNo);
        OkHttpUtils.get().url(ApiConstant.ORDER_CALLBACK).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }

    /**
     * Reports an order together with its external order number; all three entries are signed.
     */
    public static void orderNotifyJson(Context context, String orderNo, String exterOrderNo, final JsonCallback<OrderNotify> callback) {
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        params.put("orderNo", orderNo);
        params.put("exterOrderNo", exterOrderNo);
        OkHttpUtils.get().url(ApiConstant.ORDER_NOTIFY_JSON).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }

    public static void getQuestionList(Context context, final JsonCallback<List<UCQuestion>> callback) {
        InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        // infoType picks one of two question sets based on SubjectManager.isYouHao(); it is the
        // only entry sent and signed.
        if (SubjectManager.getInstance().isYouHao()) {
            params.put("infoType", "PROBLEM_JIAOWAN");
        } else {
            params.put("infoType", "PROBLEM");
        }
        OkHttpUtils.get().url(ApiConstant.GET_QUESTION_LIST).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }

    public static void getRedPoint(Context context, final JsonCallback<List<UCRedPoint>> callback) {
        Map<String, String> params = new HashMap<>();
        // Sends no params, and the headers are signed over the empty map.
        OkHttpUtils.get().url(ApiConstant.GET_RED_POINT).headers(getUserCenterHeaders(params)).build().execute(callback);
    }

    /***
     * 获取会员抵用券列表
     * @param context
     * @param channelName
     * @param callback
     */
    public static void getCouponBeanList(Context context, String channelName, String gameCode, int startPage , int pageSet,final JsonCallback<List<CouponBean>> callback) {
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        // Both paging keys are sent as empty strings.
        params.put("startPage", "");
        params.put("pageSet", "");
        // The headers start with channelName and gameCode, then putAll adds the signed set, so a
        // key present in both ends up with the signed value; the signature covers only params, not
        // these two headers.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("channelName", channelName);
        headerMap.put("gameCode",gameCode);
        headerMap.putAll(getUserCenterHeaders(params));
        OkHttpUtils.get().url(ApiConstant.GET_COUPON_LIST).headers(headerMap).params(params).build().execute(callback);
    }

    /***
     * 获取已领取的抵用券列表
     * @param context
     * @param startPage
     * @param pageSet
     * @param callback
     */
    public static void getMineCouponLists(Context context, int startPage, int pageSet , final JsonCallback<List<MineCoupon>> callback) {
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        // Paging keys are sent as empty strings, as in getCouponBeanList.
        params.put("startPage", "");
        params.put("pageSet", "");
        OkHttpUtils.get().url(ApiConstant.GET_MINE_COUPON).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }

    /***
     * 获取SDK可获得的时长
     */
    public static void getAvailableTime(String uuid, String appId, String queryType, String channelName, String userName, String xyCloudName, final JsonCallback<AvailableTime> callback) {
        // Builds the play-time query with the session id from Utils.getSessionId; it goes out with
        // the shared device headers and no signature.
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("appId", appId);
        params.put("channel",channelName);
        params.put("userName", userName);
        params.put("sessionId", Utils.getSessionId());
        params.put("xyAccount", xyCloudName);
        //查询类型  事前查询 PRE_INQUIRY 事后查询 POST_INQUIRY
        params.put("queryType", queryType);
        LOG.CC("abc  获取获取时长参数 params : " + params);

        OkHttpUtils.get().url(ApiConstant.GET_AVAILABLE_TIME).params(params).headers(getHeader()).build().execute(callback);
    }

    /***
     * 重置时长
     */
    public static void resetDurationLimit(int rechargeAmount, final JsonCallback<DurationLimit> callback) {
        // Resets the play-time limit for the stored cloud account; the recharge amount is sent as
        // text, e.g. 30 becomes "30".
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", InitInfo.getXyCloudUsername(Launcher.activity));
        params.put("rechargeAmount", String.valueOf(rechargeAmount));

        LOG.i("Api", "resetDurationLimit params : " + params);

        OkHttpUtils.get().url(ApiConstant.RESET_DURATION_LIMIT).params(params).headers(getHeader()).build().execute(callback);
    }

    /***
     * 获取系统公告列表
     * @param appId 游戏的appid
     * @param xyAccount 当前账号
     * @param pageNumber 加载页数
     * @param pageSize 每页数量
     * @param callback
     */
    public static void getNoticeMessageList(String appId, String xyAccount, String pageNumber, String pageSize, final JsonCallback<NoticeMessageResult> callback) {
        // Page number and page size are sent as the strings given, with no range check.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("xyAccount", xyAccount);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);

        LOG.CC("abc  获取系统通知消息列表 params : " + params);
        OkHttpUtils.get().url(ApiConstant.NOTICE_MESSAGE_LIST).params(params).headers(getHeader()).build().execute(callback);
    }

    /***
     * 检查消息中心提示按钮
     * @param appId 游戏的appid
     * @param xyCloudName
     * @param callback
     */
    public static void checkNoticeMessageListStatus(String appId, String xyCloudName, final JsonCallback<NoticeMessageResult> callback) {
        // Sends only the app id and the account; the reply is parsed into NoticeMessageResult, the
        // same type the list call uses.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("xyAccount", xyCloudName);

        LOG.CC("abc  获取获取时长参数 params : " + params);

        OkHttpUtils.get().url(ApiConstant.NOTICE_MESSAGE_HAVE_UNREAD).params(params).headers(getHeader()).build().execute(callback);
    }

    /***
     * 心跳上报
     */
    public static void getHeartBeat(String uuid, String appId, String channelName, String userName, String xyCloudName, String sdkType, final JsonCallback<String> callback) {
        // Heartbeat report. A null or empty user name or account is replaced with "", so both keys
        // are always present.
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("appId", appId);
        params.put("channel", channelName);
        params.put("userName", TextUtils.isEmpty(userName) ? "" : userName);
        params.put("sessionId", Utils.getSessionId());
        params.put("xyAccount", TextUtils.isEmpty(xyCloudName) ? "" : xyCloudName);
        // resolutionLevel is Launcher.resolutionIndex turned into text.
        params.put("resolutionLevel", String.valueOf(Launcher.resolutionIndex));//分辩率等级
        // When sdkType is empty, a fixed default id is sent; getDefaultResolution uses the same
        // fallback.
        params.put("thirdId", TextUtils.isEmpty(sdkType) ? "hmy" : sdkType);
        // isPlayGame is 1 while MainPresenter reports a stream playing, and 0 otherwise.
        params.put("isPlayGame", String.valueOf(MainPresenter.getInstance().isStreamPlaying() ? 1 : 0));
        LOG.CC("xyz abc  获取心跳上报参数 params : " + params);

        OkHttpUtils.get().url(ApiConstant.GET_HEARTBEAT_APPEAR).params(params).headers(getHeader()).build().execute(callback);
    }

    /***
     * 获取礼包领取状态的列表接口
     * @param context
     * @param appid 游戏的id
     * @param callback
     */
    public static void getGiftState(Context context, String appid, String channelName,final JsonCallback<List<TaskGift>> callback) {
        // Posted with no headers at all; the app id goes under the lowercase key appid.
        Map<String, String> params = new HashMap<>();
        String userTk = InitInfo.getUserTk(context);
        params.put("userTk", userTk);
        params.put("appid", appid);
        params.put("channel", channelName);
        LOG.i("abc","getGiftState:  获取礼包状态参数 ： " + params);
        OkHttpUtils.post().url(ApiConstant.GET_GIFT_STATE).params(params).build().execute(callback);
    }

    /**
     * Same fields as getGiftState, posted to the QQ-group endpoint; the callback is a raw
     * JsonCallback, so the reply type is not fixed here.
     */
    public static void getGiftQQGroup(Context context, String appid, String channelName, final JsonCallback callback) {
        Map<String, String> params = new HashMap<>();
        String userTk = InitInfo.getUserTk(context);
        params.put("userTk", userTk);
        params.put("appid", appid);
        params.put("channel", channelName);

        LOG.i("abc","getGiftQQGroup:  QQ群上报参数 :" + params);
        OkHttpUtils.post().url(ApiConstant.GIFT_QQ_GROUP_APPEAR).params(params).build().execute(callback);
    }

    /**
     * Claims a task reward using the task and reward types; the raw body goes to a callback that
     * must not be null.
     */
    public static void getGiftAward(Context context,String appid, String channelName, String taskType,String rewardsType, final ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        String userTk = InitInfo.getUserTk(context);
        params.put("userTk", userTk);
        params.put("appid", appid);
        params.put("channel", channelName);
        params.put("taskType", taskType);
        params.put("rewardsType", rewardsType);
        LOG.i("abc","getGiftAward: 礼包领取状态接口参数 ：" + params);
        OkHttpUtils.post().url(ApiConstant.GET_GIFT_AWARD).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }
        });
    }

    /***
     * 获取代金券状态
     * @param context
     * @param appId 游戏Id
     * @param callback
     */
    public static void getAvailableCoupon(Context context, String appId ,String channelName,final ApiCallback<String> callback) {
        // The app id is sent as gameCode, with the shared device headers and no signature.
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        params.put("gameCode", appId);
        params.put("channelName", channelName);

        LOG.CC("XYZ  获取代金券状态params : " + params);
        OkHttpUtils.get().url(ApiConstant.GET_AVAILABLE_COUPON).params(params).headers(getHeader()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }
        });
    }
    //通用折扣查询接口
    /**
     * @goodsType 商品类型：0：Y币充值 1:港币充值
     */
    public static void getDiscountInfo(Context context, String channelName, String gameCode,String commodityCode, String price, String num, String page, String size, int goodsType, final JsonCallback<DiscountInfos> callback) {
        // channelName and gameCode go both into the params and into the headers; the signature
        // covers the params, including those two, and goodsType is sent as text, e.g. 1 becomes
        // "1".
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk",userTk);
        params.put("commodityCode",commodityCode);
        params.put("price",price);
        params.put("num",num);
        params.put("page",page);
        params.put("size",size);
        params.put("goodsType", String.valueOf(goodsType));  //1  港币充值; 0 Y币充值
        params.put("channelName",channelName);
        params.put("gameCode",gameCode);

        // Header merge order matches getCouponBeanList: the signed set is added last and wins on
        // any shared key.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("channelName", channelName);
        headerMap.put("gameCode",gameCode);
        headerMap.putAll(getUserCenterHeaders(params));

        OkHttpUtils.get().url(ApiConstant.GET_DISCOUNT_INFO).headers(headerMap).params(params).build().execute(callback);
    }

    /***
     * 领取优惠券
     * @param context
     * @param couponCode 代金券编码
     * @param callback
     */
    public static void fresPay( Context context,String channelName, String gameCode,String couponCode,final JsonCallback<ReceiveStatus> callback) {
        // Here channel and game travel only as headers, so the signature covers just the token and
        // the coupon code.
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        params.put("couponCode", couponCode);

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("channelName", channelName);
        headerMap.put("gameCode",gameCode);
        headerMap.putAll(getUserCenterHeaders(params));
        OkHttpUtils.get().url(ApiConstant.GET_COUPON_RECEIVE).headers(headerMap).params(params).build().execute(callback);
    }

    public static void getCouponMallTip(Context context,final JsonCallback<CouponMallTip> callback) {
        // No params; the headers are signed over the empty map.
        Map<String, String> params = new HashMap<>();
        OkHttpUtils.get().url(ApiConstant.GET_COUPONMALL_BROADCAST).headers(getUserCenterHeaders(params)).build().execute(callback);
    }

    /***
     * 生成请求头信息
     * @param params
     * @return
     */
    public static Map<String, String> getUserCenterHeaders(Map<String, String> params) {
        // The key and secret are fixed in code and go into the signature with the millisecond
        // timestamp and a random nonce, so repeated calls with identical params normally give
        // different signs.
        String appKey = "YOUR_APP_KEY";
        String appSecret = "YOUR_APP_SECRET";
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = String.valueOf(Util.GetRandom());
        String sign = null;
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("appkey", appKey);
        headerMap.put("timestamp", timestamp);
        headerMap.put("nonce", nonce);
        // getHeader's entries are added after appkey, timestamp and nonce, so a device header with
        // one of those names would replace it; sign is put last and nothing from getHeader can
        // replace it.
        headerMap.putAll(getHeader());
        try {
            // If GetSign throws IllegalAccessException, the stack trace is printed and the map is
            // returned without a sign header; callers are not told.
            sign = XiaoyEncryptUtil.GetSign(params, appKey, appSecret, timestamp, nonce);
            headerMap.put("sign", sign);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Returns a new map on each call, which callers such as getDiscountInfo merge into their
        // own header map.
        return headerMap;
    }

    //游客登录接口
    public static void getVisitorLogin(String xyAccount, final JsonCallback<LoginResult> jsonCallback) {
        // params stays empty and is used only for signing, so the signature never covers
        // xyAccount.
        Map<String, String> params = new HashMap<>();
        Map<String, String> paramsData = new HashMap<>();
        paramsData.put("xyAccount", xyAccount);
        Log.d(TAG, "getVisitorLogin: " + paramsData);
        // With a null account the POST carries no body params; otherwise xyAccount is posted.
        if (xyAccount == null) {
            OkHttpUtils.post().url(ApiConstant.GET_VISITOR_LOGIN).headers(getUserCenterHeaders(params)).build().execute(jsonCallback);
        } else {
            OkHttpUtils.post().url(ApiConstant.GET_VISITOR_LOGIN).headers(getUserCenterHeaders(params)).params(paramsData).build().execute(jsonCallback);
        }
    }

    /***
     * 游客绑定状态
     * @param xyAccount
     * @param jsonCallback
     */
    public static void getVisitorStatus(String xyAccount, final JsonCallback<AccountBindBean> jsonCallback) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> paramsData = new HashMap<>();
        paramsData.put("xyAccount", xyAccount);
        Log.d(TAG, "getVisitorLogin: " + paramsData);
        // With a null account nothing is sent and the callback is never called.
        if (xyAccount != null) {
            OkHttpUtils.post().url(ApiConstant.GET_VISITOR_CHECKING_STATUS).headers(getUserCenterHeaders(params)).params(paramsData).build().execute(jsonCallback);
        }
    }

    /***
     * 游戏账号绑定
     * @param params
     * @param jsonCallback
     */
    public static void getVisitorBind(Map<String, String> params, final JsonCallback<AccountBindBean> jsonCallback) {
        // The caller's params are posted as given while the headers are signed over an empty map;
        // the QQ and WeChat bind calls below follow the same split.
        Map<String, String> paramsData = new HashMap<>();
        OkHttpUtils.post().params(params).url(ApiConstant.GET_VISITOR_ACCOUNT_BIND).headers(getUserCenterHeaders(paramsData)).build().execute(jsonCallback);
    }

    /***
     * 校验玄于账户是否重名
     * @param name
     * @param jsonCallback
     */
    public static void getVisitorUserNameVerification(String name, final JsonCallback<AccountBindBean> jsonCallback) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> paramsData = new HashMap<>();
        // name goes into the posted params; the signature is built from the empty paramsData.
        params.put("name", name);
        OkHttpUtils.post().params(params).url(ApiConstant.GET_USER_NAME_VERIFICATION).headers(getUserCenterHeaders(paramsData)).build().execute(jsonCallback);
    }

    /***
     * 传入授权成功后所得的openid和access_token 请求登录
     */
    public static void getQQData(Map<String, String> params, final JsonCallback<LoginResult> jsonCallback) {
        Map<String, String> paramsData = new HashMap<>();
        LOG.i("abc", "getUnionId params : " + params);
        OkHttpUtils.post().params(params).url(ApiConstant.GET_QQ_DATA).headers(getUserCenterHeaders(paramsData)).build().execute(jsonCallback);
    }

    /**
     * Posts the QQ access token to the unionid endpoint with no headers; the raw body goes to a
     * callback that must not be null.
     */
    public static void getUnionId(String tokenValue, final ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", tokenValue);
        //传入的参数包括unionid，才可以获取到unionid
        params.put("unionid", "1");
        //返回JSON格式数据，方便解析
        params.put("fmt", "json");
        LOG.i("abc", "getUnionId params : " + params);
        OkHttpUtils.post().params(params).url(ApiConstant.GET_QQ_UIONID).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LOG.i("abc", "onError: get unionid error =" + e.toString());
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int i) {
                LOG.i("abc", "onResponse: get unionid data " + response);
                callback.onResponse(response);
            }
        });
    }

    /***
     * 传入授权成功后所得的openid和access_token 请求绑定
     */
    public static void getQQBindData(Map<String, String> params, final JsonCallback<AccountBindBean> jsonCallback) {
        LOG.i("abc", "getUnionId params : " + params);
        Map<String, String> paramsData = new HashMap<>();
        OkHttpUtils.post().params(params).url(ApiConstant.GET_QQ_BIND_DATA).headers(getUserCenterHeaders(paramsData)).build().execute(jsonCallback);
    }


    /***
     *微信绑定
     * @param uuid
     * @param jsonCallback
     */
    public static void getWeiChatBind(String uuid, final JsonCallback<AccountBindBean> jsonCallback) {
        // The uuid is posted and the headers are signed over an empty map, as in the other bind
        // calls.
        Map<String, String> params = new HashMap<>();//封装参数
        params.put("uuid", uuid);
        LOG.i("abc", "get wei chat bind  params : " + params);
        //封装请求头
        Map<String, String> paramsData = new HashMap<>();
        OkHttpUtils.post().params(params).url(ApiConstant.GET_WEICHAT_BIND).headers(getUserCenterHeaders(paramsData)).build().execute(jsonCallback);
    }

    /***
     * @param params
     * @param jsonCallback
     */
    public static void getWeiChatBindQr(Map<String, String> params, final JsonCallback<AccountBindBean> jsonCallback) {

        LOG.i("abc", "get wei chat bind qr params : " + params);
        //封装请求头
        Map<String, String> paramsData = new HashMap<>();
        OkHttpUtils.post().params(params).url(ApiConstant.GET_WEICHAT_BIND_QR).headers(getUserCenterHeaders(paramsData)).build().execute(jsonCallback);
    }

    /***
     * QQ登录二维码绑定
     * @param context
     * @param type
     * @param jsonCallback
     */
    public static void getQQLoginQr(Context context, String type, final JsonCallback<AccountBindBean> jsonCallback) {
        // The account comes from the "xyAccount" preference and is added only when type equals
        // "binding", ignoring case; type must not be null, because equalsIgnoreCase is called on
        // it.
        String xyAccount = PreferenceUitl.getInstance(context).getString("xyAccount", null);
        Map<String, String> params = new HashMap<>();//封装参数
        params.put("type", type);
        if (type.equalsIgnoreCase("binding")) {
            params.put("xyAccount", xyAccount);
        }
        LOG.i("abc", "get qq login qr params : " + params);
        //封装请求头
        Map<String, String> paramsData = new HashMap<>();
        OkHttpUtils.post().params(params).url(ApiConstant.GET_QQ_LOGIN_QR).headers(getUserCenterHeaders(paramsData)).build().execute(jsonCallback);
    }

    /***
     * QQ登录轮询接口
     * @param sessionId
     * @param jsonCallback
     */
    public static void getQQLogin(String sessionId, final JsonCallback<LoginResult> jsonCallback) {
        // Polls a QQ login by session id; the headers are signed over an empty map.
        Map<String, String> params = new HashMap<>();//封装参数
        params.put("sessionId", sessionId);
        LOG.i("abc", "get qq login qr params : " + params);
        //封装请求头
        Map<String, String> paramsData = new HashMap<>();
        OkHttpUtils.post().params(params).url(ApiConstant.GET_QQ_LOGIN).headers(getUserCenterHeaders(paramsData)).build().execute(jsonCallback);
    }

    /***
     * QQ绑定轮询接口
     * @param sessionId
     * @param xyAccount
     * @param jsonCallback
     */
    public static void getQQBind(String sessionId, String xyAccount, final JsonCallback<AccountBindBean> jsonCallback) {
        // Polls a QQ bind by session id and account; the same empty-map signing is used.
        Map<String, String> params = new HashMap<>();//封装参数
        params.put("sessionId", sessionId);
        params.put("xyAccount", xyAccount);
        LOG.i("abc", "get qq login qr params : " + params);
        //封装请求头
        Map<String, String> paramsData = new HashMap<>();
        OkHttpUtils.post().params(params).url(ApiConstant.GET_QQ_BIND).headers(getUserCenterHeaders(paramsData)).build().execute(jsonCallback);
    }

    /**
     * Posts the game and channel ids with no headers; the callback gets the body as a String.
     */
    public static void getMarquee(String gameId, String channelId, final JsonCallback<String> jsonCallback) {
        Map<String, String> params = new HashMap<>();//封装参数
        params.put("gameId", gameId);
        params.put("channelId", channelId);
        LOG.i("abc", "get game marquee params : " + params);
        OkHttpUtils.post().params(params).url(ApiConstant.GET_MARQUEE).build().execute(jsonCallback);
    }

    /**
     * Posts the app id with the shared device headers.
     */
    public static void getNewUserConfigV2(String appId, final JsonCallback<String> jsonCallback) {
        Map<String, String> params = new HashMap<>();//封装参数
        params.put("appId", appId);
        LOG.i("abc", "get game marquee params : " + params);
        OkHttpUtils.post().params(params).headers(getHeader()).url(ApiConstant.GET_NEW_USER_CONFIG_V2).build().execute(jsonCallback);
    }

    /**
     * userName, channel and xyAccount are left out entirely when empty rather than sent blank;
     * uuid, appId, thirdId and packName are always put, even when null.
     */
    public static void getServerNumV3(String uuid, String appId, String userName, String channel, String xyAccount, String thirdId, String packName, final JsonCallback<String> jsonCallback) {
        Map<String, String> params = new HashMap<>();//封装参数
        params.put("uuid", uuid);
        params.put("appId", appId);
        if (!TextUtils.isEmpty(userName))
            params.put("userName", userName);
        if (!TextUtils.isEmpty(channel))
            params.put("channel", channel);
        if (!TextUtils.isEmpty(xyAccount))
            params.put("xyAccount", xyAccount);
        params.put("thirdId", thirdId);
        params.put("packName", packName);
        LOG.i("abc", "get game marquee params : " + params);
        OkHttpUtils.post().params(params).headers(getHeader()).url(ApiConstant.GET_SERVER_NUM_V3).build().execute(jsonCallback);
    }

    /**
     * Posts the caller's map unchanged with the shared device headers.
     */
    public static void cancelServerNumQueue(Map<String, String> params, final JsonCallback<String> jsonCallback) {
        LOG.i("abc", "get game marquee params : " + params);
        OkHttpUtils.post().params(params).headers(getHeader()).url(ApiConstant.CANCEL_SERVER_NUM_QUEUE).build().execute(jsonCallback);
    }

    /**
     * 获取手机验证码
     *
     * @param phoneNum
     * @param callback
     */
    @Deprecated
    public static void getPhoneCode(String appName, String phoneNum, String sendType, final ApiCallback callback) {
        // Deprecated code request; the raw body goes to the callback only if one is given.
        Map<String, String> params = new HashMap<>();
        params.put("appName", appName);
        params.put("phone", phoneNum);
        params.put("sendType", sendType);
        OkHttpUtils.post()
                .headers(getHeader())
                .url(ApiConstant.GET_PHONE_CODE)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LOG.i("onError", "onError");
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LOG.i("getPhoneCode", response);
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
    }

    /**
     * 获取验证码
     *
     * @param phoneNum
     * @param callback
     */
    public static void getVerifyCode(String appName, String phoneNum, String sendType, final ApiCallback callback) {
        // Same request shape as getPhoneCode, sent to a separate endpoint; the raw body goes to
        // the callback only if one is given.
        Map<String, String> params = new HashMap<>();
        params.put("appName", appName);
        params.put("phone", phoneNum);
        params.put("sendType", sendType);
        OkHttpUtils.post()
                .headers(getHeader())
                .url(ApiConstant.GET_VERIFY_CODE)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LOG.i("onError", "onError");
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LOG.i("getPhoneCode", response);
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
    }

    /**
     * 根据账号（手机号、邮箱）密码匹配登录
     *
     * @param appName
     * @param userName
     * @param password
     * @param mac
     * @param callback
     */
    public static void xyPWDLogin(String appName, String userName, String password, String mac, String loginType, final ApiCallback<BindResultInfo_SMS> callback) {
        // Password login; the reply is parsed into BindResultInfo_SMS before it reaches the
        // callback.
        Map<String, String> params = new HashMap<>();
        params.put("appName", appName);
        params.put("userName", userName);
        params.put("password", password);
        params.put("mac", mac);
        params.put("loginType", loginType);
        // 日志中不输出密码
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("password");
        LOG.i("xyPWDLogin", "xyPWDLogin:" + logParams.toString());

        OkHttpUtils.post()
                .headers(getHeader())
                .url(ApiConstant.GET_XY_LOGIN)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LOG.i("onError", "onError");
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LOG.i("xyPWDLogin", response);
                        if (callback != null) {
                            BindResultInfo_SMS bindResultInfo_sms = GsonUtil.parseJsonToBean(response, BindResultInfo_SMS.class);
                            callback.onResponse(bindResultInfo_sms);
                        }
                    }
                });
    }

    /**
     * 根据手机号短信验证码进行登录
     *
     * @param appName
     * @param phone
     * @param uuidInt
     * @param code
     * @param password
     * @param callback
     */
    @Deprecated
    public static void phnumberLogin(String appName, String phone, String uuidInt, String code, String password, final ApiCallback<BindResultInfo_SMS> callback) {
        // Deprecated phone login that posts the SMS code and the password together with uuidInt.
        Map<String, String> params = new HashMap<>();
        params.put("appName", appName);
        params.put("phone", phone);
        params.put("uuidInt", uuidInt);
        params.put("code", code);
        params.put("password", password);
        OkHttpUtils.post()
                .headers(getHeader())
                .url(ApiConstant.GET_PHNUMBER_LOGIN)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LOG.i("onError", "onError");
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LOG.i("phnumberLogin", response);
                        if (callback != null) {
                            BindResultInfo_SMS bindResultInfo_sms = GsonUtil.parseJsonToBean(response, BindResultInfo_SMS.class);
                            callback.onResponse(bindResultInfo_sms);
                        }
                    }
                });
    }

    /**
     * 玄于账号注册
     *
     * @param appName
     * @param userName
     * @param password
     * @param mac
     * @param callback
     */
    public static void xyRegister(String appName, String userName, String password, String mac, final ApiCallback<RegisterResult> callback) {
        // Posts the registration fields with the device headers; the reply is parsed into
        // RegisterResult.
        Map<String, String> params = new HashMap<>();
        params.put("appName", appName);
        params.put("userName", userName);
        params.put("password", password);
        params.put("mac", mac);
        OkHttpUtils.post()
                .headers(getHeader())
                .url(ApiConstant.GET_XY_REGISTER)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LOG.i("onError", "onError");
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LOG.i("xyRegister", response);
                        if (callback != null) {
                            RegisterResult baseResult = GsonUtil.parseJsonToBean(response, RegisterResult.class);
                            callback.onResponse(baseResult);
                        }
                    }
                });
    }

    /**
     * 获取生成的玄于帐号
     */
    @Deprecated
    public static void getXYAccount(String appName, String macEnhance, String mac, final ApiCallback<XYFastAccount> callback) {
        // Deprecated request for a generated account from the hashed identifiers; the reply is
        // parsed into XYFastAccount.
        Map<String, String> params = new HashMap<>();
        params.put("appName", appName);
        params.put("macEnhance", macEnhance);
        params.put("mac", mac);
        LOG.e("getXYAccount", "params:" + params.toString());
        OkHttpUtils.post()
                .headers(getHeader())
                .url(ApiConstant.GET_GENERATE_XYACCOUNT)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LOG.i("onError", "onError");
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LOG.i("getXYAccount", response);
                        if (callback != null) {
                            XYFastAccount baseResult = GsonUtil.parseJsonToBean(response, XYFastAccount.class);
                            callback.onResponse(baseResult);
                        }
                    }
                });
    }

    /**
     * 单机登录
     */
    public static void xyFastLogin(String appName, String macEnhance, String mac, String userName, String password, final ApiCallback<BindResultInfo_SMS> callback) {
        // Quick login with generated credentials; the reply is parsed into BindResultInfo_SMS, the
        // same type the other password logins return.
        Map<String, String> params = new HashMap<>();
        params.put("appName", appName);
        params.put("macEnhance", macEnhance);
        params.put("mac", mac);
        params.put("userName", userName);
        params.put("password", password);
        // 日志中不输出密码
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("password");
        LOG.i("xyFastLogin", "params:" + logParams.toString());
        OkHttpUtils.post()
                .headers(getHeader())
                .url(ApiConstant.GET_XY_FASTLOGIN)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LOG.i("onError", "onError");
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LOG.i("xyFastLogin", response);
                        if (callback != null) {
                            BindResultInfo_SMS bindResultInfo_sms = GsonUtil.parseJsonToBean(response, BindResultInfo_SMS.class);
                            callback.onResponse(bindResultInfo_sms);
                        }
                    }
                });

    }

    /**
     * 是否存在该玄于号
     *
     * @param xYAccount
     * @param callback
     */
    public static void isXYAccountExist(String xYAccount, final JsonCallback<XYBindInfo> callback) {
        // The key is spelled xYAccount; the signature covers it.
        Map<String, String> params = new HashMap<>();
        params.put("xYAccount", xYAccount);
        OkHttpUtils.post()
                .headers(getUserCenterHeaders(params))
                .url(ApiConstant.IS_XY_ACCOUNT_EXIT)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * 判断验证码是否超时
     *
     * @param phone
     * @param appName
     * @param code
     * @param callback
     */
    public static void checkSmsCode(String phone, String appName, String code, String type, final JsonCallback<BaseResult> callback) {
        Map<String, String> params = new HashMap<>();
        // The phone number is sent under the key userName.
        params.put("userName", phone);
        params.put("appName", appName);
        params.put("code", code);
        params.put("type", type);
        OkHttpUtils.post()
                .headers(getUserCenterHeaders(params))
                .url(ApiConstant.CHECK_SMS_CODE)
                .params(params)
                .build()
                .execute(callback);

    }

    /**
     * 验证码验证通过后修改密码
     *
     * @param xYAccount
     * @param phone
     * @param password
     * @param appName
     * @param code
     * @param callback
     */
    public static void setNewPWDByCode(String xYAccount, String phone, String password, String appName, String code, final JsonCallback<RePWDResult> callback) {
        // The password reset posts a fixed type of "reset" with the shared device headers and no
        // signature.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("appName", appName);
        params.put("code", code);
        params.put("type", "reset");
        // 日志中不输出密码
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("password");
        LOG.i("setNewPWDByCode", "params:" + logParams.toString());
        OkHttpUtils.post()
                .url(ApiConstant.SET_NEW_PWD_BYCODE)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);

    }

    /**
     * 根据带的xyAccount绑定手机号  即 根据当前登录所在的无绑定手机号的账号绑定手机号
     *
     * @param xYAccount
     * @param appName
     * @param phone
     * @param code
     * @param bindPhone
     * @param bindPhoneCode
     * @param callback
     */
    public static void phoneBind(String xYAccount, String appName, String phone, String code, String bindPhone, String bindPhoneCode, final JsonCallback<BaseResult> callback) {
        // Posts all seven entries, including a fixed type of "bind"; every entry is covered by the
        // signature.
        Map<String, String> params = new HashMap<>();
        params.put("xYAccount", xYAccount);
        params.put("appName", appName);
        params.put("phone", phone);
        params.put("code", code);
        params.put("bindPhone", bindPhone);
        params.put("bindPhoneCode", bindPhoneCode);
        params.put("type", "bind");
        LOG.e("phoneBind", "params:" + params.toString());
        OkHttpUtils.post()
                .headers(getUserCenterHeaders(params))
                .url(ApiConstant.PHONE_BIND)
                .params(params)
                .build()
                .execute(callback);

    }

    /**
     * 根据玄于号修改密码
     *
     * @param xYAccount
     * @param sourcePassword
     * @param newPassword
     * @param callback
     */
    public static void updatePWDByXYAccount(String xYAccount, String sourcePassword, String newPassword, final JsonCallback<RePWDResult> callback) {
        // Signed POST carrying the account with the old and new passwords.
        Map<String, String> params = new HashMap<>();
        params.put("xYAccount", xYAccount);
        params.put("sourcePassword", sourcePassword);
        params.put("newPassword", newPassword);
        OkHttpUtils.post()
                .headers(getUserCenterHeaders(params))
                .url(ApiConstant.UPDATE_PWD_BY_XYACCOUNT)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * 获取跑马灯消息
     * @param context
     * @param gameId
     * @param channel
     * @param terminal
     * @param callback
     */
    public static void getMessageList(Context context, String gameId, String channel, String terminal, final JsonCallback<List<MessageInfo>> callback){
        // Signed GET of the token only; the log lines surround the call that sends the request.
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        LOG.i(TAG, "getMessageList start");
        OkHttpUtils.get().url(ApiConstant.GET_MESSAGE_LIST)
                .headers(getUserCenterHeaders(params))
                .params(params).build().execute(callback);
        LOG.i(TAG, "getMessageList end");
    }

    /**
     * 跑马灯消息  上报接口
     */
    public static void messageBack(String messageId, String userTk, final JsonCallback<BaseResult> callback){
        // The token is passed in by the caller rather than read from InitInfo.
        Map<String, String> params = new HashMap<>();
        params.put("messageId", messageId);
        params.put("userTk",userTk);
        OkHttpUtils.get().url(ApiConstant.MESSAGE_BACK).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }

    /**
     * Reports a notice by its id; signed over that single entry.
     */
    public static void noticeMessageReport(String id, final JsonCallback<NoticeMessageResult> callback){
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        OkHttpUtils.get().url(ApiConstant.NOTICE_MESSAGE_REPORT).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }
    //游戏介绍
    public static void gameGuideDescription(String appId,String channel, final JsonCallback<GameGuideResult>  callback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("channel", channel);
        // DensityUtil.isPhone is called with a null context here.
        params.put("deviceType", !DensityUtil.isPhone(null) ? "1" : "2");//1 非手机端 2 手机端
        OkHttpUtils.get().url(ApiConstant.GAME_GUIDE_DESCRIPTION).headers(getUserCenterHeaders(params)).params(params).build()
                .execute(callback);
    }

    /**
     * 获取问卷
     * @param jsonCallback
     */
    public static void getQuestionInfo(String userTk, final JsonCallback<Questionnaire> jsonCallback){
        // Signed POST carrying only the token given by the caller.
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        OkHttpUtils.post().url(ApiConstant.GET_QUESTION_INFO).headers(getUserCenterHeaders(params)).params(params).build().execute(jsonCallback);
    }

    /**
     * 提交问卷
     * @param userTk
     * @param userAnswer
     * @param jsonCallback
     */
    public static void submitQuestion(String userTk, String userAnswer, final JsonCallback<BaseResult> jsonCallback){
        // The answers are posted as one string, signed together with the token.
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        params.put("userAnswer", userAnswer);
        OkHttpUtils.post().url(ApiConstant.SUBMIT_QUESTIONNAIRE).headers(getUserCenterHeaders(params)).params(params).build().execute(jsonCallback);
    }

    /***
     * 问卷调查领取Y币
     * @param userTk
     * @param syhdQuestionnaireId
     * @param jsonCallback
     */
    public static void receiveYCoin(String userTk, String syhdQuestionnaireId, final JsonCallback<BaseResult> jsonCallback){
        // Claims the questionnaire reward; signed over the token and the questionnaire id.
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        params.put("syhdQuestionnaireId", syhdQuestionnaireId);
        OkHttpUtils.post().url(ApiConstant.RECEIVE_YCOIN).headers(getUserCenterHeaders(params)).params(params).build().execute(jsonCallback);
    }

    /***
     * 新消息提示查询接口
     * @param context
     * @param jsonCallback
     */
    public static void messageQuery(final Context context, final JsonCallback<BaseModel<MessageQueryResult>> jsonCallback) {
        // Parses the body here instead of handing the JsonCallback to the transport, so that a
        // parse failure can be routed to onError.
        Map<String, String> params = new HashMap<>();
        String userTk = InitInfo.getUserTk(context);
        params.put("userTk", userTk);
        OkHttpUtils.get().url(ApiConstant.MESSAGE_QUERY).headers(getUserCenterHeaders(params)).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                if (jsonCallback != null) {
                    jsonCallback.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int i) {
                // A parse failure is printed and reported to the callback through onError.
                try {
                    // The try also wraps jsonCallback.onResponse, so if the callback itself
                    // throws, the same exception is then delivered to its onError.
                    BaseModel<MessageQueryResult> messageQueryResultBaseModel = GsonUtil.jsonToBaseModel(response, MessageQueryResult.class);

                    if (jsonCallback != null) {
                        jsonCallback.onResponse(messageQueryResultBaseModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (jsonCallback != null) {
                        jsonCallback.onError(e);
                    }
                }
            }
        });
    }

    /**
     * 消息中心查询是否有代金券可领取
     * @param context
     * @param channelName
     * @param gameCode
     * @param couponCode
     * @param messageId
     * @param callback
     */
    public static void getCoupon(Context context, String channelName, String gameCode,String couponCode, String messageId, final JsonCallback<ReceiveStatus> callback){
        // Signed GET carrying the token, the coupon code and the message id.
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        params.put("couponCode", couponCode);
        params.put("messageId", messageId);

        OkHttpUtils.get().url(ApiConstant.MEG_GET_COUPON).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }

    /***
     * 玄宝签到获取积分
     * @param token
     * @param callback
     */
    public static void addSyhdIntegrallDetail(String token, String videoId, final JsonCallback<AddPointBean> callback){
        // Signed POST of the token and the id under the key "id".
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("id", videoId); //构建签到时的视频Id传0
        OkHttpUtils.post().url(ApiConstant.INTEGRAL_ADDSYHDINTEGRALLDETAIL).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }

    /***
     * 获取每日加分任务数据
     * @param userTk
     * @param callback
     */
    public static void getScoreTask(String userTk,final JsonCallback<ScoreTaskBean> callback){
        // The 1 passed to HashMap is only an initial capacity hint.
        Map<String, String> params = new HashMap<>(1);
        params.put("token",userTk);
        OkHttpUtils.post().url(ApiConstant.GET_SCORE_TASK).headers(getUserCenterHeaders(params)).params(params).build().execute(callback);
    }

    /***
     * 获取我的积分
     * @param userTk
     * @param callback
     */
    public static void getMyScore(String userTk, final JsonCallback<String> callback){
        Map<String, String> params = new HashMap<>(1);
        params.put("token",userTk);
        // Unlike getScoreTask, this score request carries no headers at all.
        OkHttpUtils.post().url(ApiConstant.GET_MY_SCORE).params(params).build().execute(callback);
    }

    /***
     * 获取积分明细数据
     * @param userTk
     * @param pageSize
     * @param currentPage
     * @param callback
     */
    public static void getScoreDetail(String userTk, int pageSize, int currentPage, final JsonCallback<List<ScoreDetailBean>> callback) {
        // Three entries go into a map created with capacity 1; the map grows as needed.
        Map<String, String> params = new HashMap<>(1);
        params.put("token", userTk);
        params.put("pageSize", pageSize + "");
        params.put("currentPage", currentPage + "");
        OkHttpUtils.post().url(ApiConstant.GET_SCORE_DETAIL).params(params).build().execute(callback);
    }

    /***
     * 获取积分礼包
     * @param userTk
     * @param callback
     */
    public static void getGiftPackageList(String userTk,String appId,final JsonCallback<List<GiftPackageBean>> callback) {
        // showDevice combines two tests. Examples: a cloud-stream app on a TV gives "3", on a
        // phone "2"; a non-stream app on a TV gives "1", on a phone "0".
        boolean isTV = !DensityUtil.isPhone(Launcher.activity);
        String showDevice = "";
        if (CloudUtil.isStreamApp()) {
            showDevice = isTV ? "3" : "2";
        } else {
            showDevice = isTV ? "1" : "0";
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", userTk);
        params.put("appId", appId);
        // A fixed version of "2" is sent with every gift list request.
        params.put("version", "2");
        params.put("showDevice", showDevice);  //0  安卓手机  1 安卓盒子  2 安卓云游戏  3 安卓云游戏盒子
        OkHttpUtils.post().url(ApiConstant.GET_GIFT_PACKAGE_LIST).params(params).build().execute(callback);
    }

    /***
     * 礼包兑换
     * @param userTk
     * @param packageId
     * @param callback
     */
    public static void exchangeGiftPackage(String userTk, String packageId, Map<String, String> headers,final JsonCallback<Integer> callback) {
        // The headers come from the caller, so whether this exchange is signed depends on what the
        // caller passes.
        Map<String, String> params = new HashMap<>();
        params.put("token", userTk);
        params.put("packageId", packageId);
        OkHttpUtils.post().url(ApiConstant.EXCHANGE_GIFT_PACKAGE).headers(headers).params(params).build().execute(callback);
    }

    /***
     * 我的礼包
     * @param token
     * @param callback
     */
    public static void getMyGiftPackageList(String token,Map<String, String> header,final JsonCallback<MyGiftPackageBean> callback) {
        // Derives showDevice the same way as getGiftPackageList and uses the caller's headers.
        boolean isTV = !DensityUtil.isPhone(Launcher.activity);
        String showDevice = "";
        if (CloudUtil.isStreamApp()) {
            showDevice = isTV ? "3" : "2";
        } else {
            showDevice = isTV ? "1" : "0";
        }
        Map<String, String> params = new HashMap<>();
        params.put("token",token);
        params.put("showDevice", showDevice);  //0  安卓手机  1 安卓盒子  2 安卓云游戏  3 安卓云游戏盒子
        OkHttpUtils.post().url(ApiConstant.MY_GIFT_PACKAGE_LIST).headers(header).params(params).build().execute(callback);
    }

    /***
     * 礼包详情
     * @param userTk
     * @param packageId
     * @param callback
     */
    public static void getGiftPackageDetail(String userTk, String packageId,final JsonCallback<GiftPackageDetailBean> callback) {
        // Posts the token and package id with no headers.
        Map<String, String> params = new HashMap<>();
        params.put("token",userTk);
        params.put("packageId",packageId);
        OkHttpUtils.post().url(ApiConstant.GIFT_PACKAGE_DETAIL).params(params).build().execute(callback);
    }

    /**
     * 获取所有下载地址
     * @param jsonCallback
     */
    public static void getDownloadUrl(final JsonCallback<RequestDownloadBean> jsonCallback) {
        // Posts with no params or headers.
        OkHttpUtils.post().url(ApiConstant.GET_DOWNLOAD_URI_V2).build().execute(jsonCallback);
    }

    /**
     * 获取完善用户信息
     */
    public static void getUserInfo(String yAccount,JsonCallback<UserInfoModule> jsonCallback){
        // The account goes under the key xyAccount, with no headers.
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount",yAccount);
        OkHttpUtils.post().url(ApiConstant.GET_UPORT_BY_XY_ACCOUNT).params(params).build().execute(jsonCallback);
    }

    /**
     * 提交完善信息
     */
    public static void submitUserInfo(Map<String, String> params, JsonCallback<UserInfoModule> jsonCallback){
        // Posts the caller's map unchanged, with no headers.
        OkHttpUtils.post().url(ApiConstant.SUBMIT_USER_INFO).params(params).build().execute(jsonCallback);
    }

    /**
     * 获取邀请码
     * @param params
     * @param jsonCallback
     */
    public static void getInvitationCode(Map<String, String> params, final JsonCallback<InvitationCode> jsonCallback){
        // Posts the caller's map with no headers; the reply is parsed into InvitationCode.
        OkHttpUtils.post().url(ApiConstant.GET_INVIATION_CODE).params(params).build().execute(jsonCallback);
    }

    /**
     * Posts the caller's map with no headers; the reply is parsed into AddInvitationCode.
     */
    public static void addUserInvitationRecord(Map<String, String> params, final JsonCallback<AddInvitationCode> jsonCallback){
        OkHttpUtils.post().url(ApiConstant.ADD_USER_INVITATION_RECORD).params(params).build().execute(jsonCallback);
    }

    /**
     * 检查更新
     */
    public static void checkNewVersion(Map<String, String> params, final JsonCallback<CheckVersion> jsonCallback){
        // Version check as a GET of the caller's params, with no headers.
        OkHttpUtils.get().url(ApiConstant.UPDATE_URL_HOST).params(params).build().execute(jsonCallback);
    }

    public static void configParams(Map<String, String> params, final JsonCallback<String> jsonCallback){
        // Config fetch as a GET of the caller's params with the shared device headers.
        OkHttpUtils.get().url(ApiConstant.DAT_CONFIG_PARAMS).params(params).headers(getHeader()).build().execute(jsonCallback);
    }

    /***
     * 离线游戏下载
     * @param params
     * @param callback
     */
    public static void offlineGame(Map<String, String> params, final JsonCallback<OfflineGame> callback){
        // GET of the caller's params with no headers; the reply is parsed into OfflineGame.
        OkHttpUtils.get().url(ApiConstant.OFFLINE_GAME).params(params).build().execute(callback);
    }

    /**
     * 获取实名认证开关状态(是否可以直接跳过实名认证)
     */
    public static void certificationSwitch(final JsonCallback<CardResult> callback) {
        // Sends app id, channel, cloud account and device type, with no headers; the account is
        // read through Launcher.activity.
        String xyCloudUsername = InitInfo.getXyCloudUsername(Launcher.activity);
        Map<String, String> params = new HashMap<>();
        params.put("appid", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("xyAccount", xyCloudUsername); // 玄关账号
        params.put("deviceType", !DensityUtil.isPhone(null) ? "1" : "2");
        OkHttpUtils.post().url(ApiConstant.GET_SWITCH).params(params)
                .build().execute(callback);
    }

    //获取用户实名认证状态
    public static void getCertificationState(JsonCallback<CertificationState> callback) {
        // Posts only the stored cloud account.
        String xyCloudUsername = InitInfo.getXyCloudUsername(Launcher.activity);
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", xyCloudUsername);
        OkHttpUtils.post().url(ApiConstant.CERTIFICATION_STATE)
                .params(params)
                .build().execute(callback);
    }

    //用户登录状态上报
    public static void postLoginState(int state, JsonCallback<LoginState> callback) {
        // The two switch values from CertificationHelper are turned into text by concatenation and
        // sent with the session id.
        String xyCloudUsername = InitInfo.getXyCloudUsername(Launcher.activity);
        Map<String, String> params = new HashMap<>();
        params.put("appid", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("xyAccount", xyCloudUsername);
        params.put("reportedType", state + ""); // 上报类型 1.登录 2.切换账号 3.退出登录
        params.put("deviceType", !DensityUtil.isPhone(null) ? "1" : "2");
        params.put("limitLoginTimeSwitch", CertificationHelper.getInstance().getLimitLoginTimeSwitch() + "");
        params.put("sessionId", Utils.getSessionId());
        params.put("reportSwitch", CertificationHelper.getInstance().getReportSwitch() + "");
        OkHttpUtils.post().url(ApiConstant.POST_LOGIN_STATE).params(params)
                .build().execute(callback);
    }

    //获取实名用户信息
    public static void getUsernameInfo(JsonCallback<RealInfo> callback) {
        // Posts only the stored cloud account; the reply is parsed into RealInfo.
        String xyCloudUsername = InitInfo.getXyCloudUsername(Launcher.activity);
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", xyCloudUsername);
        OkHttpUtils.post().url(ApiConstant.GET_USER_REAL_NAME_INFO)
                .params(params)
                .build().execute(callback);
    }

    /**
     * The caller's map is both posted and signed; the reply goes to a raw StringCallback.
     */
    public static void appQrCodeInfo(Map<String, String> params, final StringCallback callback) {
        OkHttpUtils.post()
                .url(ApiConstant.APP_QR_CODE_INFO)
                .params(params)
                .headers(getUserCenterHeaders(params))
                .build()
                .execute(callback);
    }

    //支付时判断是否需要实名认证
    public static void payCheck(String money, JsonCallback<PayCheckResult> callback) {
        // The amount is sent as the string given, with the app, channel, account and device type.
        String xyCloudUsername = InitInfo.getXyCloudUsername(Launcher.activity);
        Map<String, String> params = new HashMap<>();
        params.put("appid", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("xyAccount", xyCloudUsername);
        params.put("payAmount", money);
        params.put("deviceType", !DensityUtil.isPhone(null) ? "1" : "2");
        OkHttpUtils.post().url(ApiConstant.PAY_CHECK)
                .params(params)
                .build().execute(callback);
    }

    /***
     * 获取游戏默认分辨率
     * @param callback
     */
    public static void getDefaultResolution( final JsonCallback<DefaultResolituon> callback) {
        // Asks for the game's default resolution, keyed by app id, sdk type and account, with no
        // headers.
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        // A null presenter or an empty sdk type falls back to the same fixed default id that
        // getHeartBeat uses.
        String sdkType = Launcher.presenter != null ? Launcher.presenter.getSdkType() : null;
        if (TextUtils.isEmpty(sdkType))
            sdkType = "hmy";
        params.put("thirdId", sdkType);//第三方标识
        String xyCloudUsername = InitInfo.getXyCloudUsername(Launcher.activity);
        params.put("xyAccount", xyCloudUsername); // 玄关账号
        Log.i("xyz", "获取默认的分辨率 params : " + params.toString());
        OkHttpUtils.post().url(ApiConstant.DEFAULT_RESOLUTION).params(params)
                .build().execute(callback);
    }

    /***
     * 玄宝账号注册
     * @param params
     * @param callback
     */
    public static void xyAccountReg(Map<String, String> params, final JsonCallback<AccountRegResult> callback) {
        // Posts the caller's registration map with the shared device headers.
        OkHttpUtils.post()
                .url(ApiConstant.XY_ACCOUNT_REG)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * 获取手机验证码-新
     */
    public static void sendMessage(String phnum, String type, final JsonCallback<SendMessage> callback) {
        // The app name comes from DatConfigManager rather than from Launcher.mAppName.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phnum);
        params.put("appName", DatConfigManager.getInstance().getAppName());
        params.put("sendType", type);
        OkHttpUtils.post()
                .url(ApiConstant.SEND_MESSAGE)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /***
     * 玄宝登录-验证码登录
     */
    public static void messageLogin(Map<String, String> params, final JsonCallback<LoginResult> callback) {
        // Posts the caller's map with the shared device headers; the reply is parsed into
        // LoginResult.
        OkHttpUtils.post()
                .url(ApiConstant.MESSAGE_LOGIN)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /***
     * 用户自动登陆接口 这是根据  userTk 登录的
     */
    public static void autoLogin(String userTk, final JsonCallback<LoginResult> callback)  {
        // Posts only the stored token with the shared device headers.
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);

        OkHttpUtils.post()
                .url(ApiConstant.AUTO_LOGIN)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /***
     * 通过账号密码登陆 (包含手机号登录以及用户名登录)
     * @param userName 用户名
     * @param password 用户密码
     * @param mac 唯一标识
     * @param loginType mobile(手机登录)  username(用户名登录)
     * @param callback
     */
    public static void xyPasswordLogin(String userName, String password, String mac, String loginType, final JsonCallback<LoginResult> callback) {
        // App id and app name are read from DatConfigManager; loginType switches between phone
        // login and user-name login.
        Map<String, String> params = new HashMap<>();
        params.put("appId",DatConfigManager.getInstance().getAppid());
        params.put("appName",DatConfigManager.getInstance().getAppName());//String类型，简介：应用名称
        params.put("userName", userName);
        params.put("password", password);
        params.put("mac", mac);

        params.put("loginType", loginType);       //登陆方式类型  username或mobile

        OkHttpUtils.post()
                .url(ApiConstant.XY_PASSWORD_LOGIN)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /***
     * 展示二维码
     */
    public static void appQrCodeShow(Map<String, String> params,  final JsonCallback<QrShowResult> callback)  {
        // Posts the caller's map with the shared device headers; the reply is parsed into
        // QrShowResult.
        OkHttpUtils.post()
                .url(ApiConstant.APP_QR_CODE_SHOW)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /***
     * TV结果查询
     */
    public static void appQrCodeQuery(String eventId, final JsonCallback<QrScanResult> callback)  {
        // Polls a QR event by id; the reply is parsed into QrScanResult.
        Map<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        OkHttpUtils.post()
                .url(ApiConstant.APP_QR_CODE_QUERY)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /***
     * 手机扫码登陆
     *
     * @param callback
     */
    public static void appQrCodeScan(String eventId, final JsonCallback<LoginResult> callback)  {
        // Completes a QR login by event id; the reply is parsed into LoginResult.
        Map<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        OkHttpUtils.post()
                .url(ApiConstant.APP_QR_CODE_SCAN)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /***
     *  修改密码 （重置密码）
     */
    public static void setNewPwdByCode(Map<String, String> params, final JsonCallback<SetNewPwdResult> callback)  {

        // Posts the caller's reset map with the shared device headers.
        OkHttpUtils.post()
                .url(ApiConstant.SET_NEW_PWD_BY_CODE)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /***
     * 退出登录
     * @param userTk
     * @param callback
     */
    public static void userExitLogin(String userTk, final JsonCallback<UserExit> callback) {
        // Posts only the given token with the shared device headers.
        Map<String,String>params= new HashMap<>();
        params.put("userTk",userTk);
        OkHttpUtils.post()
                .url(ApiConstant.USER_EXIT_LOGIN)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }
    /***
     * 玄宝账号第三方登录
     * @param params
     * @param callback
     */
    public static void tripartiteLogin(Map<String, String> params, final JsonCallback<LoginResult> callback) {
        // Posts the caller's third-party login map with the shared device headers.
        OkHttpUtils.post()
                .url(ApiConstant.TRIPARTITE_LOGIN)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * GET with no params and only the shared device headers.
     */
    public static void getWxQr(final JsonCallback<WxQrInfo> callback) {
        OkHttpUtils.get().url(ApiConstant.GET_WX_QR).headers(getHeader()).build().execute(callback);
    }

    /**
     * Logs in by the uuid from the WeChat QR flow, sent as a GET.
     */
    public static void userWeChatLogin(String uuid, final JsonCallback<LoginResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        OkHttpUtils.get()
                .url(ApiConstant.USER_WE_CHAT_LOGIN)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /***
     * 微信手机账户绑定
     */
    public static void wxPhoneLoginNew(Map<String, String> params, final JsonCallback<LoginResult> callback) {
        // Posts the caller's binding map with the shared device headers.
        OkHttpUtils.post()
                .url(ApiConstant.WX_PHONE_LOGIN)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }


    /**
     * 玄于游戏机数据分析上报
     * @param params
     * @param callback
     */
    public static void mathineTypeLog(Map<String, String> params, final JsonCallback<String> callback) {
        // Posts the caller's map with the shared device headers; the overload further down builds
        // that map from saved session data.
        OkHttpUtils.post()
                .url(ApiConstant.MACHINE_TYPE_LOG)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /***
     * 云游戏帧率检测
     */
    public static void checkFPS(Map<String, String> params, final JsonCallback<CheckFPS> callback) {
        // Posts the caller's frame-rate data with the shared device headers.
        OkHttpUtils.post()
                .url(ApiConstant.CHECK_FPS)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /***
     * 获取游戏攻略
     * @param callback
     */
    public static void getGameGuideList(final JsonCallback<List<CloudGameBannerItem>> callback) {
        // No params; the headers are signed over the empty map.
        Map<String, String> params = new HashMap<>();
        OkHttpUtils.get().url(ApiConstant.GAME_GUIDE_LIST).params(params).headers(getUserCenterHeaders(params)).build().execute(callback);
    }

    /**
     * Posts the caller's map with the shared device headers; the reply is parsed into
     * LauncherErrorConfig.
     */
    public static void getErrorLauncherConfig(Map<String, String> params, final JsonCallback<LauncherErrorConfig> callback) {
        OkHttpUtils.post()
                .url(ApiConstant.LAUNCH_FAIL_CONFIG_GET)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Puts reportType "2" into the caller's own map, so the caller sees that entry afterwards;
     * with a null map the entry is skipped.
     */
    public static void runTypeReport(Map<String, String> params, final JsonCallback<String> callback) {
        if (params != null)
            params.put("reportType", "2");
        OkHttpUtils.post()
                .url(ApiConstant.LAUNCH_RUN_TYPE_REPORT)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Reports download status only when a startSessionId was saved; otherwise nothing is sent.
     */
    public static void reportDownloadStatus(String status) {
        Map<String, String> params = new HashMap<>();
        String startSessionId = PreferenceUitl.getInstance(Launcher.activity).getString("startSessionId", "");
        if (!TextUtils.isEmpty(startSessionId)) {
            params.put("startSessionId", startSessionId);
            params.put("zipDownload", status);
            // Both handlers are empty, so the result of the report is discarded.
            runTypeReport(params, new JsonCallback<String>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(String response) {

                }
            });
        }
    }

    /**
     * Same as reportDownloadStatus, but the status goes under zipInstall instead of zipDownload.
     */
    public static void reportUnzipStatus(String status) {
        Map<String, String> params = new HashMap<>();
        String startSessionId = PreferenceUitl.getInstance(Launcher.activity).getString("startSessionId", "");
        if (!TextUtils.isEmpty(startSessionId)) {
            params.put("startSessionId", startSessionId);
            params.put("zipInstall", status);
            runTypeReport(params, new JsonCallback<String>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(String response) {

                }
            });
        }
    }

    /**
     * Stores the reason as an int under the "StartReasion" preference in Launcher.activity's
     * store.
     */
    public static void setStartReasion(int reasion) {
        PreferenceUitl.getInstance(Launcher.activity).saveInt("StartReasion", reasion);
    }

    /***
     * 获取游戏公告
     * @param params
     * @param callback
     */
    public static void getGameNotice(Map<String, String> params, final JsonCallback<GameNoticeResult> callback) {
        // Posts the caller's map with the shared device headers; the reply is parsed into
        // GameNoticeResult.
        OkHttpUtils.post()
                .url(ApiConstant.GET_NOTICE)
                .headers(getHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Builds the launch report from the saved startSessionId, the given flag and the stored cloud
     * account.
     */
    public static void mathineTypeLog(Context context, String flag) {//flag 1-正常开启或重启游戏 ；2-恢复进程开启或重启游戏
          String startSessionId= PreferenceUitl.getInstance(context).getString("startSessionId","");
          LOG.i("Api", "startSessionId:"+startSessionId);
        // With no saved session id the report is skipped.
        if (TextUtils.isEmpty(startSessionId)) {
            return;
        }
        String xyCloudUsername= InitInfo.getXyCloudUsername(context);
        Map<String, String> params = new HashMap<>();
        params.put("startSessionId",startSessionId);
        params.put("startFlag",flag);
        params.put("userId",xyCloudUsername);
        // The anonymous callback's methods have no @Override but still implement JsonCallback;
        // both are empty, so the reply is ignored.
        mathineTypeLog(params, new JsonCallback<String>() {
            public void onError(Exception exception) {

            }

            public void onResponse(String str) {

            }
        });
    }

    /***
     * 获取道具列表
     * @param params
     * @param callback
     */
    public static void getGoodsList(Map<String, String> params, final JsonCallback<List<GoodsVip>> callback) {
        // The caller's map is both sent and signed.
        OkHttpUtils.get()
                .url(ApiConstant.GOODS_LIST)
                .params(params)
                .headers(getUserCenterHeaders(params))
                .build()
                .execute(callback);
    }

    /***
     * 下单支付接口
     * @param params
     * @param callback
     */
    public static void placeOrder(VipOrderParams params, final JsonCallback<VipOrderInfo> callback) {
        // Sends the order as a JSON body made by GsonUtil.bean2Json instead of form params, with
        // the shared device headers and no signature.
        OkHttpUtils.postString()
                .content(GsonUtil.bean2Json(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(ApiConstant.PLACE_ORDER)
                .headers(getHeader())
                .build()
                .execute(callback);
    }

    /***
     * 查询订单信息
     * @param orderNo
     * @param callback
     */
    public static void getOrderInfo(String orderNo, final JsonCallback<VipOrderResult> callback) {
        // Signed GET by order number; the reply is parsed into VipOrderResult.
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        OkHttpUtils.get()
                .url(ApiConstant.GET_ORDER_INFO)
                .params(params)
                .headers(getUserCenterHeaders(params))
                .build()
                .execute(callback);
    }

    /***
     * 获取会员信息
     * @param xyAcount
     * @param callback
     */
    public static void getVipUserInfo(String xyAcount, final JsonCallback<VipInfo> callback) {
        // The key is spelled xyAcount; signed over that entry.
        Map<String, String> params = new HashMap<>();
        params.put("xyAcount", xyAcount);
        OkHttpUtils.get()
                .url(ApiConstant.VIP_USER_INFO)
                .params(params)
                .headers(getUserCenterHeaders(params))
                .build()
                .execute(callback);
    }

    /***
     * 获取海马云初始化参数
     * @param callback
     */
    public static void getPrivilinConfig(final JsonCallback<PrivilinConfig> callback) {
        // If no account is logged in, nothing is sent and the callback is never called.
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (loginResult != null) {
            Map<String, String> params = new HashMap<>();
            params.put("xyAccount", loginResult.getXyAccount());
            params.put("appId", String.valueOf(Launcher.mAppId));
            params.put("channel", Launcher.mChannel);
            params.put("uuid", MQTTHelper.getAndroidId());
            params.put("token", InitInfo.getUserTk(Launcher.activity));
            params.put("sessionId", Utils.getSessionId());
            // Goes through Api.post, so the headers are signed over these six entries.
            Api.post(params, ApiConstant.GET_HMY_INIT_PARAMS, callback);
        }
    }

    /***
     * 获取语音输入信息
     * @param callback
     */
    public static void getInputInfo(String eventId, final StringCallback callback) {
        // Posts the event id with no headers; the reply goes to a raw StringCallback.
        Map<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        OkHttpUtils.post().url(ApiConstant.GET_INPUT_INFO).params(params).build().execute(callback);
    }

    /**
     * Posts the phone number with no headers; the reply goes to a raw StringCallback.
     */
    public static void getPhoneBindState(String phnumber, final StringCallback stringCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone",phnumber);
        OkHttpUtils.post().url(ApiConstant.PHONE_NUM_IS_BIND).params(params).build().execute(stringCallback);
    }

    /**
     * Two-method callback used by the string-based adapters; several callers use it as a raw type
     * and pass either a String or a parsed bean.
     */
    public interface ApiCallback<T> {
        /**
         * The exception may be null, for example when the offline checks in this class report a
         * missing network.
         */
        void onError(Exception exception);

        /**
         * Gets either the raw body or the bean parsed by the adapter, depending on the calling
         * method.
         */
        void onResponse(T response);
    }
}
