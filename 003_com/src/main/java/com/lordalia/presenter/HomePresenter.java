/*
 * Abstract presenter that connects three message sources to the YTSSDK and the cloud-streaming
 * app: MQTT messages (onMessageArrived), bundles from the plugin side over the DualFeedChannel
 * (onMessage), and JSON events from the cloud side (analysisEvent). Login and payment results are
 * turned into ApiEventMsg JSON and handed to the subclass through sendCloudMessage. Bundles to the
 * plugin go through messageServer, which is looked up only when a 4116 bundle arrives, so
 * sendMsg2Plugin drops everything sent before that. A 4116 bundle also stores the package name and
 * feature flag, then asks mainModel whether the user is new. New users start playing at once;
 * others, and every error path, go through game-full polling, which either starts play or reports
 * queue and full status. Subclasses supply playback, resolution, stream, queue-exit and HW cloud
 * hooks.
 */
package com.lordalia.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.eldero.cas.manager.CloudAppManager;
import com.lordalia.MainActivity;
import com.lordalia.cloud.Constant;
import com.lordalia.cloud.dialog.GameFullDialog;
import com.lordalia.stvgamesdk.plugin.cloud.mqtt.OnMqttMsgListener;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.model.GameFullData;
import com.lordalia.model.HWCloudStatus;
import com.lordalia.model.MainModel;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.utils.GameFullPollingHelp;
import com.lordalia.utils.TimeUtil;
import com.lordalia.ysdk.api.PayCallback;
import com.lordalia.ysdk.api.ResultCallback;
import com.lordalia.ysdk.api.YTSSDK;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.xy51.channel.DualFeedChannel;
import com.xy51.channel.MessageServer;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 小Y的SDK封装类
 */



public abstract class HomePresenter implements OnMqttMsgListener, MessageServer {
    private static final String TAG = "sjy";

    MainModel mainModel;
    private String username;
    /**
     * Stays false until the first queue poll sends 4128; later queue polls send 4129 with the
     * queue text instead, and the flag is reset when polling reports start.
     */
    private boolean startQueue = false;
    /**
     * Length of the new-user window in days; defaults to 3 and is overwritten by passDay from a
     * successful new-user config response.
     */
    private int passDay = 3;
    /**
     * Created on the first non-queue game-full result and reused afterwards; it is dismissed when
     * polling reports that play can start.
     */
    private GameFullDialog fullDialog;
    private Context context;
    /**
     * Stays null until the first 4116 bundle; until then both sendMsg2Plugin overloads do nothing.
     */
    private MessageServer messageServer;
    /**
     * Set from the 4116 bundle, falling back to the factory's package name when that is empty;
     * passed to polling and to play.
     */
    String packageName;
    /**
     * Set by each 4116 bundle (false when the key is missing) and checked before a 4114
     * close-stream request is acted on.
     */
    private boolean yts_function_open;

    /**
     * Registering under "msg_host_server" lets the peer side deliver bundles to onMessage.
     */
    HomePresenter(Context context) {
        this.context = context;
        LOG.i("sjy", "播流端 消息通道初始化完成 1");
        mainModel = new MainModel(context);
        DualFeedChannel.getInstance().addServer("msg_host_server", this);

    }

    /**
     * 登录
     */
    void login() {
        UMEvent.onEvent(context, "start_xiaoy_login");
        // The SDK reports back asynchronously; only a successful login stores username and
        // notifies the cloud side, while a failure is only logged and counted.
        YTSSDK.getInstance().login(new ResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                Log.i(TAG, "loginSuccess:" + bundle);
                int loginType = bundle.getInt("loginType");
                String userName = bundle.getString("userName");
                String accessToken = bundle.getString("accessToken");
                int vMacNum = bundle.getInt("vMacNum");
                int uuidInt = bundle.getInt("uuidInt");
                LOG.i("sjy", "loginBundle:" + bundle);
                // The login result is mirrored to the cloud side as a "login" event. Missing int
                // keys in the bundle read as 0. Numbers go as text: the cloud side's CloudManager
                // reads every value as a String.
                username = userName;
                ApiEventMsg apiEventMsg = new ApiEventMsg("login");
                Map<String, Object> values = new HashMap<>();
                values.put("loginType", String.valueOf(loginType));
                values.put("userName", userName);
                values.put("accessToken", accessToken);
                values.put("vMacNum", String.valueOf(vMacNum));
                values.put("uuidInt", String.valueOf(uuidInt));
                apiEventMsg.setValue(values);
                sendCloudMessage(GsonUtil.bean2Json(apiEventMsg));
                UMEvent.onEvent(context, "end_xiaoy_login", "success");
            }

            @Override
            public void onFailure(int code, String message) {
                LOG.e("sjy", "登录失败 = " + message);
                UMEvent.onEvent(context, "end_xiaoy_login", "failure");
            }
        });
    }

    /**
     * 退出用户登出
     */
    private void logout(int type) {
        // Type 0 exits the SDK; every other value logs out. analysisEvent calls this only with 0
        // or 1.
        if (type == 0) {
            YTSSDK.getInstance().exit();
        } else {
            YTSSDK.getInstance().logout();
        }
    }

    /**
     * Wraps a bare type code in a Bundle under "type", the key the plugin and onMessage switch on.
     */
    public void sendMsg2Plugin(int type) {
        if (messageServer != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            messageServer.onMessage(bundle);
        }
    }

    public void sendMsg2Plugin(Bundle bundle) {
        if (messageServer != null) {
            messageServer.onMessage(bundle);
        }
    }

    /**
     * Empty here; the 4100 and 4119 cases of onMessage call it, so a subclass that does not
     * override it sends nothing for them.
     */
    public void sendMQTTMessage(int action, long code, int status) {

    }

    /**
     * 支付
     *
     * @param orderId     订单id
     * @param goodsId     商品id
     * @param money       价格  单位为元
     * @param description 商品描述
     * @param attach      附加参数，URL编码
     */
    public void pay(String orderId, String goodsId, String money, String description, String attach) {
        // The SDK receives the description under the key "payDesc", not "description".
        Map<String, String> payInfos = new HashMap<>();
        payInfos.put("orderId", orderId);
        payInfos.put("goodsId", goodsId);
        payInfos.put("money", money);
        payInfos.put("payDesc", description);
        // A null or empty attach is left out of the map. Otherwise it is URL-decoded, e.g.
        // "a%3D1%26b%3D2" becomes "a=1&b=2"; if decoding throws, the still-encoded string is put
        // instead.
        if (!TextUtils.isEmpty(attach)) {
            try {
                attach = URLDecoder.decode(attach, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            payInfos.put("attach", attach);
        }
        UMEvent.onEvent(context, "start_pay");
        YTSSDK.getInstance().pay(payInfos, new PayCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                String orderCode = bundle.getString("orderCode");//正常流程判断是否支付成功的方法
                Log.i("sjy", "orderCode:" + orderCode);
                // Success and failure each produce one cloud event ("paySuccess" with the order
                // code, "payFailure" with code and message) so the cloud side learns the outcome
                // either way.
                ApiEventMsg apiEventMsg = new ApiEventMsg("paySuccess");
                Map<String, Object> values = new HashMap<>();
                values.put("orderCode", orderCode);
                apiEventMsg.setValue(values);
                sendCloudMessage(GsonUtil.bean2Json(apiEventMsg));
                UMEvent.onEvent(context, "pay_success");
            }

            @Override
            public void onFailure(int code, String message) {
                Log.i("sjy", "pay onFailure code:" + code + " message:" + message);
                ApiEventMsg apiEventMsg = new ApiEventMsg("payFailure");
                Map<String, Object> values = new HashMap<>();
                // The failure code is sent as text, like the numbers in the login event.
                values.put("code", String.valueOf(code));
                values.put("message", message);
                apiEventMsg.setValue(values);
                sendCloudMessage(GsonUtil.bean2Json(apiEventMsg));
                UMEvent.onEvent(context, "pay_failed", code + message);
            }
        });
    }

    /**
     * Empty here; both teardown paths in onMessage call it before destroying the cloud app.
     */
    public void close() {

    }

    @Override
    public void onMessageArrived(String topic, String message) {
        try {
            LOG.i(TAG, "receive mqtt topic = " + topic);
            LOG.i(TAG, "receive mqtt message = " + message + "---" + Thread.currentThread().getName());

            JSONObject json = new JSONObject(message);
            // A message that is not JSON or lacks an int "type" throws here; the catch below logs
            // it and the message is dropped.
            int type = json.getInt("type");

            switch (type) {

                case 4101:
                    sendMsg2Plugin(4101);
                    break;
                case 4102:
                    sendMsg2Plugin(4102);
                    UMEvent.onEvent(context, "exit", "游戏时长用完退出");
                    break;
                case 4103:
                    json.getJSONObject("data");
                    break;
                case 4105:
                    // The plugin is told 4131 before the package check, so it is notified even
                    // when the method returns without starting play.
                    sendMsg2Plugin(4131);
                    // Direct start needs a package name from the factory; with none, the "data"
                    // payload is ignored.
                    if (TextUtils.isEmpty(PresenterFactory.getInstance(context).getPackageName())) {
                        return;
                    }
                    String msg = json.getString("data");
                    directStartPlay(msg);
                    break;
                default:
                    //播流端转发给ui端
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 4104);
                    bundle.putString("mqtt_msg", message);
                    sendMsg2Plugin(bundle);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void analysisEvent(String message) {
        // Every event is first forwarded whole to the plugin as type 12291, before it is parsed;
        // events with an unknown name end there.
        Bundle pluginBundle = new Bundle();
        pluginBundle.putInt("type", 12291);
        pluginBundle.putString("data", message);
        sendMsg2Plugin(pluginBundle);
        Log.i(TAG, "analysisEvent:" + message);
        ApiEventMsg apiEventMsg = GsonUtil.json2Bean(message, ApiEventMsg.class);
        Log.i(TAG, "analysisEvent bean:" + apiEventMsg.getEvent());
        if ("login".equals(apiEventMsg.getEvent())) {
            login();
        } else if ("pay".equals(apiEventMsg.getEvent())) {
            Map<String, Object> valueMap = apiEventMsg.getValue();
            // The values are cast to String, so a non-string value such as a number throws
            // ClassCastException, which this method does not catch.
            String orderId = (String) valueMap.get("orderId");
            String goodsId = (String) valueMap.get("goodsId");
            String money = (String) valueMap.get("money");
            String payDesc = (String) valueMap.get("payDesc");
            String attach = (String) valueMap.get("attach");
            pay(orderId, goodsId, money, payDesc, attach);
        } else if ("logout".equals(apiEventMsg.getEvent())) {
            // String.valueOf turns a missing "type" into "null", which matches neither branch, so
            // nothing happens.
            String type = String.valueOf(apiEventMsg.getValue().get("type"));

            if ("0".equals(type)) {
                logout(0);
            } else if ("1".equals(type)) {
                logout(1);
            }
        } else if ("setGameAccount".equals(apiEventMsg.getEvent())) {//游戏角色信息
            Map<String, Object> valueMap = apiEventMsg.getValue();
            String roleName = (String) valueMap.get("roleName");
            String roleId = (String) valueMap.get("roleId");
            String serverId = (String) valueMap.get("serverId");
            String serverName = (String) valueMap.get("serverName");
            // Role details from the game are handed to the SDK as a GameAccount.
            GameAccount gameAccount = new GameAccount(roleName, roleId, serverId, serverName);
            YTSSDK.getInstance().setGameAccount(gameAccount);
        } else if ("transmitFile".equals(apiEventMsg.getEvent())) {//华为云的文件备份数据
            Log.d(TAG, "收到华为云的文件备份消息");
            Bundle bundle = new Bundle();
            // The whole event text is passed to the plugin as type 12289, on top of the 12291 copy
            // sent above.
            bundle.putInt("type", 12289);
            bundle.putString("data", message);
            sendMsg2Plugin(bundle);
        }
    }

    public abstract void sendCloudMessage(String message);

    /**
     * 初始化小Y SDK
     */
    public abstract void initYSDK();

    @Override
    public void onConnectLost(Throwable throwable) {
        LOG.e(TAG, "connect lost = " + throwable.getMessage());
    }

    @Override
    public void onMessage(Bundle message) {

        // Bundle.getInt gives 0 when "type" is missing, which matches no case and reaches the
        // unmatched-type log below.
        int type = message.getInt("type");
        switch (type) {
            case 4100:
                sendMQTTMessage(4100, 1, 1);
                UMEvent.onEvent(context, "exit", "长时间不操作退出");
                return;
            case 12290://返回游戏中心
                // On the HW SDK, returning to the game center only ends the queue; otherwise the
                // app tears down in order: close, destroy the cloud app, finish the activity, exit
                // the process.
                boolean isHuaWeiSdk = PresenterFactory.getInstance(context).isHWSdk();
                if (isHuaWeiSdk) {
                    postExitQueueInfo();
                } else {
                    close();
                    CloudAppManager.getInstance().destroyCloudApp();
                    // Assumes the presenter was built with a MainActivity as its context; any
                    // other Context throws ClassCastException here.
                    MainActivity mainActivity = (MainActivity) context;
                    mainActivity.finish();
                    System.exit(0);
                }
                // This case ends with break rather than return, so the unmatched-type log line
                // after the switch also runs for it.
                break;
            case 4117:
                return;
            case 4119:
                sendMQTTMessage(4100, 1, 1);
                return;
            case 4118:
                message.getInt("usableTime");
                return;
            case 4113://请求切换分辨率
                int index = message.getInt("index");
                switchResolution(index);
                return;
            case 4114:
                // Ignored unless the last 4116 bundle turned the feature flag on.
                if (!yts_function_open) {
                    return;
                }
                closeStream();//关闭流
                return;
            case 4115:
                close();
                CloudAppManager.getInstance().destroyCloudApp();
                MainActivity activity = (MainActivity) context;
                activity.finish();
                System.exit(0);
                return;
            case 4116:
                // The plugin's server is looked up once, on the first 4116 bundle, and kept for
                // all later sends.
                if (messageServer == null) {
                    messageServer = DualFeedChannel.getInstance().getServer("msg_plugin_server");
                }
                packageName = message.getString("packageName");
                if (TextUtils.isEmpty(packageName)) {
                    packageName = PresenterFactory.getInstance(context).getPackageName();
                }
                yts_function_open = message.getBoolean("yts_function_open");
                LOG.i(TAG, "打印播流端发送过来的包名=" + packageName);
                // The new-user check runs asynchronously; its callbacks decide between starting at
                // once and polling game-full status.
                int appid = ApiConstant.getAppid(context);
                mainModel.loadNewGameUserConfig(appid, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed request counts as not new, so the user goes through game-full
                        // polling.
                        loadGameFull();
                        LOG.CC("请求是否为新用户error : " + e.toString());
                    }

                    @Override
                    public void onResponse(String json, int i) {
                        LOG.CC("hqh 获取是否为新用户的json : " + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int status = jsonObject.getInt("status");
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            // Only status 1 with code 200 counts as success; any other pair, a
                            // missing key or a parse exception falls back to loadGameFull.
                            if (status == 1 && code == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                passDay = data.getInt("passDay");
                                String dataStatus = data.getString("status");
                                // A data status of "1" turns on the day-window check; any other
                                // value sends the user to polling.
                                if (dataStatus.equals("1")) {

                                    long resultTime = passDay * TimeUtil.day;
                                    LOG.CC("hqh 时间为passDay天的毫秒值: " + resultTime);

                                    long differenceTime = TimeUtil.getDifferenceTime(context);

                                    // If less than passDay days have passed by
                                    // TimeUtil.getDifferenceTime, the user is new and skips
                                    // polling; otherwise polling decides.
                                    if (differenceTime < resultTime) {
                                        LOG.CC("hqh 新用户");
                                        startPlay();
                                    } else {
                                        LOG.CC("hqh 老用户");
                                        loadGameFull();
                                    }
                                } else {
                                    LOG.CC("hqh 请求是否为新用户  : " + message);
                                    loadGameFull();
                                }
                            } else {
                                loadGameFull();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadGameFull();
                        }

                    }
                });
                return;
        }
        LOG.e(TAG, "未匹配的类型 = " + type);

    }

    /**
     * 播放相关的
     */
    public abstract void play(String packageName);//开始游戏

    /**
     * 设置画质
     */
    public abstract void switchResolution(int definitionIndex);

    /**
     * 断开长连接
     */
    public abstract void closeStream();

    /**
     * 结束排队
     */
    public abstract void postExitQueueInfo();

    /**
     * 直接开始游戏
     */
    public abstract void directStartPlay(String transData);

    private void loadGameFull() {
        // The package name must be set before loadGameFull is called, because the poll reads it.
        GameFullPollingHelp pollingHelp = GameFullPollingHelp.getInstance(context, mainModel);
        pollingHelp.setPackName(packageName);
        pollingHelp.loadGameFull();
        pollingHelp.setOnGameFullListener(new GameFullPollingHelp.OnGameFullListener() {
            @Override
            public void start() {
                // When polling says play can start, any open full dialog is closed, the queue flag
                // is reset so a later queue starts again with 4128, the plugin gets 4131, then
                // play starts.
                if (fullDialog != null && fullDialog.isShowing()) {
                    fullDialog.dismiss();
                }
                startQueue = false;
                sendMsg2Plugin(4131);
                startPlay();
            }

            @Override
            public void showDialog(GameFullData gameFullData) {
                //排队中通知插件，否则展示对话框
                if (gameFullData.getCode() == 204 && gameFullData.getStatus() == 2) {
                    if (!startQueue) {
                        sendMsg2Plugin(4128);
                        startQueue = true;
                    } else {
                        Bundle queueBundle = new Bundle();
                        queueBundle.putInt("type", 4129);
                        queueBundle.putString("queueInfo", gameFullData.getMessage());
                        sendMsg2Plugin(queueBundle);
                    }

                } else {
                    showLoadGameFullDialog(gameFullData);
                }
                // Runs after both the queue and dialog branches; like onMessage it needs the
                // context to be a MainActivity.
                MainActivity mainActivity = (MainActivity) context;
                mainActivity.doHWCloud(2048, "");
            }
        });
    }

    public boolean getYtsFunOpen() {
        return yts_function_open;
    }

    /**
     * After the subclass starts playback, the plugin receives 4132 with the user id and token held
     * in Constant.
     */
    private void startPlay() {
        play(packageName);
        Bundle hmBundle = new Bundle();
        hmBundle.putInt("type", 4132);
        hmBundle.putString("userId", Constant.USER_ID);
        hmBundle.putString("userToken", Constant.USER_TOKEN);
        sendMsg2Plugin(hmBundle);
    }

    private void showLoadGameFullDialog(GameFullData gameFullData) {
        // The dialog is built once; each later result updates its data and shows it again if it
        // was closed.
        if (null == fullDialog) {
            fullDialog = new GameFullDialog(context);
            fullDialog.setGameFullData(gameFullData);
            fullDialog.show();
        } else {
            if (fullDialog.isShowing()) {
                fullDialog.setGameFullData(gameFullData);
            } else {
                fullDialog.setGameFullData(gameFullData);
                fullDialog.show();
            }
        }
    }

    /**
     * 华为云的模块
     */
    public abstract void getHWStatus(HWCloudStatus status);

}
