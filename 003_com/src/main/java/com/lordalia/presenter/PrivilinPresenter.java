/*
 * Drives a remote game stream through a streaming SDK and a host SDK for the main screen. play
 * initialises the streaming manager once and retries a limited number of times on failure.
 * playHmStream then fills a start Bundle with user credentials, a generated token and session
 * limits, and starts the video view. The video view comes from MainActivity at construction and
 * can be replaced later; resolution switching, messaging and shutdown all act on it. initYSDK
 * wires host logout and exit events: logout results are forwarded into the stream as JSON
 * messages, and exit stops the view.
 */
package com.lordalia.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.utils.CryptoUtils;
import com.privilin.hmcp.widgets.HmcpVideoView;
import com.lordalia.MainActivity;
import com.lordalia.cloud.Constant;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.model.HWCloudStatus;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.api.LaunchCallback;
import com.lordalia.ysdk.api.ResultCallback;
import com.lordalia.ysdk.api.YTSSDK;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivilinPresenter extends HomePresenter {
    private Context mContext;
    private HmcpVideoView hmcpVideoView;
    private String curAppChannel;
    private boolean isPortrait;
    /**
     * Starting at 3, this lets a failing init be retried three times before the plugin is
     * notified; the count is shared by all play calls on this instance.
     */
    private int startHmCount = 3;

    public PrivilinPresenter(Context context) {
        super(context);
        mContext = context;
        // The constructor requires the given Context to be a MainActivity, since the cast throws
        // otherwise.
        hmcpVideoView = ((MainActivity) context).getHmcpVideo();
    }

    public void setHmcpVideoView(HmcpVideoView hmcpVideoView) {
        this.hmcpVideoView = hmcpVideoView;
    }

    @Override
    public void switchResolution(int clarity) {
        List<ResolutionInfo> gears = HmcpManager.getInstance().getResolutionDatas();
        // clarity is an index into the SDK's resolution list; an index at or past the list size,
        // such as 3 for a list of 3, is ignored.
        if (gears.size() <= clarity) {
            return;
        }
        ResolutionInfo info = gears.get(clarity);
        hmcpVideoView.onSwitchResolution(1, info, 0);
    }

    @Override
    public void directStartPlay(String cloudPayInfo) {
        // The payment info argument is not used; the package name comes from the factory's shared
        // instance.
        String gamePackage = PresenterFactory.getInstance(mContext).getPackageName();
        play(gamePackage);
    }

    @Override
    public void closeStream() {
        hmcpVideoView.onDestroy();
    }

    @Override
    public void postExitQueueInfo() {

    }

    @Override
    public void play(final String gamePackage) {
        // Each call resets the channel to empty and the orientation to landscape before starting.
        curAppChannel = "";
        isPortrait = false;
        // Without a video view nothing happens, not even initialisation.
        if (hmcpVideoView != null) {
            // When the SDK is already initialised, the stream starts at once and init is skipped.
            if (HmcpManager.INIT_SUCCESS) {
                playHmStream(gamePackage, curAppChannel, isPortrait);
            } else {
                HmcpManager manager = HmcpManager.getInstance();
                Bundle initInfo = new Bundle();
                initInfo.putString(HmcpManager.ACCESS_KEY_ID, Constant.getBid());
                initInfo.putString(HmcpManager.CHANNEL_ID, "01");
                // Init uses the same bid and fixed channel "01" that playHmStream later feeds into
                // the token.
                manager.init(initInfo, mContext, new OnInitCallBackListener() {
                    @Override
                    public void success() {
                        Log.e("sjy", "init success--------");
                        playHmStream(gamePackage, curAppChannel, isPortrait);
                    }

                    @Override
                    public void fail(String code) {
                        Log.e("sjy", "init fail--------" + code);
                        //初始化失败，重试几次后通知插件
                        if (startHmCount > 0) {
                            // The retry comes before the decrement. With startHmCount at 3,
                            // failures retry at 3, 2 and 1, and the fourth failure, at 0, sends
                            // 4130 to the plugin instead.
                            play(gamePackage);
                            startHmCount--;
                        } else {
                            sendMsg2Plugin(4130);
                        }
                    }
                });
            }
        }
    }

    private void playHmStream(String curGamePackageName, String curAppChannel, boolean isPortrait) {
        UserInfo userInfo = new UserInfo();
        userInfo.userId = Constant.USER_ID;
        LOG.i("sjy", "user id = " + userInfo.userId);
        userInfo.userToken = Constant.USER_TOKEN;
        LOG.i("sjy", "userToken = " + userInfo.userToken);
        hmcpVideoView.setUserInfo(userInfo);
        hmcpVideoView.setConfigInfo(Constant.config);
        Bundle startInfo = new Bundle();
        // The token is derived from the package, user id, user token, bid, channel "01" and access
        // key, so it changes whenever any of these does.
        String cToken = CryptoUtils.generateCToken(curGamePackageName, Constant.USER_ID, Constant.USER_TOKEN,
                Constant.getBid(), "01", Constant.getAccessKey());
        startInfo.putSerializable("orientation", isPortrait ? ScreenOrientation.PORTRAIT : ScreenOrientation.LANDSCAPE);
        startInfo.putInt("priority", 0);
        // 23 * 60 * 60 * 1000 = 82,800,000 ms, a 23 hour play limit.
        startInfo.putInt("playTime", 23 * 60 * 60 * 1000);
        startInfo.putInt("bandWidthPeak", 5);
        startInfo.putInt("fpsPeriod", 5);
        startInfo.putInt("bandWidthPeriod", 5);
        // The same 23 hours without the millisecond factor: 82,800.
        startInfo.putInt("noInputLimitTime", 23 * 60 * 60);
        startInfo.putString("appName", curGamePackageName);
        startInfo.putString("appChannel", curAppChannel);
        startInfo.putString("cToken", cToken);
        startInfo.putString("extraId", Constant.mExtraID);
        hmcpVideoView.play(startInfo);
    }

    @Override
    public void sendCloudMessage(String message) {
        LOG.i("sjy", "send message:" + message);
        // Messages are always sent as PAY_TYPE, and the result is only logged, so a failed send is
        // not reported to the caller.
        hmcpVideoView.sendMessage(message, MessageType.PAY_TYPE, new OnSendMessageListener() {
            @Override
            public void result(boolean success, String msg) {
                Log.i("sjy", "send message result:" + success);
            }
        });
    }

    @Override
    public void getHWStatus(HWCloudStatus hwStatus) {

    }

    @Override
    public void initYSDK() {
        // mContext must be an Activity here, or the cast throws.
        YTSSDK.getInstance().launch((Activity) mContext, new LaunchCallback() {
            @Override
            public void onComplete(boolean success) {
                LOG.i("sjy", "SDKCore启动插件成功");
            }

            @Override
            public void onLogoutSuccess(Bundle bundle) {
                LOG.i("宿主注销登录", "logoutSuccess");
                ApiEventMsg apiEventMsg = new ApiEventMsg("logoutSuccess");
                sendCloudMessage(GsonUtil.bean2Json(apiEventMsg));
                // After the logout event is forwarded into the stream, login is started again.
                login();
            }

            @Override
            public void onLogoutFailure(int code, String msg) {
                ApiEventMsg apiEventMsg = new ApiEventMsg("logoutFailure");
                Map<String, Object> map = new HashMap<>();
                map.put("code", code);
                map.put("message", msg);
                // The failure code and message go into the event value, so the JSON sent to the
                // stream carries them.
                apiEventMsg.setValue(map);
                sendCloudMessage(GsonUtil.bean2Json(apiEventMsg));
            }
        });
        YTSSDK.getInstance().setOnExitListener(new ResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                LOG.i("sjy", "退出");
                // Exit stops the video view but does not destroy it, unlike closeStream.
                hmcpVideoView.onStop();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

}
