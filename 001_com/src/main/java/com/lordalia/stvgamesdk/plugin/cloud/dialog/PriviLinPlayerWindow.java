/*
 * Hosts a cloud game stream inside a dialog by way of a TelevisionVideoView. playGame fetches a
 * config asynchronously. On success, unless the dialog was dismissed meanwhile, it rebuilds the
 * video view and calls play, which initialises HmcpManager once with the config's ids and then
 * starts the stream through playHmStream. Status JSON arriving in HmcpPlayerStatus is forwarded to
 * MainPresenter, and doCallBack then acts on selected codes. The dismissed flag and
 * television_video_view are the shared state: the lifecycle and messaging methods do nothing while
 * the view is null, and dismiss destroys it.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.widgets.TelevisionVideoView;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.cloud.PrivilinConstant;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.PrivilinConfig;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.interceptor.WrapWindowCallback;
import com.lordalia.stvgamesdk.plugin.login.CheckTokenManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功  能：播放页面
 */
public class PriviLinPlayerWindow extends BaseDialog implements HmcpUIListener, HmcpPlayerListener {
    
    private static final String TAG = "privilinPlayer";
    /**
     * Set by each successful config response, even after dismiss; play, playHmStream and onRestart
     * all read it.
     */
    private PrivilinConfig privilinConfig;
    private String curAppChannel;
    private boolean isPortrait;
    private TelevisionVideoView television_video_view;
    private FrameLayout play_root_view;
    /**
     * False on show and true on dismiss; a config response arriving while this is true stores the
     * config but builds no view.
     */
    private boolean dismissed;
    
    public PriviLinPlayerWindow(@NonNull Context context) {
        super(context);
        isPortrait = false;
    }
    
    
    @Override
    public int getLayout() {
        return R.layout.privilin_player_window;
    }
    
    @Override
    public void initView(View rooView) {
        play_root_view = (FrameLayout) rooView.findViewById(R.id.play_root_view);
        // The loading view is shown as soon as the dialog appears and hidden on status 102, on a
        // config or init error, or on dismiss.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                dismissed = false;
                showLoadingView();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissed = true;
                releasePlayerView();
                hideLoadingView();
            }
        });
        // Wraps the existing window callback so window events pass through WrapWindowCallback
        // before the dialog's own callback.
        Window window = getWindow();
        if (window != null) {
            window.setCallback(new WrapWindowCallback(getWindow().getCallback()));
        }
    }
    
    private void initPlayerView() {
        // A new view is built for each config; getConfig releases the old one first so views do
        // not pile up in play_root_view.
        television_video_view = new TelevisionVideoView(getContext());
        play_root_view.addView(television_video_view);
        television_video_view.setUIListener(this);
        television_video_view.setHmcpPlayerListener(this);
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.RED);
        play_root_view.addView(textView);
    }
    
    private void releasePlayerView() {
        // The null check makes repeat calls, such as stopGame followed by dismiss, harmless;
        // removeAllViews also drops the text view added with the player.
        if (television_video_view != null) {
            television_video_view.onDestroy();
            play_root_view.removeAllViews();
            television_video_view = null;
        }
    }
    
    public void playGame(final String packageName) {
        LOG.i(TAG, "play game:" + packageName);
        getConfig(packageName);
    }
    
    /**
     * The config arrives asynchronously. The view is created and play starts only on success, and
     * on error the loading view is hidden and a message is shown.
     */
    private void getConfig(final String packageName) {
        Api.getPrivilinConfig(new JsonCallback<PrivilinConfig>() {
            @Override
            public void onResponse(PrivilinConfig response) {
                privilinConfig = response;
                if (dismissed) {
                    return;
                }
                // Releasing first means repeated playGame calls replace the player view rather
                // than add another.
                releasePlayerView();
                initPlayerView();
                play(packageName);
            }
            
            @Override
            public void onError(Exception e) {
                hideLoadingView();
                ToastUtil.show(mContext, "游戏参数获取失败");
            }
        });
    }
    
    public void stopGame() {
        releasePlayerView();
    }
    
    public void switchResolution(int position) {
        if (television_video_view != null) {
            List<ResolutionInfo> resolutionDatas = HmcpManager.getInstance().getResolutionDatas();
            // The index must be below the list size. With three resolutions, positions 0 to 2
            // switch and position 3 is ignored.
            if (position <= resolutionDatas.size() - 1) {
                ResolutionInfo resolutionInfo = resolutionDatas.get(position);
                television_video_view.onSwitchResolution(1, resolutionInfo, 0);
            }
        }
    }
    
    
    public void onStarted() {
        if (television_video_view != null) {
            television_video_view.onStart();
        }
    }
    
    public void onRestart() {
        if (television_video_view != null && privilinConfig != null) {
            // The restart is given the play time from the config, so it needs both the view and a
            // fetched config.
            television_video_view.onRestart(privilinConfig.getPlayTime());
        }
    }
    
    public void onResume() {
        if (television_video_view != null) {
            television_video_view.onResume();
        }
    }
    
    public void onPause() {
        if (television_video_view != null) {
            television_video_view.onPause();
        }
    }
    
    @Override
    public void onStop() {
        if (television_video_view != null) {
            television_video_view.onStop();
        }
    }
    
    public void sendCloudMessage(String message) {
        if (television_video_view != null) {
            // The message is always sent as PAY_TYPE, and its result is only logged.
            television_video_view.sendMessage(message, MessageType.PAY_TYPE, new OnSendMessageListener() {
                public void result(boolean success, String failReason) {
                    Log.i("sjy", "send message result:" + success);
                }
            });
        }
    }
    
    
    public void play(final String packageName) {
        if (privilinConfig == null) {
            ToastUtil.show(mContext, "游戏参数不存在");
        } else {
            // A null channel from the config becomes an empty string before it reaches the stream
            // bundle.
            curAppChannel = privilinConfig.getAppChannel() == null ? "" : privilinConfig.getAppChannel();
            isPortrait = false;//是否竖屏
            Constants.IS_DEBUG = true;   //是否在调试阶段
            // Nothing happens without a view, so play only works after initPlayerView has run,
            // which getConfig ensures.
            if (television_video_view != null) {
                // The SDK is initialised once with the config's bid and channel id. Playing then
                // continues from the init callback, and a failed init hides the loading view and
                // shows a message.
                if (HmcpManager.INIT_SUCCESS) {
                    playHmStream(packageName, curAppChannel, isPortrait);
                } else {
                    HmcpManager manager = HmcpManager.getInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString(HmcpManager.ACCESS_KEY_ID, privilinConfig.getBid());                      // 申请的业务ID
                    bundle.putString(HmcpManager.CHANNEL_ID, privilinConfig.getChannelId());                       // 申请的渠道ID
                    manager.init(bundle, getContext(), new OnInitCallBackListener() {
                        @Override
                        public void success() {
                            //初始化成功
                            Log.e("sjy", "init success--------");
                            playHmStream(packageName, curAppChannel, isPortrait);
                        }
                        
                        @Override
                        public void fail(String errorMsg) {
                            //初始化失败
                            Log.e("sjy", "init fail--------" + errorMsg);
                            // The failure UI work is posted to play_root_view so it runs on that
                            // view's thread, whereas success calls playHmStream straight from the
                            // callback.
                            play_root_view.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingView();
                                    ToastUtil.show(mContext, "游戏初始化失败");
                                }
                            });
                        }
                    });
                }
            }
        }
        
    }
    
    /**
     * Assumes privilinConfig and the video view are non-null, which only play() guarantees.
     */
    private void playHmStream(String curGamePackageName, String curAppChannel, boolean isPortrait) {
        UserInfo userInfo = new UserInfo();
        userInfo.userId = privilinConfig.getUserId();
        userInfo.userToken = privilinConfig.getUserToken();
        television_video_view.setUserInfo(userInfo);
        television_video_view.setConfigInfo(PrivilinConstant.config);
        Bundle bundle = new Bundle();
        // play always passes isPortrait false, so streams started from here request LANDSCAPE.
        bundle.putSerializable("orientation", isPortrait ? ScreenOrientation.PORTRAIT : ScreenOrientation.LANDSCAPE);
        bundle.putInt("priority", privilinConfig.getPriority());
        bundle.putInt("playTime", privilinConfig.getPlayTime());
        // The bandwidth peak, fps period and bandwidth period are fixed at 5, while the other
        // values come from the config.
        bundle.putInt("bandWidthPeak", 5);
        bundle.putInt("fpsPeriod", 5);
        bundle.putInt("bandWidthPeriod", 5);
        bundle.putInt("noInputLimitTime", privilinConfig.getNoInputLimitTime());
        bundle.putString("appName", curGamePackageName);
        bundle.putString("appChannel", curAppChannel); // 渠道号
        bundle.putString("cToken", privilinConfig.getCtoken());// 控制token
        bundle.putString("extraId", privilinConfig.getExtraId());
        bundle.putString("protoData", privilinConfig.getProtoData());
        television_video_view.play(bundle);
    }
    
    
    @Override
    public void onBackPressed() {
        // After the default back handling, dismiss runs, which destroys the player view and hides
        // the loading view.
        super.onBackPressed();
        dismiss();
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the volume keys reach the default handling. Every other key-down returns true here
        // and so is consumed by this dialog.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume key-ups are passed to the superclass onKeyDown, and every other key-up is
        // consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    
    /**
     * The status and data fields are both required. JSON missing either field, or not valid JSON,
     * is printed and dropped. A status that arrives with no player view, for example after
     * dismiss, is logged but not acted on.
     */
    public void HmcpPlayerStatus(String callback) {
        try {
            JSONObject statusJson = new JSONObject(callback);
            int status = statusJson.getInt(StatusCallbackUtil.STATUS);
            String data = statusJson.getString(StatusCallbackUtil.DATA);
            LOG.i("wj", "status:" + status + " data:" + data);
            if (television_video_view != null) {
                doCallBack(status, data);
            }
            
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        
    }
    
    private void doCallBack(int status, String data) {
        Log.i(TAG, "Status:" + status + "  Data:" + data);
        Bundle statusBundle = new Bundle();
        // Every status goes to the presenter as a type-12288 bundle before the switch, so the
        // presenter also sees codes the switch ignores.
        statusBundle.putInt("type", 12288);
        statusBundle.putInt("status", status);
        statusBundle.putString("data", data);
        statusBundle.putString("sdkType", "hmy");
        MainPresenter.getInstance().onMessageReceive(statusBundle);
        
        switch (status) {
            case 1:
                //开始游戏
                Log.e(TAG, "HmcpPlayerStatusCallback: STATUS_PLAY_INTERNAL");
                // Status 1 starts play with no bundle, after the one set up by playHmStream.
                television_video_view.play();
                break;
            case 6:
                // Statuses 6 and 27 only record an error event, while 22 and 23 also send 4130 to
                // the presenter.
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(6));
                break;
            
            case 7:
                //显示排队页面
                MainPresenter.getInstance().onMessageReceive(4128);
                television_video_view.entryQueue();//随机排队
                LOG.i(TAG, "STATUS_WAIT_CHOOSE cloudId = " + HmcpManager.getInstance().getCloudId());
                break;
            
            case 13:
                //转发排队信息
                try {
                    // The queue text is read from the data's "message" field and forwarded as
                    // queueInfo with type 4129. A parse failure skips the forwarding.
                    JSONObject dataJson = new JSONObject(data);
                    String message = dataJson.getString("message");
                    Bundle queueBundle = new Bundle();
                    queueBundle.putInt("type", 4129);
                    queueBundle.putString("queueInfo", message);
                    MainPresenter.getInstance().onMessageReceive(queueBundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                
                break;
            case 15:
                MainPresenter.getInstance().onMessageReceive(4102);
                break;
            case 22:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(22));
                MainPresenter.getInstance().onMessageReceive(4130);
                break;
            case 23:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(23));
                MainPresenter.getInstance().onMessageReceive(4130);
                break;
            case 27:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(27));
                break;
            case 29:
                // Empty data or an empty errorCode does nothing. A code containing 200211016
                // starts a token check with 0, and any other code sends 4130. Both paths record
                // the code as an error event.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject object = new JSONObject(data);
                        String errorCode = object.getString("errorCode");
                        if (!TextUtils.isEmpty(errorCode)) {
                            if (errorCode.contains("200211016")) {
                                //这里处理token过期  需要重新获取账号等信息
                                CheckTokenManager.getInstance().startCheck(0);
                            } else {
                                MainPresenter.getInstance().onMessageReceive(4130);
                            }
                            UMEvent.onEvent(mContext, "play_stream_error", errorCode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 102: //播放成功
                // Status 102 is the only place the loading view is hidden on a successful start
                // while the dialog stays open.
                hideLoadingView();
                MainPresenter.getInstance().onMessageReceive(4131);
                break;
            default:
                break;
        }
    }
    
    
    @Override
    public void onError(ErrorType errorType, String errorMsg) {
    
    }
    
    @Override
    public void onSuccess() {
        LOG.i(TAG, "SDK 启动成功并且开始播流的回调");
        // Logs the cloud id and records a stream start event; hiding the loading view is left to
        // status 102.
        String cloudId = HmcpManager.getInstance().getCloudId();
        LOG.i(TAG, "cloudId = " + cloudId);
        UMEvent.onEvent(mContext, "start_play_stream");
    }
    
    @Override
    public void onExitQueue() {
        // Leaving the queue exits through Launcher rather than just dismissing this dialog.
        Launcher.getInstance().exitSystem();
    }
    
    @Override
    public void onMessage(Message message) {
        LOG.i(TAG, "message:" + message.payload + " object:" + this);
        // Message payloads are handed to PlayerViewManager to interpret.
        PlayerViewManager.getInstance().analysisEvent(message.payload);
    }
    
    @Override
    public void onInputMessage(String base64) {
    
    }
    
    @Override
    public void CloudServiceState(int state) {
    
    }
    
    @Override
    public void onInputDevice(int state, int deviceId) {
    
    }
    
    @Override
    public void HmcpPlayerStatusCallback(String status) {
    
    }
    
    @Override
    public void onSceneChanged(String sceneEvent) {
        LOG.i("sjy", "变化时通知 = " + sceneEvent);
        
        try {
            // Only the gameRestart scene records an event. JSON that is not valid or lacks
            // sceneId, or a cred scene with bad extraInfo, is printed and ignored.
            JSONObject object = new JSONObject(sceneEvent);
            String sceneId = object.getString("sceneId");
            if ("firstFrameArrival".equals(sceneId)) {
                television_video_view.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else if ("cred".equals(sceneId)) {
                String extraInfo = object.getString("extraInfo");
                JSONObject json = new JSONObject(extraInfo);
                int result = json.getInt("result");
                if (result == 1) {
                }
            } else if ("gameRestart".equals(sceneId)) {
                UMEvent.onEvent(mContext, "game_restart");
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    @Override
    public void onNetworkChanged(NetWorkState netWorkState) {
        // Every network state change triggers a reconnect while a player view exists; the state
        // value itself is not checked.
        if (television_video_view != null) {
            television_video_view.reconnection();
        }
    }
    
    @Override
    public void onPlayStatus(int code, long status, String data) {
    
    }
    
    @Override
    public void onPlayerError(String code, String data) {
    
    }
}
