/*
 * Connects the Platform base class to a channel SDK. initPlatform launches the SDK and reports the
 * outcome to the init listener. Login runs through the SDK; its result is stored in a
 * PlatformLoginInfo and then checked by the backend in login2SQ before the login listener hears of
 * success. Pay, logout and login listeners are kept in fields so the asynchronous SDK callbacks
 * can reach them, and each new call replaces the stored listener. Role maps from the game are
 * turned into GameAccount objects for the SDK. onActivityResult is forwarded so the SDK sees
 * activity results.
 */
package com.belvazo.msdk.apk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.MRequestCallBack;
import com.belvazo.msdk.api.MRequestManager;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.sdk.Platform;
import com.lordalia.ysdk.api.LaunchCallback;
import com.lordalia.ysdk.api.OnPluginMessageCallback;
import com.lordalia.ysdk.api.PayCallback;
import com.lordalia.ysdk.api.ResultCallback;
import com.lordalia.ysdk.api.YTSSDK;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.ysdk.utils.ChannelUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XYWYPlatform extends Platform implements ILog{
    String TAG =  getClass().getSimpleName();
    /**
     * Field initializers run only after the super constructor returns, so any of the log overrides
     * below called during that constructor would find logUtils null; that is why they check it.
     */
    LogUtils logUtils = new LogUtils(TAG);
    private PlatformLoginInfo platformLoginInfo;
    /**
     * The asynchronous SDK callbacks read these fields, so they must be set before the matching
     * SDK call starts.
     */
    private SQResultListener loginListener,logoutListener,payListener;
    private String channel;
    private boolean isNeedUploadRoleInfo = false;

    /**
     * status codes
     */
    interface STATUS{
        int success =0;//成功
        int init_fail = -1;//初始化失败
        int login_fail=-2;//登录 失败
        int login_fail_m = -3;//登录msdk 后台失败
        int pay_fail = -4;//支付失败
        int pay_fail_m = -5;//支付msdk后台失败
        int logout_fail = -6;//注销失败
    }

    public XYWYPlatform(Context context, InitBean initBean, SQResultListener initListener){
        super(context,initBean,initListener);
        // The channel is read once here, after super returns, so logUtils already exists for the
        // log call below.
        channel = ChannelUtils.getXiaoYChannel(context);
        logi("channel: "+channel);
    }


    @Override
    public void logd(String message) {
        if (logUtils != null)
        logUtils.logd(message);
    }

    @Override
    public void logi(String message) {
        if (logUtils != null)
        logUtils.logi(message);
    }

    @Override
    public void logw(String message) {
        if (logUtils != null)
        logUtils.logw(message);
    }

    @Override
    public void loge(String message) {
        if (logUtils != null)
        logUtils.loge(message);
    }

    //初始化平台
    @Override
    protected void initPlatform() {
        logi("initPlatform");
        // When the context is not an Activity, the SDK is never launched and initListener is never
        // called.
        if (context instanceof Activity){
            logi("launch");
            YTSSDK.getInstance().launch((Activity) context, new LaunchCallback() {
                @Override
                public void onComplete(boolean success) {
                    logi(String.format("launch onComplete status:%b", success));
                    if (!success) {
                        if (initListener != null)
                            initListener.onFailture(STATUS.init_fail, "init_fail");
                    } else {
                        // The plugin message callback is registered only after a successful
                        // launch, and only when an init listener exists.
                        if (initListener != null){
                            initListener.onSuccess(new Bundle());
                            onPluginMessage();
                        }
                    }
                }

                @Override
                public void onLogoutSuccess(Bundle bundle) {
                    logi("launch logoutSuccess bundle:" + bundle);
                    if (logoutListener != null) {
                        logi("onSuccess");
                        logoutListener.onSuccess(bundle);
                    }
                }

                @Override
                public void onLogoutFailure(int code, String message) {
                    loge(String.format("launch onLogoutFailure code:%d message:%s",code,message));
                    if (logoutListener != null){
                        loge("onFailture");
                        logoutListener.onFailture(code,message);
                    }

                }
            });
        }
    }

    //登录平台
    @Override
    protected void loginPlatform(SQResultListener loginListener) {
        logi("loginPlatform");
        // The listener is stored before the SDK login starts because the shared callback below
        // reads it when it finishes; changeAccount also comes through here.
        this.loginListener = loginListener;
        YTSSDK.getInstance().login(loginResultCallbakc);
    }

    /**
     * One callback instance serves every login, and it always reports to whichever listener was
     * stored last.
     */
    ResultCallback loginResultCallbakc = new ResultCallback() {
        @Override
        public void onSuccess(Bundle bundle) {
            // the bundle holds the access token, so its contents are not logged
            logi("login onSuccess");
            // Bundle.getString returns null and getInt returns 0 for a missing key; for example
            // uuidInt 1234 becomes roleid "1234".
            String userName = bundle.getString("userName");
            String accessToken = bundle.getString("accessToken");
            int uuidInt = bundle.getInt("uuidInt");

            // Each successful login replaces the previous info, and login2SQ reads it straight
            // away.
            platformLoginInfo = new PlatformLoginInfo();
            platformLoginInfo.channel =  channel;
            platformLoginInfo.token =  accessToken;
            platformLoginInfo.oepnid =  userName;
            platformLoginInfo.roleid =  String.valueOf(uuidInt);

            //登录后台
            login2SQ(loginListener);
        }

        @Override
        public void onFailure(int code, String message) {
            loge(String.format("login onFailure code:%d message:%s",code,message));
            // The SDK's own failure code goes to the listener unchanged, without the backend
            // check.
            if (loginListener != null)
                loginListener.onFailture(code,message);
        }
    };

    @Override
    public void logout(Context context, SQResultListener listener) {
        // The base logout runs first; the outcome later comes through the launch callback's logout
        // methods.
        super.logout(context, listener);
        logoutListener = listener;
        YTSSDK.getInstance().logout();
    }

    @Override
    public void pay(Context context, String order, String productId, String productName, String productDesc, String price, String userId, String serverId,
                    String callBackUrl, int count, float amount, int type, SQResultListener payListener) {

        // pdata is an inherited field set before super.pay; for example productId "p100" gives
        // {"dpt":"p100"}.
        HashMap<String,Object> map = new HashMap<>();
        map.put("dpt",productId);
        pdata = new JSONObject(map).toString();
        logi("pay pdata: " + pdata);

        super.pay(context, order, productId, productName, productDesc, price, userId, serverId, callBackUrl, count, amount, type, payListener);
    }

    @Override
    protected void payPlatform(Context context, String order, String productId, String productName, String productDesc, String price, String userId,
                               String serverId, String callBackUrl, int count, float amount, int type, String SQOrder, String SQPayJson,
                               SQResultListener payListener) {

        try {
            this.payListener = payListener;
            // The backend pay JSON supplies goodsId, and optString yields an empty string when
            // that key is absent.
            JSONObject jsonObject = new JSONObject(SQPayJson);
            String goodsId = jsonObject.optString("goodsId");
            // 设置订单及商品/充值信息
            Map<String, String> payInfos = new HashMap();
            // The backend order id, not the game's order, goes to the SDK; money is
            // String.valueOf(amount), so 6.0f becomes "6.0", and productId is sent as payDesc.
            payInfos.put("orderId", SQOrder);
            payInfos.put("goodsId", goodsId);
            payInfos.put("money", String.valueOf(amount));
            payInfos.put("payDesc", productId);
            logi("payInfos: "+ payInfos.toString());
            // 拉起支付处理
            YTSSDK.getInstance().pay(payInfos, new PayCallback() {

                @Override
                public void onSuccess(Bundle bundle) {
                    // orderCode is only logged; the whole bundle goes to the listener.
                    String orderCode = bundle.getString("orderCode");
                    logi("pay onSuccess orderCode:" + orderCode);
                    if (payListener != null)
                    payListener.onSuccess(bundle);
                }

                @Override
                public void onFailure(int code, String message) {
                    loge("pay onFailure code:"+code + " message:"+message);
                    if (payListener != null)
                        payListener.onFailture(code,message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void creatRoleInfo(HashMap<String, String> gameData) {
        logi("creatRoleInfo: "+gameData.toString());
        // The base class handles the map first, then the same fields are sent to the SDK as a
        // role-creation event.
        super.creatRoleInfo(gameData);

        // Keys that are missing from the map come through as null and are passed into GameAccount
        // unchanged.
        String serverName = gameData.get("serverName");
        String serverId = gameData.get("serverId");
        String roleId = gameData.get("roleId");
        String roleName = gameData.get("roleName");
        String roleLevel = gameData.get("roleLevel");
        String vipLevel = gameData.get("vipLevel");
        GameAccount mGameAccount;
        mGameAccount = new GameAccount(roleName, roleId, serverId, serverName);
        mGameAccount.setRoleLevel(roleLevel);
        mGameAccount.setVipLevel(vipLevel);
        YTSSDK.getInstance().roleCreate(mGameAccount);
    }

    @Override
        public void submitRoleInfo(HashMap<String, String> map) {
            // This builds the same GameAccount as creatRoleInfo but passes it to setGameAccount
            // instead of roleCreate.
            logUtils.logi("submitRoleInfo: "+map.toString());

            String serverName = map.get("serverName");
            String serverId = map.get("serverId");
            String roleId = map.get("roleId");
            String roleName = map.get("roleName");
            String roleLevel = map.get("roleLevel");
            String vipLevel = map.get("vipLevel");
            GameAccount mGameAccount;
            mGameAccount = new GameAccount(roleName, roleId, serverId, serverName);
            mGameAccount.setRoleLevel(roleLevel);
            mGameAccount.setVipLevel(vipLevel);
            YTSSDK.getInstance().setGameAccount(mGameAccount);
    }

    @Override
    public void changeAccount(Context context, SQResultListener loginListener) {
        super.changeAccount(context, loginListener);
        // This runs the normal login path, which replaces the stored loginListener with this one.
        loginPlatform(loginListener);
    }

    public class PlatformLoginInfo{
        /**
         * Filled only by the login success callback and read by login2SQ.
         */
        public String token,oepnid,roleid,channel;
    }

    //登录后台
    private void login2SQ(final SQResultListener loginListener){
        logi("login2SQ");
        // This needs platformLoginInfo set, which the login success callback does just before
        // calling here.
        String token = platformLoginInfo.token;
        MRequestManager requestManager = new MRequestManager(context);
        HashMap<String, String> map = new HashMap<>();
        // serverid is always sent as an empty string here.
        String serverid = "";
        map.put("serverid", serverid);
        map.put("channel",platformLoginInfo.channel);
        map.put("openid", platformLoginInfo.oepnid);
        map.put("roleid", platformLoginInfo.roleid);
        // The identity fields go into the JSON body built by the inherited mapToJson, while the
        // access token is passed as its own argument.
        String json = mapToJson(map);
        requestManager.verifyTokenRequst(json, token, new MRequestCallBack() {
            @Override
            public void onRequestSuccess(String result) {
                try {
                    // upingData25g is cleared on both the success and the error path.
                    upingData25g =false;
                    logi("onRequestSuccess result:" + result);
                    JSONObject jo = new JSONObject(result);
                    int state = jo.getInt("state");
                    // Only state 1 counts as success; any other state, a missing state key or
                    // unparsable JSON all end as login_fail_m.
                    if (state == 1) {
                        logi("login_success_m");
                        // The raw backend response, not the SDK bundle, goes to the inherited
                        // success handler.
                        loginSuccessCallBack(result, loginListener);
                    } else {
                        loge("login_fail_m state error");
                        loginListener.onFailture(STATUS.login_fail_m, "login_fail_m state error");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    loge("login_fail_m Exception");
                    loginListener.onFailture(STATUS.login_fail_m, "login_fail_m Exception");
                }
            }

            @Override
            public void onRequestError(String error) {
                upingData25g =false;
                loge("login_fail_m onRequestError");
                loginListener.onFailture(STATUS.login_fail_m, "login_fail_m onRequestError");
            }
        }, false);
    }

    /**
     * Called once after a successful launch; plugin messages are only logged and not passed to any
     * listener.
     */
    public void onPluginMessage() {
        YTSSDK.getInstance().setOnPluginMessageCallback(new OnPluginMessageCallback() {
            @Override
            public void onPluginMessage(String message) {
                logi("onPluginMessage message:"+message);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then it is handed to the SDK.
        YTSSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
