/*
 * Runs only when CloudUtil reports this app as the stream side, and then ties a single player
 * window to Launcher's activity and relays between that window and the SDK's business events.
 * Inbound JSON event strings reach analysisEvent, which hands a copy to MainPresenter and then
 * dispatches login, pay, logout and account requests to event objects. Their outcomes come back
 * through the send methods, which serialise an ApiEventMsg and push it to the window.
 * Integer-typed bundles reach onBusinessMessage to play, stop, switch resolution or exit. init
 * must run first, since it sets mainActivity and the window that most methods null-check.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.business.GameAccountEvent;
import com.lordalia.stvgamesdk.plugin.business.LogoutEvent;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.PriviLinPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.xy51.channel.DualFeedChannel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PlayerViewManager {
    private static final String TAG = "PlayerViewManager";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static PlayerViewManager instance = new PlayerViewManager();
    private PriviLinPlayerWindow priviLinPlayerWindow;
    private String packageName;
    private boolean isInit;
    /**
     * Comes from the last 4116 bundle; until one arrives it is false and 4114 stop requests are
     * ignored.
     */
    private boolean yts_function_open;
    /**
     * Stays false until the main activity first pauses and is never reset, so every later start of
     * that activity also triggers onRestart.
     */
    private boolean isRestart = false;
    /**
     * Compared by identity in the lifecycle callbacks; only this activity's events reach the
     * window.
     */
    private Activity mainActivity;


    public static PlayerViewManager getInstance() {
        return instance;
    }

    /**
     * Does nothing outside the stream app. mainActivity is set before registering and showing
     * because the window is built from it and the callbacks compare against it.
     */
    public void init() {
        if (isStream()) {
            /**
             * 播流端的初始化
             */
            mainActivity = Launcher.activity;
            registerActivityLifecycleCallbacks();
            showPlayerView();
            isInit = true;
        }
    }

    private void showPlayerView() {
        // The window is reused, and show is skipped when it is already showing, so calling init
        // again does not open a second window. Where the host registered its stream server, the
        // host plays the stream and this window is not opened (as DualFeedManager.sendMessage).
        if (DualFeedChannel.getInstance().getServer("msg_host_server") != null) {
            return;
        }
        if (priviLinPlayerWindow == null) {
            priviLinPlayerWindow = new PriviLinPlayerWindow(mainActivity);
        }

        if (!priviLinPlayerWindow.isShowing()) {
            priviLinPlayerWindow.show();
        }
    }

    /**
     * Silently ignored when the window was never created, for example before init or when the host
     * server is registered.
     */
    public void playGame(String packageName) {
        if (isStream() && priviLinPlayerWindow != null) {
            priviLinPlayerWindow.playGame(packageName);
        }
    }

    public void stopGame() {
        if (isStream() && priviLinPlayerWindow != null) {
            priviLinPlayerWindow.stopGame();
        }
    }


    private boolean isStream() {
        return CloudUtil.isStreamApp();
    }

    /**
     * The raw string is forwarded to MainPresenter as type 12291 before parsing, so the presenter
     * sees every event, including names not matched below. Unmatched event names do nothing
     * further here.
     */
    public void analysisEvent(String event) {
        Bundle message = new Bundle();
        message.putInt("type", 12291);
        message.putString("data", event);
        MainPresenter.getInstance().onMessageReceive(message);

        Log.i("sjy", "player analysisEvent:" + event);
        ApiEventMsg apiBean = GsonUtil.parseJsonToBean(event, ApiEventMsg.class);
        Log.i("sjy", "player analysisEvent bean:" + apiBean.getEvent());

        if ("login".equals(apiBean.getEvent())) {
            login();
        } else if ("pay".equals(apiBean.getEvent())) {
            // Each field is cast to String, so the sender must supply them as JSON strings, for
            // example money as "6.00" rather than 6.
            Map<String, Object> map = apiBean.getValue();
            String orderID = (String) map.get("orderId");
            String item = (String) map.get("goodsId");
            String price = (String) map.get("money");
            String productDes = (String) map.get("payDesc");
            String attach = (String) map.get("attach");
            pay(orderID, item, price, productDes, attach);
        } else if ("logout".equals(apiBean.getEvent())) {
            Map<String, Object> map = apiBean.getValue();
            // Matching is on the text from String.valueOf, so only values that print exactly as
            // "0" or "1" log out; a missing type prints "null" and is ignored.
            String type = String.valueOf(map.get("type"));
            if ("0".equals(type)) {
                logout(0);
            } else if ("1".equals(type)) {
                logout(1);
            }
        } else if ("setGameAccount".equals(apiBean.getEvent())) {
            Map<String, Object> map = apiBean.getValue();
            String roleName = (String) map.get("roleName");
            String roleId = (String) map.get("roleId");
            String serverId = (String) map.get("serverId");
            String serverName = (String) map.get("serverName");
            GameAccount gameAccount = new GameAccount(roleName, roleId, serverId, serverName);
            setGameAccount(gameAccount);
        }
    }

    public void sendCloudMessage(String message) {
        if (priviLinPlayerWindow != null) {
            priviLinPlayerWindow.sendCloudMessage(message);
        }
    }

    private void login() {
        UserLoginEvent userLoginEvent = new UserLoginEvent();
        userLoginEvent.run();
    }

    /**
     * The login reply carries the cloud login type, user name and token, with vMacNum and uuidInt
     * always sent as 0; the analytics event is recorded after the message is sent.
     */
    public void sendLoginResult(LoginInfo4Cloud loginInfo4Cloud) {
        if (isStream()) {
            ApiEventMsg apiBean = new ApiEventMsg("login");
            Map<String, Object> map = new HashMap<>();
            map.put("loginType", loginInfo4Cloud.getLoginType());
            map.put("userName", loginInfo4Cloud.getUserName());
            map.put("accessToken", loginInfo4Cloud.getAccessToken());
            map.put("vMacNum", 0);
            map.put("uuidInt", 0);
            apiBean.setValue(map);
            sendCloudMessage(GsonUtil.bean2Json(apiBean));
            UMEvent.onEvent(mainActivity, "end_xiaoy_login", "success");
        }

    }

    private void logout(int type) {
        if (isStream()) {
            LogoutEvent logoutEvent = new LogoutEvent();
            logoutEvent.setData(String.valueOf(type));
            logoutEvent.run();
        }
    }

    /**
     * After telling the player the logout succeeded, a fresh login is started at once, so the
     * player sees logoutSuccess followed by the login flow.
     */
    public void sendLogoutSuccess() {
        if (isStream()) {
            ApiEventMsg apiBean = new ApiEventMsg("logoutSuccess");
            sendCloudMessage(GsonUtil.bean2Json(apiBean));
            login();
        }
    }

    /**
     * Failure is always reported as code -1 with a fixed message, whatever caused it.
     */
    public void sendLogoutFailure() {
        if (isStream()) {
            ApiEventMsg apiBean = new ApiEventMsg("logoutFailure");
            Map<String, Object> map = new HashMap<>();
            map.put("code", -1);
            map.put("message", "注销失败");
            apiBean.setValue(map);
            sendCloudMessage(GsonUtil.bean2Json(apiBean));
        }
    }

    /**
     * The payment request is built as StvPayInfo, serialised to JSON and handed to StvPayEvent,
     * which runs it synchronously from here.
     */
    private void pay(String orderId, String goodsId, String money, String payDesc, String attach) {
        if (isStream()) {
            StvPayInfo payInfo = new StvPayInfo();
            payInfo.setOrderId(orderId);
            payInfo.setTvOrPhone(DensityUtil.isPhone(mainActivity) ? "Phone" : "TV");
            // Double.valueOf turns "6.5" into 6.5; a null or non-numeric money string throws here,
            // before any payment event runs.
            payInfo.setTotalFee(Double.valueOf(money));
            payInfo.setDetail(payDesc);
            payInfo.setBody(payDesc);
            payInfo.setNotifyUrl("");
            payInfo.setCpName("小y游戏");
            // An empty attach leaves the field unset. Otherwise "a%20b" decodes to "a b"; if
            // decoding throws, the assignment is skipped and the undecoded text is set instead.
            if (!TextUtils.isEmpty(attach)) {
                try {
                    attach = URLDecoder.decode(attach, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                payInfo.setAttach(attach);
            }
            payInfo.setGoodsId(goodsId);
            StvPayEvent stvPayEvent = new StvPayEvent();
            stvPayEvent.setData(GsonUtil.bean2Json(payInfo));
            stvPayEvent.run();
        }
    }

    /**
     * Only pay types 0 and 2 are reported back to the player; any other type is dropped. Code 0
     * means success, and then message holds the order code rather than text.
     */
    public void sendPayResult(int payType, int code, String message) {
        if (isStream() && (payType == 0 || payType == 2 )) {
            if (code == 0) {
                String orderCode = message;
                Log.i(TAG, "orderCode:" + orderCode);
                ApiEventMsg apiBean = new ApiEventMsg("paySuccess");
                Map<String, Object> map = new HashMap<>();
                map.put("orderCode", orderCode);
                apiBean.setValue(map);
                sendCloudMessage(GsonUtil.bean2Json(apiBean));
                UMEvent.onEvent(mainActivity, "pay_success");
            } else {
                Log.i(TAG, "pay onFailure code:" + code + " message:" + message);
                ApiEventMsg apiBean = new ApiEventMsg("payFailure");
                Map<String, Object> map = new HashMap<>();
                map.put("code", code);
                map.put("message", message);
                apiBean.setValue(map);
                sendCloudMessage(GsonUtil.bean2Json(apiBean));
                // Code and message are joined with no separator, so code -1 with message "timeout"
                // is logged as "-1timeout".
                UMEvent.onEvent(mainActivity, "pay_failed", code + message);
            }
        }

    }

    private void setGameAccount(GameAccount gameAccount) {
        GameAccountEvent setRoleInfoEvent = new GameAccountEvent();
        setRoleInfoEvent.setData(GsonUtil.bean2Json(gameAccount));
        setRoleInfoEvent.run();
    }

    /**
     * Bundle.getInt yields 0 for a missing type, which falls to the default branch and is only
     * logged. Types 4100, 4117 and 4119 are accepted without action, and 4115 and 12290 both exit.
     */
    public void onBusinessMessage(Bundle extras) {
        int code = extras.getInt("type");
        switch (code) {
            case 4100:
            case 4117:
            case 4119:
                break;
            case 4113:
                int index = extras.getInt("index");
                switchResolution(index);
                break;
            case 4114:
                // stopping is only honoured when the yts function is on
                if (yts_function_open) {
                    stopGame();
                }
                break;
            case 4115:
                Launcher.getInstance().exitSystem();
                break;
            case 4116:
                // The package and flag are stored before playing, so a later 4114 is judged by the
                // flag from this message.
                packageName = extras.getString("packageName");
                yts_function_open = extras.getBoolean("yts_function_open");
                LOG.i("sjy", "打印播流端发送过来的包名=" + packageName);
                playGame(packageName);
                break;
            case 4118:
                int usableTime = extras.getInt("usableTime");
                break;
            case 12290:
                Launcher.getInstance().exitSystem();
                break;
            default:
                LOG.e("sjy", "未匹配的类型 = " + code);
                break;
        }
    }

    private void switchResolution(int index) {
        if (priviLinPlayerWindow != null) {
            priviLinPlayerWindow.switchResolution(index);
        }
    }

    private boolean isMainActivity(Activity activity){
        return mainActivity == activity;
    }

    /**
     * Unregistering first means repeated init calls leave the callbacks registered once; when no
     * Application is found, no lifecycle events reach the window.
     */
    private void registerActivityLifecycleCallbacks() {
        Application app = BaseApplication.getApplicationByReflection();
        if (app != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Events for any activity other than mainActivity are only logged.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LOG.i(TAG, "onActivityCreated" + activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LOG.i(TAG, "onActivityStarted" + activity);
            if (isMainActivity(activity)) {
                // On a return to the foreground, onRestart is delivered before onStarted,
                // mirroring the activity order.
                if (isRestart && priviLinPlayerWindow != null) {
                    LOG.i(TAG, "onActivityOnRestart");
                    priviLinPlayerWindow.onRestart();
                }

                if (priviLinPlayerWindow != null) {
                    priviLinPlayerWindow.onStarted();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LOG.i(TAG, "onActivityResumed" + activity);
            if (isMainActivity(activity)) {
                if (priviLinPlayerWindow != null) {
                    priviLinPlayerWindow.onResume();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LOG.i(TAG, "onActivityPaused" + activity);
            if (isMainActivity(activity)) {
                // Set before forwarding the pause so that the next start of the main activity
                // counts as a restart.
                isRestart = true;
                if (priviLinPlayerWindow != null) {
                    priviLinPlayerWindow.onPause();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LOG.i(TAG, "onActivityStopped" + activity);
            if (isMainActivity(activity)) {
                if (priviLinPlayerWindow != null) {
                    priviLinPlayerWindow.onStop();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            LOG.i(TAG, "onActivitySaveInstanceState" + activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LOG.i(TAG, "onActivityDestroyed" + activity);
            if (isMainActivity(activity)) {
                // Goes through the singleton's stopGame, which still requires the stream app and
                // an existing window.
                PlayerViewManager.getInstance().stopGame();
            }
        }
    };
}
