/*
 * Wraps the WeChat open SDK for the plugin. It starts an OAuth login, or, when WeChat is missing,
 * can open a QR-code login dialog. It also sends text and webpage shares and dispatches every
 * response WeChat returns. A login response's code is exchanged through Api.wxPhoneLoginNew for a
 * LoginResult, which is cached here and broadcast within the app package. Payment and mini-program
 * responses are reported through StvPay.payCallback and finish the activity passed in. A
 * successful share sends its own broadcast.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.paylib.StvPay;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.ysdk.utils.DeviceState;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登陆助手类（单例）
 */

public class WxLoginHelper {

    /**
     * Both share methods send to this scene, and nothing in this class changes it.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
    private LoginResult mLoginResult;
    private AsyncAccount asyncAccount;

    private static WxLoginHelper wxLoginHelper;

    public static final String WX_LOGIN_ACTION = "com.lordalia.remote.wx.login.received";
    public static final String WX_LOGIN_INFO = "wx_login_info";
    
    private WxLoginHelper() {
    }

    public static WxLoginHelper getInstance() {
        if (wxLoginHelper == null)
            wxLoginHelper = new WxLoginHelper();
        return wxLoginHelper;
    }

    //注册微信登陆
    public boolean regToWeichat(Context context, String appid) {
        // Defaults to opening the QR-code dialog when WeChat is not installed.
        return regToWeichat(context, appid, true);
    }

    /**
     * 注册微信登陆接口
     *
     * @param context      上下文
     * @param appid        微信appid
     * @param needOpenTVQr 检测是否安装微信，未安装时是否展开二维码（默认展开）
     * @return true：微信已安装
     * @function：1. 检测是否安装微信， 2. 返回未安装微信情况
     */
    public boolean regToWeichat(Context context, String appid, boolean needOpenTVQr) {
        // The API object is built from the launcher's context. The context argument is only used
        // for toasts and the dialog.
        IWXAPI api = WXAPIFactory.createWXAPI(Launcher.getInstance().getContext(), appid, false);
        api.registerApp(appid);
        boolean isInstall = api.isWXAppInstalled();
        if (isInstall) {
            ToastUtil.show(context, "正在唤起微信登录，稍后请点击“确认登录”按钮");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "plugin_wx_login";
            LOG.i("WxLoginHelper", "login wx... appid = " + appid);
            // The result arrives asynchronously as a SendAuth.Resp passed to requsetWxLoginInfo.
            api.sendReq(req);
            // true only means the request was handed to WeChat, not that login succeeded.
            return true;
        } else {

            if (needOpenTVQr) {
                // When getOrientation returns 1, no toast or dialog is shown and the method just
                // returns false.
                if (DeviceState.getOrientation(context) != 1) {
                    ToastUtil.show(context, "未安装微信，可使用扫码方式登录");
                    LoginTvDialog loginTvDialog = new LoginTvDialog(context, 1);
                    loginTvDialog.setLoginCompleteListener(new LoginTvDialog.LoginCompleteListener() {
                        @Override
                        public void onComplete() {
                            // Completing the QR login closes it through Launcher.
                            Launcher.getInstance().dismissLoginTv();
                        }
                    });
                    loginTvDialog.show();
                }
            } else {
                ToastUtil.show(context, "未安装微信");
            }

            return false;
        }
    }

    //分享文字
    public void shareText(Context context, String text) {
        // Uses the configured app id from DatConfigManager. registerApp is not called here, unlike
        // in regToWeichat.
        IWXAPI api = WXAPIFactory.createWXAPI(Launcher.getInstance().getContext(),
                DatConfigManager.getInstance().getWxAppId(), false);
        // 初始化一个 WXTextObject 对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        // 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // 发送文本类型的消息时，title字段不起作用
        msg.description = text;

        // 构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = mTargetScene;

        // 调用 api 接口发送数据到微信
        api.sendReq(req);
    }

    //网址分享
    public void shareWebUrl(Context context, String url, String webTitle, String webDesc) {
        IWXAPI api = WXAPIFactory.createWXAPI(Launcher.getInstance().getContext(),
                DatConfigManager.getInstance().getWxAppId(), false);
        // 初始化一个 WXWebpageObject 对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = webTitle;
        msg.description = webDesc;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.xy_icon);
        // The thumbnail is always the bundled xy_icon drawable, whatever the page is.
        msg.thumbData = ShareUtil.bmpToByteArray(thumb, true); // 设置缩略图
        // 构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = mTargetScene;
        // 调用 api 接口发送数据到微信
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type, so "text" at 12345 ms gives "text12345".
        // Two requests of the same type in the same millisecond get the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 是否安装了微信客户端
     *
     * @return 是否安装了微信客户端
     */
    public boolean isWeChatInstalled(Context context) {
        String weixinAppId = DatConfigManager.getInstance().getWxAppId();
        IWXAPI msgApi = WXAPIFactory.createWXAPI(Launcher.getInstance().getContext(), weixinAppId, false);
        return msgApi.isWXAppInstalled();
    }

    //处理微信请求
    public void requsetWxLoginInfo(final Context context, BaseResp resp) {

        // resp must be non-null, because toString is called before any type check.
        Log.i("requsetWxLoginInfo", "resp:" + resp.toString());

        if (resp instanceof SendAuth.Resp) {
            // Only ERR_OK goes on to the server exchange. User cancel and any other error code end
            // here without a callback.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                //登录成功
                SendAuth.Resp newResp = (SendAuth.Resp) resp;
                //获取微信传回的code
                String code = newResp.code;
                Map<String, String> params = new HashMap<>();
                // The one-time code from WeChat is sent with the configured app name. The server,
                // not this class, turns it into login data.
                params.put("code", code);
                params.put("appName", DatConfigManager.getInstance().getAppName());
                Api.wxPhoneLoginNew(params, new JsonCallback<LoginResult>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtil.show(context, "微信登录失败");
                        LOG.e("wxPhoneLogin", "error:" + e.toString());
                    }

                    @Override
                    public void onResponse(LoginResult response) {
                        if (LOG.DEBUG) {
                            LOG.e("requsetWxLoginInfo", "" + response);
                        }
                        // A null result is only logged, so no broadcast is sent and waiting
                        // receivers hear nothing.
                        if (response == null) {
                            LOG.e("wxPhoneLogin", "wxPhoneLogin faild json is ");
                        } else {
                            try {
                                // Exceptions from building or sending the broadcast are caught so
                                // the network callback does not throw.
                                sendLoginResult(context, response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                //用户取消登录
            }

        } else if (resp instanceof SendMessageToWX.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                //分享成功
                SendMessageToWX.Resp newResp = (SendMessageToWX.Resp) resp;
                // Unlike the login broadcast, this intent has no package set, and it carries no
                // result data.
                Intent intent = new Intent();
                intent.setAction("com.lordalia.stvgamesdk.ShareResultReceiver");
                context.sendBroadcast(intent);
            }
        } else if (resp instanceof PayResp) {
            // Maps 0 to success, -2 to cancel, and every other code to -1 failure.
            if (resp.errCode == 0) {
                StvPay.payCallback(0, "微信支付成功");
            } else if (resp.errCode == -2) {
                StvPay.payCallback(-2, "取消微信支付");
            } else {
                StvPay.payCallback(-1, "微信支付异常");
            }
            // Assumes the context is the activity that received the response. It is finished
            // whatever the result.
            Activity weixin = (Activity) context;
            weixin.finish();
        } else if (resp instanceof WXLaunchMiniProgram.Resp) {    /*region 调起小程序的回调*/
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProResp.extMsg; //对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性
            try {
                Log.i("requsetWxLoginInfo", "extraData:" + extraData);
                Log.i("requsetWxLoginInfo", "launchMiniProResp:" + launchMiniProResp.errCode + launchMiniProResp.errStr);
                // An empty extMsg reports nothing to StvPay, but the finally block still finishes
                // the activity.
                if (!TextUtils.isEmpty(extraData)) {
                    JSONObject obj = new JSONObject(extraData);
                    // getString throws JSONException when the key is absent, which the catch below
                    // reports as a -1 failure.
                    String errCode = obj.getString("errCode");
                    // The mini-program reports "1000" for cancel and "0000" for success. Any other
                    // value is treated as failure.
                    if ("1000".equals(errCode)) {
                        StvPay.payCallback(-2, "取消微信支付");
                    } else if ("0000".equals(errCode)) {
                        StvPay.payCallback(0, "微信支付成功");
                    } else {
                        StvPay.payCallback(-1, "微信支付异常");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                StvPay.payCallback(-1, "微信支付异常");
            } finally {
                // The context is checked for null here but not in the PayResp branch.
                if (context != null) {
                    Activity weixin = (Activity) context;
                    weixin.finish();
                }
            }
        }
        /*endregion*/
    }

    //处理登录结果
    private void sendLoginResult(Context context, LoginResult loginInfo) {
        Intent intent = new Intent();
        //存储用户信息
        intent.putExtra(WX_LOGIN_INFO, loginInfo);
        // Cached so that getLoginInfo returns the latest server result. setLoginInfo can overwrite
        // it.
        mLoginResult = loginInfo;
        intent.setAction(WX_LOGIN_ACTION);
        // Restricting the intent to this package keeps the login data from reaching receivers in
        // other apps.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void resetAsyncAccount() {
        // After this, getAsyncAccount returns null until setAsyncAccount is called again.
        asyncAccount = null;
    }

    public AsyncAccount getAsyncAccount() {
        return asyncAccount;
    }

    public void setAsyncAccount(AsyncAccount asyncAccount) {
        this.asyncAccount = asyncAccount;
    }

    public LoginResult getLoginInfo(){
        return mLoginResult;
    }

    public void setLoginInfo(LoginResult loginResult){
        this.mLoginResult = loginResult;
    }
}
