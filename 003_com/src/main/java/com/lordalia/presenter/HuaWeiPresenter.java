/*
 * Runs a cloud-app streaming session through the CloudAppManager singleton. The constructor
 * registers this presenter for state and data callbacks and builds three stream-quality presets.
 * play asks the backend through mainModel for an instance, and startCloud fills the launch
 * parameter map and starts the app once the reply shows the instance is ready; directStartPlay
 * builds the same map from a reply already in hand. Data from the cloud app goes to analysisEvent,
 * and state changes go to the optional HWCloudStatus listener and to the plugin. postExitQueueInfo
 * reports leaving the queue and then ends the process whatever the reply.
 */
package com.lordalia.presenter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.eldero.cas.common.CasMediaConfig;
import com.eldero.cas.common.DisplayMode;
import com.eldero.cas.entity.MediaConfigInfo;
import com.eldero.cas.listener.CloudAppDataListener;
import com.eldero.cas.listener.CloudAppStateListener;
import com.eldero.cas.manager.CloudAppManager;
import com.lordalia.MainActivity;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.model.HWCloudStatus;
import com.lordalia.model.RequestCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.api.LaunchCallback;
import com.lordalia.ysdk.api.YTSSDK;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements both CloudAppManager listener interfaces itself, so this one object receives cloud
 * data in onReceiveCloudAppData and state changes in onNotify once the constructor has registered
 * it.
 */
public class HuaWeiPresenter extends HomePresenter implements CloudAppDataListener, CloudAppStateListener {
    /**
     * Set from preferences in play and reused as uuid by postExitQueueInfo, so it is still null if
     * the exit is posted before any play call.
     */
    private String androidId;
    /**
     * Filled in the fixed order 720p, 540p, 480p by initMediaConfigInfo; switchResolution indexes
     * into it, so position 0 selects 720p and position 2 selects 480p.
     */
    private List<MediaConfigInfo> configInfos = new ArrayList<>();
    /**
     * Set only through getHWStatus; while it is null, onNotify skips the listener but still
     * forwards the state to the plugin.
     */
    private HWCloudStatus mHWCloudStatus;
    /**
     * initYSDK casts this to MainActivity, so initYSDK only works when the constructor was given
     * that activity.
     */
    private Context context;

    public HuaWeiPresenter(Context context) {
        super(context);
        this.context = context;
        //设置application context;
        CloudAppManager.getInstance().setApplicationContext(context.getApplicationContext());
        //需要接收云应用状态消息时调用
        CloudAppManager.getInstance().registerCloudAppStateListener(this);
        //需要接收云应用通知消息时调用
        CloudAppManager.getInstance().registerCloudAppDataListener(this);
        // The constructor is the only place that fills the preset list, so the presets exist
        // before any switchResolution call.
        initMediaConfigInfo();
    }

    @Override
    public void switchResolution(int position) {
        // A position outside 0 to 2 makes the list throw IndexOutOfBoundsException.
        CloudAppManager.getInstance().setMediaConfig(configInfos.get(position));
    }

    @Override
    public void play(String packageName) {
        // Stored in the field rather than a local so that a later postExitQueueInfo sends the same
        // uuid.
        androidId = PreferenceUitl.getInstance(context).getString("androidId", "");
        String xyCloudUserName = PreferenceUitl.getInstance(context).getString("xyCloudUserName", "");
        String sdkType = PreferenceUitl.getInstance(context).getString("sdkType", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("xyAccount", xyCloudUserName);
        // thirdId carries the sdkType that PresenterFactory saved to preferences, for example hwy.
        map.put("thirdId", sdkType);
        map.put("channel", ChannelUtils.getChannelWithAsset(context));
        map.put("appId", String.valueOf(ApiConstant.getAppid(context)));
        map.put("packageName", packageName);
        map.put("uuid", androidId);
        // The success reply is handed unparsed to startCloud, and any request failure sends 4130
        // to the plugin instead.
        mainModel.getCloudData(map, new RequestCallback<String>() {
            @Override
            public void success(String data, String success) {
                Log.d("gxl", "success");
                startCloud(data, packageName);

            }

            @Override
            public void fail(String fail) {
                Log.d("gxl", "fail: " + fail);
                sendMsg2Plugin(4130);

            }
        });

    }

    private void startCloud(String result, String packageName) {
        HashMap<String, String> params = new HashMap<>();
        try {
            // Expects a JSON object with integer code and status and a data object; a missing
            // field or a null data object makes a call throw, and the catch then sends 4130.
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            int status = jsonObject.getInt("status");
            JSONObject data = jsonObject.optJSONObject("data");
            // This line runs before the code and status check, so a failing reply that has no data
            // object ends in the catch path rather than in the else branch; either path sends
            // 4130.
            int instanceStatus = data.getInt("instanceStatus");
            if (code == 200 && status == 1) {
                // With instanceStatus 1 the app is launched, with 2 the plugin gets 4128, and any
                // other value returns without sending anything.
                if (instanceStatus == 1) {
                    params.put("ip", data.getString("ip"));
                    params.put("port", data.getString("port"));
                    params.put("package_name", packageName);                // 云侧包名
                    params.put("launcher_activity", "");        // 可不传，当使用默认Launcher无法启动时填写对应的启动activity
                    params.put("app_id", String.valueOf(ApiConstant.getAppid(context)));
                    params.put("session_id", data.getString("sessionId"));
                    params.put("game_timeout", String.valueOf(180));
                    // 3600 * 12 gives 43200, the same value used for available_playtime.
                    params.put("touch_timeout", String.valueOf(3600 * 12));
                    params.put("available_playtime", String.valueOf(3600 * 12));
                    params.put("ticket", data.getString("ticket"));
                    params.put("aes_key", data.getString("aesKey"));
                    params.put("auth_ts", data.getString("authTs"));
                    params.put("token", "YOUR_CLOUD_TOKEN");
                    params.put("user_id", "1");
                    params.put("server_resolution", "540");
                    // Only the key names are logged, so the ticket and key values stay out of the
                    // log.
                    Log.d("gxl", "\u4f20\u9012\u53c2\u6570: " + params.keySet());
                    /* (可选) 设置显示模式，有三种显示模式
                     *  DISPLAY_MODE_FIT模式下，等比例显示画面，画面可能有黑边。(默认模式)
                     *  DISPLAY_MODE_FULL模式下，画面拉伸,画面可能变形。
                     *  DISPLAY_MODE_CENTER_CROP模式下，等比例放大画面铺满屏幕，画面可能被裁剪。
                     */
                    CloudAppManager.getInstance().setDisplayMode(DisplayMode.DISPLAY_MODE_FIT);
                    /* 开启云应用 */
                    CloudAppManager.getInstance().initCloudApp(params);
                    // initCloudApp runs before startCloudApp; the returned flag is only logged, so
                    // a false result sends nothing to the plugin.
                    boolean startCloudApp = CloudAppManager.getInstance().startCloudApp();
                    Log.d("gxl", "\u4e91\u6e38\u620f: \u542f\u52a8\u5b8c\u6210" + startCloudApp);
                } else if (instanceStatus == 2) {
                    sendMsg2Plugin(4128);
                }
            } else {
                sendMsg2Plugin(4130);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendMsg2Plugin(4130);
        }
    }

    @Override
    public void directStartPlay(String result) {
        try{
            HashMap<String, String> params = new HashMap<>();
            // Unlike startCloud, result here is parsed as the data object itself, with no code or
            // status wrapper and no instanceStatus check.
            JSONObject data = new JSONObject(result);
            params.put("ip", data.getString("ip"));
            params.put("port", data.getString("port"));
            params.put("package_name", packageName);                // 云侧包名
            params.put("launcher_activity", "");        // 可不传，当使用默认Launcher无法启动时填写对应的启动activity
            params.put("app_id", String.valueOf(ApiConstant.getAppid(context)));
            params.put("session_id", data.getString("sessionId"));
            params.put("game_timeout", String.valueOf(180));
            params.put("touch_timeout", String.valueOf(3600 * 12));
            params.put("available_playtime", String.valueOf(3600 * 12));
            params.put("ticket", data.getString("ticket"));
            params.put("aes_key", data.getString("aesKey"));
            params.put("auth_ts", data.getString("authTs"));
            params.put("token", "YOUR_CLOUD_TOKEN");
            params.put("user_id", "1");
            params.put("server_resolution", "540");
            Log.d("gxl", "\u4f20\u9012\u53c2\u6570: " + params.keySet());
            /* (可选) 设置显示模式，有三种显示模式
             *  DISPLAY_MODE_FIT模式下，等比例显示画面，画面可能有黑边。(默认模式)
             *  DISPLAY_MODE_FULL模式下，画面拉伸,画面可能变形。
             *  DISPLAY_MODE_CENTER_CROP模式下，等比例放大画面铺满屏幕，画面可能被裁剪。
             */
            CloudAppManager.getInstance().setDisplayMode(DisplayMode.DISPLAY_MODE_FIT);
            /* 开启云应用 */
            CloudAppManager.getInstance().initCloudApp(params);
            boolean startCloudApp = CloudAppManager.getInstance().startCloudApp();
            Log.d("gxl", "\u4e91\u6e38\u620f: \u542f\u52a8\u5b8c\u6210" + startCloudApp);

        } catch (Exception e) {
            e.printStackTrace();
            sendMsg2Plugin(4130);
        }
    }

    @Override
    public void sendCloudMessage(String content) {
        // Encodes with the platform default charset, while incoming data is decoded as UTF-8 in
        // onReceiveCloudAppData.
        CloudAppManager.getInstance().sendDataToCloudApp(content.getBytes());
    }

    @Override
    public void initYSDK() {
        // Hands the cloud manager the activity context before the SDK launch.
        CloudAppManager.getInstance().setGameContext(context);
        // The cast throws ClassCastException unless context is a MainActivity.
        YTSSDK.getInstance().launch((MainActivity) context, new LaunchCallback() {
            @Override
            public void onComplete(boolean isLaunch) {
                LOG.i("sjy", "SDKCore\u542f\u52a8\u63d2\u4ef6\u6210\u529f");
            }

            @Override
            public void onLogoutSuccess(Bundle bundle) {
                LOG.i("\u5bbf\u4e3b\u6ce8\u9500\u767b\u5f55", "logoutSuccess");
                // Logout results reach the cloud app as an ApiEventMsg serialized to JSON through
                // sendCloudMessage, and a successful logout also starts login again.
                ApiEventMsg apiEventMsg = new ApiEventMsg("logoutSuccess");
                sendCloudMessage(GsonUtil.bean2Json(apiEventMsg));
                login();

            }

            @Override
            public void onLogoutFailure(int code, String msg) {
                ApiEventMsg apiEventMsg = new ApiEventMsg("logoutFailure");
                // On failure, the SDK code and message are added as the event value.
                Map<String, Object> map = new HashMap<>();
                map.put("code", code);
                map.put("message", msg);
                apiEventMsg.setValue(map);
                sendCloudMessage(GsonUtil.bean2Json(apiEventMsg));
            }
        });
    }

    @Override
    public void onReceiveCloudAppData(byte[] bytes) {
        // The logged text uses the default charset; analysisEvent receives the UTF-8 decode on the
        // next line.
        Log.d("sjy", "\u6536\u5230\u534e\u4e3a\u4e91\u7684\u6d88\u606f = " + new String(bytes));
        analysisEvent(new String(bytes, Charset.forName("UTF-8")));
    }

    @Override
    public void onNotify(int state, String message) {
        //华为云状态管理
        if (mHWCloudStatus != null) {
            mHWCloudStatus.status(state, message);
            LOG.i("sjy", "huawei status = " + message);
        }
        // Every state change also goes to the plugin as a Bundle of type 12288 holding the state,
        // the message and the saved sdkType, whether or not a listener is set.
        String sdkType = PreferenceUitl.getInstance(context).getString("sdkType", "");
        Bundle bundle = new Bundle();
        bundle.putInt("type", 12288);
        bundle.putInt("status", state);
        bundle.putString("data", message);
        bundle.putString("sdkType", sdkType);
        sendMsg2Plugin(bundle);
        LOG.i("gxl", "state:" + state + " message:" + message);
    }

    @Override
    public void getHWStatus(HWCloudStatus hwCloudStatus) {
        mHWCloudStatus = hwCloudStatus;
    }

    @Override
    public void closeStream() {
        // The stream is stopped before the session is destroyed.
        CloudAppManager.getInstance().stopCloudApp();
        CloudAppManager.getInstance().destroyCloudApp();
    }

    /**
     * 配置码流信息
     */
    private void initMediaConfigInfo() {
        // Each preset copies bitrate, frame rate and virtual size from one CasMediaConfig value,
        // and the add order fixes the indices that switchResolution uses.
        MediaConfigInfo mediaConfigInfo = new MediaConfigInfo();
        mediaConfigInfo.setBitrate(CasMediaConfig.DISPLAY_720P.getBitrate());
        mediaConfigInfo.setFrameRate(CasMediaConfig.DISPLAY_720P.getFrameBit());
        mediaConfigInfo.setVirtualHeight(CasMediaConfig.DISPLAY_720P.getHeight());
        mediaConfigInfo.setVirtualWidth(CasMediaConfig.DISPLAY_720P.getWidth());
        configInfos.add(mediaConfigInfo);

        MediaConfigInfo mediaConfigInfo_540p = new MediaConfigInfo();
        mediaConfigInfo_540p.setBitrate(CasMediaConfig.DISPLAY_540P.getBitrate());
        mediaConfigInfo_540p.setFrameRate(CasMediaConfig.DISPLAY_540P.getFrameBit());
        mediaConfigInfo_540p.setVirtualHeight(CasMediaConfig.DISPLAY_540P.getHeight());
        mediaConfigInfo_540p.setVirtualWidth(CasMediaConfig.DISPLAY_540P.getWidth());
        configInfos.add(mediaConfigInfo_540p);

        MediaConfigInfo mediaConfigInfo_480p = new MediaConfigInfo();
        mediaConfigInfo_480p.setBitrate(CasMediaConfig.DISPLAY_480P.getBitrate());
        mediaConfigInfo_480p.setFrameRate(CasMediaConfig.DISPLAY_480P.getFrameBit());
        mediaConfigInfo_480p.setVirtualHeight(CasMediaConfig.DISPLAY_480P.getHeight());
        mediaConfigInfo_480p.setVirtualWidth(CasMediaConfig.DISPLAY_480P.getWidth());
        configInfos.add(mediaConfigInfo_480p);
    }

    @Override
    public void postExitQueueInfo() {
        String sdkType = PreferenceUitl.getInstance(context).getString("sdkType", "");
        Map<String, String> postData = new HashMap<>();
        // androidId comes from play and is null if play never ran.
        postData.put("uuid", androidId);
        postData.put("appId", String.valueOf(ApiConstant.getAppid(context)));
        postData.put("channel", ChannelUtils.getChannelWithAsset(context));
        postData.put("thirdId", sdkType);
        // Both outcomes close and exit, so leaving the app does not depend on the server accepting
        // the request.
        mainModel.postExitQueue(postData, new RequestCallback<Boolean>() {
            @Override
            public void success(Boolean data, String success) {
                // close runs before System.exit(0) so it can act before the process ends.
                close();
                System.exit(0);
            }

            @Override
            public void fail(String fail) {
                close();
                System.exit(0);
            }
        });
    }

}
