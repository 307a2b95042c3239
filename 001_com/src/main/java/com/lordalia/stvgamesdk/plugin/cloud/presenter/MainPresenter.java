/*
 * Drives the cloud-stream session from the plugin side. init registers with DualFeedManager and
 * starts login; onLoginComplete stores the login and asks for available play time before
 * sendPlayCMD tells the player to start; onMessageReceive turns player messages into queue and
 * stop dialogs and playing-state flags. Play time is counted by a TimeoutTask that initPresenter
 * must create before startHeartBeat can schedule it on the shared ThreadUtils timer, and its
 * callbacks come back into this class. Each path that shows the stop dialog calls stopHeartBeat
 * first.
 */
package com.lordalia.stvgamesdk.plugin.cloud.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.cloud.DualFeedManager;
import com.lordalia.stvgamesdk.plugin.cloud.InstallDialog;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.MQTTMessageEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.cloud.comment.TimeoutTask;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.NoOperationEndDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QueueDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.StreamDialogHelper;
import com.lordalia.stvgamesdk.plugin.cloud.listener.OnBundleMsgListener;
import com.lordalia.stvgamesdk.plugin.cloud.listener.OnHmVideoInfoListener;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;

/**
 * 播流包的插件端：保存登录信息，查询可玩时长后让播放端开始游戏，处理播放端（宿主）发来的消息
 * （排队、开始播放、时长用完、播放失败），播放中按秒计时（心跳上报、无操作提示与退出）。
 * <p>
 * 发给播放端的消息码：4100 无操作退出，4113 切换分辨率（index），4114 停止播放，4115 退出，
 * 4116 开始游戏（packageName、yts_function_open）。
 * 收到的消息码：4102 时长用完，4104 转发的 MQTT 消息（mqtt_msg），4128 开始排队，4129 排队信息（queueInfo），
 * 4130 播放失败，4131 排队结束/开始播放，4132 播放账号，12288 播放状态（sdkType），12289/12291 云端事件。
 */
public class MainPresenter implements OnBundleMsgListener, OnHmVideoInfoListener {
    private static final String TAG = "MainPresenter";
    private static final String KEY_VIP_EXPIRED = "vipExpired";
    private static final String KEY_SDK_TYPE = "sdkType";
    /**
     * 播放中无操作多少秒后提示、多少秒后结束
     */
    private static final int NO_OPERATION_HINT = 5 * 60;
    /**
     * With the hint constant these give 300 and 360 seconds, passed to TimeoutTask as its hint and
     * exit thresholds.
     */
    private static final int NO_OPERATION_EXIT = 6 * 60;

    private static volatile MainPresenter mInstance;

    /**
     * Null until onLoginComplete runs; the heartbeat then sends an empty user name.
     */
    private LoginInfo4Cloud loginInfo;
    /**
     * Volatile because it is written on message paths and read through isStreamPlaying from other
     * threads; set true only by 4131 and false by 4102 and 4130.
     */
    private volatile boolean streamPlaying;
    private String sdkType;
    /**
     * Created once by initPresenter and cleared by cancelHeartBeat; while it is null,
     * startHeartBeat and resetTimer do nothing.
     */
    private TimeoutTask timeoutTask;
    /**
     * Guards against scheduling the timer twice and lets late timer callbacks skip the heartbeat
     * upload after a stop.
     */
    private boolean heartBeat;
    /**
     * Created lazily and reused, so queue updates refresh one dialog instead of stacking new ones.
     */
    private QueueDialog queueDialog;

    private MainPresenter() {
    }

    public static MainPresenter getInstance() {
        if (mInstance == null) {
            synchronized (MainPresenter.class) {
                if (mInstance == null) {
                    mInstance = new MainPresenter();
                }
            }
        }
        return mInstance;
    }

    public static String getMqttAndroidId() {
        return MQTTHelper.getAndroidId();
    }

    /**
     * 注册为插件端消息服务，并开始登录（播流包不等游戏调用登录）：与游戏的登录请求一样经 UserLoginEvent，
     * 由它写入登录界面的按钮
     */
    public void init() {
        DualFeedManager.getInstance(this);
        new UserLoginEvent().run();
    }

    /**
     * 初始化指令回调：播放计时的无操作、心跳回调
     */
    public void initPresenter() {
        // The null check keeps repeated calls from replacing a task that may already be scheduled.
        if (timeoutTask == null) {
            timeoutTask = new TimeoutTask(NO_OPERATION_HINT, NO_OPERATION_EXIT);
            timeoutTask.setOnBandwidthListener(this);
        }
    }

    public LoginInfo4Cloud getLoginInfo() {
        return loginInfo;
    }

    /**
     * 保存登录信息，查询可玩时长：有时长时开始游戏
     */
    public void onLoginComplete(LoginInfo4Cloud info) {
        loginInfo = info;
        // The callback starts the game only when time remains; no play command is sent otherwise.
        Launcher.getInstance().getUserLogin().availableTime("1", new Runnable() {
            @Override
            public void run() {
                sendPlayCMD();
            }
        });
    }

    /**
     * Sends 4116 with the configured package name and feature flag so the player launches that
     * game.
     */
    public void sendPlayCMD() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 4116);
        bundle.putString("packageName", DatConfigManager.getInstance().getPkgName());
        bundle.putBoolean("yts_function_open", DatConfigManager.getInstance().isYtsFunctionOpen());
        DualFeedManager.getInstance(this).sendMessage(bundle);
    }

    public void sendMsg2Host(int code) {
        DualFeedManager.getInstance(this).sendMessage(code);
    }

    /**
     * Feeds a bundle through the same switch as player messages, so local code can trigger queue
     * or stop handling.
     */
    public void sendMsg2Self(Bundle bundle) {
        onMessageReceive(bundle);
    }

    public void switchResolution(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 4113);
        bundle.putInt("index", index);
        DualFeedManager.getInstance(this).sendMessage(bundle);
    }

    public boolean isStreamPlaying() {
        return streamPlaying;
    }

    /**
     * 播放端的 SDK 类型（12288 状态消息带来），未收到时为 null
     */
    public String getSdkType() {
        return sdkType;
    }

    /**
     * Wraps a bare code into a bundle with only "type" set, so cases that read other keys get null
     * from them.
     */
    public void onMessageReceive(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        onMessageReceive(bundle);
    }

    @Override
    public void onMessageReceive(Bundle message) {
        // A bundle without "type" gives 0, which falls to the default branch and is only logged.
        int type = message.getInt("type");
        switch (type) {
            case 4102:
                streamPlaying = false;
                stopHeartBeat();
                // Passing true shows the membership button, because running out of time can be
                // solved by buying membership.
                showStopDialog(Launcher.activity.getString(R.string.stream_time_over_cloud), true);
                break;
            case 4104:
                // Uses an empty topic, since MQTT messages relayed by the player carry no topic.
                MQTTMessageEvent.getInstance().onMessageArrived("", message.getString("mqtt_msg"));
                break;
            case 4128:
                showQueueDialog();
                break;
            case 4129:
                showQueueDialog();
                // showQueueDialog has just ensured queueDialog is non-null, so this call cannot
                // hit a null dialog.
                queueDialog.setTvQueueNum(message.getString("queueInfo"));
                break;
            case 4130:
                streamPlaying = false;
                stopHeartBeat();
                // Passing false hides the membership button, as buying membership does not fix a
                // failed stream.
                showStopDialog(Launcher.activity.getString(R.string.stream_failed_cloud), false);
                break;
            case 4131:
                streamPlaying = true;
                // Marks the queue as finished only when the dialog is visible; this branch does
                // not start the heartbeat.
                if (queueDialog != null && queueDialog.isShowing()) {
                    queueDialog.setQueueFinishState(true);
                }
                break;
            case 12288:
                sdkType = message.getString("sdkType");
                // Also stored in preferences under "sdkType" so it outlives this instance.
                PreferenceUitl.getInstance(Launcher.activity).saveString(KEY_SDK_TYPE, sdkType);
                break;
            case 4132:
            case 12289:
            case 12291:
                break;
            // Codes 4132, 12289 and 12291 are accepted silently above; anything else reaches this
            // log.
            default:
                LOG.e(TAG, "未匹配的类型 = " + type);
                break;
        }
    }

    /**
     * 开始播放计时（每秒一次），播放中每 60 秒上报心跳
     */
    public void startHeartBeat() {
        // Does nothing before initPresenter; delay and period of 1000 ms make the task tick once a
        // second.
        if (!heartBeat && timeoutTask != null) {
            heartBeat = true;
            ThreadUtils.getInstance().startTimer(timeoutTask, 1000, 1000);
        }
    }

    public void stopHeartBeat() {
        if (heartBeat) {
            heartBeat = false;
            // stopTimer cancels every ThreadUtils timer, not only this one.
            ThreadUtils.getInstance().stopTimer();
        }
    }

    /**
     * 插件释放时停止计时
     */
    public void cancelHeartBeat() {
        stopHeartBeat();
        // After this, initPresenter must run again before the heartbeat can restart.
        timeoutTask = null;
    }

    /**
     * 非会员时长用完：type 0 每日时长，1 单次时长
     */
    public void onNonVipDepletion(AvailableTime availableTime, int type) {
        stopHeartBeat();
        String msg = availableTime.getMsg();
        if (TextUtils.isEmpty(msg)) {
            // Any type other than 0 picks the single-session message, so type 1 and any unexpected
            // value both get tips_time_strict1.
            msg = Launcher.activity.getString(type == 0 ? R.string.tips_time_strict : R.string.tips_time_strict1);
        }
        showStopDialog(msg, true);
    }

    /**
     * 用户有操作，重新开始无操作计时
     */
    public void resetTimer() {
        if (timeoutTask != null) {
            timeoutTask.resetTimeCount();
        }
    }

    public void removeVipExpiredKey() {
        // Writes false instead of deleting, so later reads behave the same as for a missing key.
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean(KEY_VIP_EXPIRED, false);
    }

    public boolean isHasVipExpiredKey() {
        return PreferenceUitl.getInstance(Launcher.activity).getBoolean(KEY_VIP_EXPIRED, false);
    }

    public void setVipExpired(boolean vipExpired) {
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean(KEY_VIP_EXPIRED, vipExpired);
    }

    @Override
    public void onTimerUploadNotify() {
        // A tick already queued when the heartbeat stopped is dropped here.
        if (!heartBeat) {
            return;
        }
        String userName = loginInfo == null ? "" : loginInfo.getUserName();
        // Sends device id, app id, channel, user name, cloud user name and sdkType; the response
        // is only logged.
        Api.getHeartBeat(getMqttAndroidId(), String.valueOf(Launcher.mAppId), Launcher.mChannel, userName,
                InitInfo.getXyCloudUsername(Launcher.activity), sdkType, new JsonCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        LOG.i(TAG, "heartbeat:" + response);
                    }

                    @Override
                    public void onError(Exception e) {
                        LOG.e(TAG, "heartbeat:" + e.getMessage());
                    }
                });
    }

    @Override
    public void noOperationHint() {
        final DurationHintSingleDialog dialog = new DurationHintSingleDialog(Launcher.activity);
        dialog.setHintText(Launcher.activity.getString(R.string.no_operation_hint_cloud));
        dialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting first restarts the idle count, so the exit threshold is measured from
                // this click.
                resetTimer();
                dialog.dismiss();
            }
        });
        dialog.setBtn_right_text("继续游戏");
        // Only "继续游戏" is offered; the hint has no dismiss-and-leave option.
        dialog.setLeftVisible(false);
        dialog.setRightVisible(true);
        dialog.show();
    }

    @Override
    public void noOperationEnd() {
        // Tells the player to stop for inactivity before showing the local end screen.
        sendMsg2Host(4100);
        new NoOperationEndDialog(Launcher.activity, R.drawable.no_operation_end_bg_cloud).show();
    }

    /**
     * 播放一段时间后提示下载完整版（整包）
     */
    @Override
    public void checkInstallFullPackage() {
        new InstallDialog(Launcher.activity).show();
    }

    private void showQueueDialog() {
        if (queueDialog == null) {
            queueDialog = new QueueDialog(Launcher.activity);
        }
        // The visibility check keeps repeated 4129 updates from calling show again on an open
        // dialog.
        if (!queueDialog.isShowing()) {
            queueDialog.show();
        }
    }

    /**
     * 遮住画面并提示：退出游戏，withVip 时可开通会员
     */
    private void showStopDialog(String hint, boolean withVip) {
        // The queue dialog is closed first so it does not stay over the stop prompt.
        if (queueDialog != null && queueDialog.isShowing()) {
            queueDialog.dismiss();
        }
        StreamDialogHelper.getInstance().showDialog();
        final DurationHintSingleDialog dialog = new DurationHintSingleDialog(Launcher.activity);
        dialog.setHintText(hint);
        dialog.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button leaves the dialog open, so the user can still exit after visiting
                // the membership mall.
                CloudVipManager.getInstance().openVipMall();
            }
        });
        dialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the prompt before sending 4115 so the player can exit.
                dialog.dismiss();
                sendMsg2Host(4115);
            }
        });
        dialog.setBtn_left_text("开通会员");
        dialog.setBtn_right_text("退出游戏");
        // The left membership button shows only for time-over cases; exit is always visible.
        dialog.setLeftVisible(withVip);
        dialog.setRightVisible(true);
        dialog.show();
    }
}
