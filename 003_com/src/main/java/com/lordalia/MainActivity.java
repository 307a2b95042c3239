/*
 * Hosts a streamed cloud game on a TV-style screen, choosing one of two streaming back ends at
 * startup and routing lifecycle, input and status events to it. onCreate binds the overlay views
 * and starts the loading animation, then init asks PresenterFactory for the channel type: an empty
 * type or "hmy" selects the TelevisionVideoView path, and any other value selects the
 * CasVideoSurface path driven through CloudAppManager. Status strings from either SDK are parsed
 * as JSON and turned into loading-view stops, analytics events and numeric messages that the
 * presenter forwards to the plugin. mSdkType and presenter are set only inside the init callback,
 * so methods that read mSdkType before then take the TelevisionVideoView branch. Keys other than
 * volume are swallowed, and the navigation bar is kept hidden.
 */
package com.lordalia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.cas.manager.CloudAppManager;
import com.eldero.cas.ui.CasVideoSurface;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.widgets.HmcpVideoView;
import com.privilin.hmcp.widgets.TelevisionVideoView;
import com.lordalia.contract.MainContract;
import com.lordalia.model.HWCloudStatus;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.presenter.PrivilinPresenter;
import com.lordalia.presenter.HomePresenter;
import com.lordalia.presenter.PresenterFactory;
import com.lordalia.view.CloudLodingView;
import com.lordalia.view.SplashView;
import com.lordalia.ysdk.api.OnPluginMessageCallback;
import com.lordalia.ysdk.api.YTSSDK;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.BuildConfig;
import com.xy51.yts.stream.R;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both hmcp listener interfaces and the MainContract view, so this one object receives
 * player callbacks, UI callbacks and presenter requests.
 */
public class MainActivity extends FragmentActivity implements HmcpPlayerListener, View.OnSystemUiVisibilityChangeListener, HmcpUIListener , MainContract.View {

    public static final String TAG = "sjy";
    private TelevisionVideoView hmcpVideoView;
    private TextView tvBandwidth; //kb/s
    private TextView tvResolution;
    private TextView tvFps;
    private TextView tvNetDelay;
    private TextView tvPlayTime;
    private TextView cid;
    private RelativeLayout relativeLayout;
    /**
     * data and status hold the most recent pair parsed in HmcpPlayerStatus before it hands them to
     * doCallBack.
     */
    protected String data;
    protected int status;
    private SplashView cloud_splash_view;
    private CloudLodingView cloud_loading_view;
    private Chronometer chronometer;
    private HomePresenter presenter;
    /**
     * Latest frames-per-second value computed in onPlayStatus; onTimerUploadNotify sends it along
     * with each timed report.
     */
    private long fps;
    /**
     * Read by onSceneChanged, which maps the values 0 to 3 to resolution labels.
     */
    private int index ;
    /**
     * Set once in the init callback; it is null until then, and isHM treats null as the hmcp path.
     */
    private String mSdkType;//渠道标志
    private FrameLayout frameLayout;
    private CasVideoSurface casVideoSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true when the launching intent carries no such extra; false hides the splash
        // view.
        boolean showSplash = getIntent().getBooleanExtra("showSplash", true);

        // Hides the navigation bar right away; the listener registered next reapplies the full
        // immersive flags each time the system UI changes, so the bar comes back hidden.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
        setContentView(R.layout.activity_main_stream);
        tvBandwidth = (TextView) findViewById(R.id.tv_bandwidth);
        tvResolution = (TextView) findViewById(R.id.tv_resolution);
        tvFps = (TextView) findViewById(R.id.tv_fps);
        tvNetDelay = (TextView) findViewById(R.id.tv_net_delay);
        tvPlayTime = (TextView) findViewById(R.id.tv_play_time);
        cid = (TextView) findViewById(R.id.cid);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_play_time_hint);
        cloud_splash_view = (SplashView) findViewById(R.id.cloud_splash_view);
        chronometer = (Chronometer) findViewById(R.id.game_time);
        if (!showSplash) {
            cloud_splash_view.setVisibility(View.GONE);
        }

        cloud_splash_view.setTimeOutListener(new SplashView.TimeOutListener() {
            @Override
            public void onFinish() {
            }
        });

        cloud_loading_view = (CloudLodingView) findViewById(R.id.cloud_loading_view);
        // The animation keeps running until a status callback for an error, a queue state or a
        // started stream stops it.
        cloud_loading_view.start();

        // Must run after the views are bound, because the callback looks up gameView or
        // hw_game_view.
        init();
    }

    private void init() {
        // The presenter is fetched only inside this callback, so presenter calls elsewhere rely on
        // the callback having run.
        PresenterFactory.getInstance(this).initPresenter(new PresenterFactory.OnInitCallback() {
            @Override
            public void onInitSDK(String sdkType) {
                mSdkType = sdkType;
                presenter = PresenterFactory.getInstance(MainActivity.this).getPresenter();
                presenter.initYSDK();
                // A null, empty or "hmy" type selects the TelevisionVideoView; every other type
                // selects the CasVideoSurface hosted in hw_game_view.
                if (isHM(sdkType)) {
                    hmcpVideoView = (TelevisionVideoView) findViewById(R.id.gameView);
                    hmcpVideoView.setUIListener(MainActivity.this);
                    hmcpVideoView.setHmcpPlayerListener(MainActivity.this);
                    hmcpVideoView.setVisibility(View.VISIBLE);
                    // Only a PrivilinPresenter receives the video view; other presenters work
                    // without it.
                    if (presenter instanceof PrivilinPresenter) {
                        ((PrivilinPresenter) presenter).setHmcpVideoView(hmcpVideoView);
                    }
                    setResolution();
                } else {
                    frameLayout = (FrameLayout) findViewById(R.id.hw_game_view);
                    frameLayout.setVisibility(View.VISIBLE);
                    // The null check keeps a second surface from being added if the callback runs
                    // again.
                    if (casVideoSurface == null) {
                        casVideoSurface = new CasVideoSurface(MainActivity.this);
                        frameLayout.addView(casVideoSurface);
                        // Each layout pass sends the surface's current size; for example, left 0
                        // and right 1920 give a width of 1920, so touch input is fitted to the
                        // drawn area.
                        casVideoSurface.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                    int oldTop, int oldRight, int oldBottom) {
                                // 按画面尺寸适配触控输入
                                int width = right - left;
                                int height = bottom - top;
                                CloudAppManager.getInstance().screenInputFitting(width, height, false);
                            }
                        });
                    }
                    // Registers the status listener for this back end; its codes arrive in
                    // doHWCloud.
                    disposeHWStatus();
                }

                // Runs for both back ends, so plugin messages are received whichever stream is
                // active.
                onPluginMessage();
            }
        });
    }

    /**
     * True for null, "" or exactly "hmy"; any other string, such as "abc", is the CasVideoSurface
     * path.
     */
    private boolean isHM(String sdkType) {
        return TextUtils.isEmpty(sdkType) || "hmy".equals(sdkType);
    }

    private void initMQTT() {
    }

    /**
     * Sets the label to the name of each entry whose defaultChoice is "1", so if several match the
     * last one wins; a null or empty list leaves the label unchanged.
     */
    private void setResolution() {
        //获取分辨率
        List<ResolutionInfo> resolutionDatas = HmcpManager.getInstance().getResolutionDatas();
        if (resolutionDatas == null) {
            return;
        }

        for (int i = 0; i < resolutionDatas.size(); i++) {
            LOG.i(TAG, "resolutionData = " + resolutionDatas.get(i).toString());
            if ("1".equals(resolutionDatas.get(i).defaultChoice)) {
                tvResolution.setText(resolutionDatas.get(i).name);
            }
        }
    }

    /**
     * Returns null until the init callback selects the hmcp path, and stays null on the other
     * path.
     */
    public HmcpVideoView getHmcpVideo() {
        return hmcpVideoView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YTSSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onPluginMessage() {
        // The message is expected to be JSON with integer code and action fields; text that is not
        // JSON, or that lacks either field, lands in the catch and is only printed.
        YTSSDK.getInstance().setOnPluginMessageCallback(new OnPluginMessageCallback() {
            @Override
            public void onPluginMessage(String message) {
                LOG.i(TAG, " onPluginMessage = " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    jsonObject.getInt("code");
                    jsonObject.getInt("action");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void timeHint() {
        // Called by the presenter; it only forwards a fixed code to the plugin.
        presenter.sendMsg2Plugin(4101);
    }

    @Override
    public void timeoutEnd() {
        // The plugin is notified first in every case; the stream view is destroyed only when
        // getYtsFunOpen is true and the hmcp path is active.
        presenter.sendMsg2Plugin(4102);
        if (!presenter.getYtsFunOpen()) return;
        if (isHM(mSdkType)) {
            hmcpVideoView.onDestroy();
        }
    }

    @Override
    public void showUsableTime(int usableTime) {
        // Puts usableTime into the play_time_hint string and shows the hint; the 3000 ms timer
        // with 1000 ms ticks hides it again in onFinish, and onTick does nothing.
        tvPlayTime.setText(getString(R.string.play_time_hint, String.valueOf(usableTime)));
        relativeLayout.setVisibility(View.VISIBLE);
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                relativeLayout.setVisibility(View.GONE);
            }
        }.start();
    }

    @Override
    public void onBandwidth(int kbps) {
        // MessageFormat formats the number with the locale's grouping, so 1500 in an English
        // locale becomes "1,500KB/s".
        tvBandwidth.setText(MessageFormat.format("{0}KB/s", kbps));
    }

    @Override
    public void onVideoLatency(int videoLatency) {
        tvNetDelay.setText(MessageFormat.format("{0}/ms", videoLatency));

    }

    @Override
    public void onTimerUploadNotify(final int videoLatency) {
        LOG.i(TAG, "定时帧率上报 = " + videoLatency);
        // Sends the last fps stored by onPlayStatus together with the latency passed in.
        presenter.sendMQTTMessage(4099, fps, videoLatency);
    }

    @Override
    public void onError(ErrorType errorType, String msg) {
        LOG.i(TAG, "SDK 启动失败 = " + msg);
        // A start failure stops the loading animation, logs an analytics event and sends the
        // plugin the same failure code that several status cases use.
        cloud_loading_view.stop();
        UMEvent.onEvent(this, "play_stream_error", "SDK 启动失败");
        presenter.sendMsg2Plugin(4130);

    }

    @Override
    public void onSuccess() {
        LOG.i(TAG, "SDK 启动成功并且开始播流的回调");
        String cloudId = HmcpManager.getInstance().getCloudId();
        LOG.i(TAG, "cloudId = " + cloudId);
        // Hides the label that onResume shows in debug builds, and starts the play-time
        // chronometer, which onDestroy stops.
        cid.setVisibility(View.GONE);
        chronometer.start();
        UMEvent.onEvent(this, "start_play_stream");
    }

    @Override
    public void HmcpPlayerStatus(String s) {
        try {
            // Expects a status integer and a data string under StatusCallbackUtil's keys; if
            // either key is missing, a JSONException skips doCallBack, so the plugin hears
            // nothing.
            JSONObject statusJson = new JSONObject(s);
            status = statusJson.getInt(StatusCallbackUtil.STATUS);
            data = statusJson.getString(StatusCallbackUtil.DATA);
            doCallBack(status, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the volume keys reach the default handling; returning true consumes every other
        // key, so keys such as Back do nothing here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return super.onKeyDown(keyCode, event);
            default:
                return true;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Mirrors onKeyDown so that key-up events for non-volume keys are consumed as well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return super.onKeyUp(keyCode, event);
            default:
                return true;
        }
    }

    /**
     * 根据SDK的状态回调通知插件并更新界面
     *
     * @param status 回调码
     * @param data   数据信息，有可能为空
     */
    private void doCallBack(int status, String data) {
        Log.i(TAG, "Status:" + status + "  Data:" + data);
        // The type comes from preferences with "" as the default, not from mSdkType.
        String sdkType = PreferenceUitl.getInstance(this).getString("sdkType", "");
        //插件回调
        Bundle callback = new Bundle();
        // Every status is first forwarded as a type 12288 bundle, so the plugin also sees codes
        // that the switch below ignores.
        callback.putInt("type", 12288);
        callback.putInt("status", status);
        callback.putString("data", data);
        callback.putString("sdkType", sdkType);
        presenter.sendMsg2Plugin(callback);
        switch (status) {
            case 1:
                Log.e(TAG, "HmcpPlayerStatusCallback: STATUS_PLAY_INTERNAL");
                // Status 1 starts playback, as HmcpPlayerStatusCallback also does.
                hmcpVideoView.play();
                break;
            case 2:
            // Codes 2 and 102 stop the loading view and send 4131, the same code sent when
            // onSceneChanged reports the first frame.
            case 102:
                cloud_loading_view.stop();
                presenter.sendMsg2Plugin(4131);
                break;
            case 6:
                UMEvent.onEvent(this, "play_stream_error", String.valueOf(6));
                break;
            case 7:
                cloud_loading_view.stop();
                presenter.sendMsg2Plugin(4128);
                // Status 7 stops the loading view, tells the plugin, and puts the view into the
                // queue.
                hmcpVideoView.entryQueue();
                String cloudId = HmcpManager.getInstance().getCloudId();
                LOG.i(TAG, "cloudId = " + cloudId);
                break;
            case 13:
                // 排队信息
                cloud_loading_view.stop();
                try {
                    // Status 13 carries JSON with a "message" field, which is relayed under
                    // queueInfo in a type 4129 bundle, the same type queueNumberChange sends.
                    JSONObject jsonObject = new JSONObject(data);
                    String msg = jsonObject.getString("message");
                    Bundle callbackMsg = new Bundle();
                    callbackMsg.putInt("type", 4129);
                    callbackMsg.putString("queueInfo", msg);
                    presenter.sendMsg2Plugin(callbackMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 15:
                presenter.sendMsg2Plugin(4102);
                break;
            case 20:
                //切换分辨率结束
                switchResolutionResult(data);
                break;
            case 22:
                UMEvent.onEvent(this, "play_stream_error", String.valueOf(22));
                presenter.sendMsg2Plugin(4130);
                break;
            case 23:
                UMEvent.onEvent(this, "play_stream_error", String.valueOf(23));
                presenter.sendMsg2Plugin(4130);
                break;
            case 27:
                UMEvent.onEvent(this, "play_stream_error", String.valueOf(27));
                break;
            case 29:
                cloud_loading_view.stop();
                presenter.sendMsg2Plugin(4130);
                // Status 29 always notifies the plugin; the analytics event is logged only when
                // data is non-empty JSON with an errorCode, and that errorCode becomes the event
                // label.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        String errorCode = json.getString("errorCode");
                        UMEvent.onEvent(this, "play_stream_error", errorCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The callback posts to the UI thread with runOnUiThread because doHWCloud touches views.
     */
    public void disposeHWStatus() {
        presenter.getHWStatus(new HWCloudStatus() {
            @Override
            public void status(int code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doHWCloud(code, message);
                    }
                });
            }
        });
    }

    /**
     * Codes fall into three groups: failures that stop the loading view and send 4130 to the
     * plugin, 2048 which only stops the loading view, and codes that are only logged.
     */
    public void doHWCloud(int status, String message) {
        switch (status) {
            // All eight codes share the server-error handling below.
            case 769:
            case 1539:
            case 1540:
            case 1541:
            case 1542:
            case 2307:
            case 3331:
            case 4865:
                Log.d(TAG, "服务器内部错误");
                cloud_loading_view.stop();
                presenter.sendMsg2Plugin(4130);
                // Reads the error payload from the message parameter.
                if (!TextUtils.isEmpty(message)) {
                    try {
                        // The JSON must hold an errorCode string; otherwise the exception is
                        // printed and no analytics event is logged.
                        JSONObject json = new JSONObject(message);
                        String errorCode = json.getString("errorCode");
                        UMEvent.onEvent(this, "play_stream_error", errorCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // 770, 2560, 3072, 3840, 6400 and 8193 are only logged and change nothing.
            case 770:
                Log.d(TAG, "资源占用中");
                break;
            case 2048:
                // 2048 stops the loading view without sending a plugin message.
                cloud_loading_view.stop();
                break;
            case 2560:
                Log.d(TAG, "连接丢失");
                break;
            case 3072:
                Log.d(TAG, "重连成功");
                break;
            case 3073:
            // 3073 and 4352 share the decode-failure handling.
            case 4352:
                Log.d(TAG, "解码失败");
                cloud_loading_view.stop();
                presenter.sendMsg2Plugin(4130);
                break;
            case 3840:
                Log.d(TAG, "华为 无操作超时");
                break;
            case 4353:
                Log.d(TAG, "引擎开启失败");
                presenter.sendMsg2Plugin(4130);
                cloud_loading_view.stop();
                break;
            case 6400:
                Log.d(TAG, "切换分辨率成功");
                break;
            case 8193:
                Log.d(TAG, "切换分辨率失败");
                break;
            case 65535:
                // 65535 is handled like the failures: the plugin is notified and loading stops.
                presenter.sendMsg2Plugin(4130);
                cloud_loading_view.stop();
                Log.d(TAG, "无效操作");
                break;
            // Any other code is ignored.
            default:
                break;
        }
    }


    @Override
    public void queueNumberChange(String data) {
        try {
            // msg is read only for logging; the plugin receives num formatted into the queue_num
            // string, and a missing num field means nothing is sent.
            JSONObject jsonObject = new JSONObject(data);
            String msg = jsonObject.getString("msg");
            Log.d(TAG, "收到的排队信息 = " + msg);
            int num = jsonObject.getInt("num");
            Bundle callback = new Bundle();
            callback.putInt("type", 4129);
            callback.putString("queueInfo", getString(R.string.queue_num, String.valueOf(num)));

            presenter.sendMsg2Plugin(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the success toast and updates the label only when switchResolution is true; ids "0",
     * "1" and "2" map to three labels, and any other id leaves the label as it was.
     */
    private void switchResolutionResult(String data) {
        try {
            JSONObject json = new JSONObject(data);
            boolean result = json.getBoolean("switchResolution");
            if (result) {
                Toast.makeText(this, "分辨率切换成功", Toast.LENGTH_SHORT).show();
                String defaultChoiceId = json.getString("defaultChoiceId");
                if ("0".equals(defaultChoiceId)) {
                    tvResolution.setText("高清");
                } else if ("1".equals(defaultChoiceId)) {
                    tvResolution.setText("标清");
                } else if ("2".equals(defaultChoiceId)) {
                    tvResolution.setText("流畅");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExitQueue() {
        // Leaving the queue finishes the activity, which leads into onDestroy's teardown.
        finish();
    }

    @Override
    public void CloudServiceState(int i) {

    }

    @Override
    public void onMessage(Message message) {
        Log.e(TAG, "onMessage: " + message.payload);
        // The raw payload is passed to the presenter, which parses it.
        presenter.analysisEvent(message.payload);
    }


    @Override
    public void onSceneChanged(String sceneEvent) {
        LOG.i(TAG, "变化时通知 = " + sceneEvent);
        try {
            // The sceneId field selects one of three cases; any other scene is only logged.
            JSONObject jsonObject = new JSONObject(sceneEvent);
            String sceneId = jsonObject.getString("sceneId");
            if ("firstFrameArrival".equals(sceneId)) {
                // Posting to the view runs the plugin notification on the UI thread.
                hmcpVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.sendMsg2Plugin(4131);
                    }
                });
            }else if("cred".equals(sceneId)){
                // extraInfo is itself a JSON string and is parsed a second time; only result 1
                // updates the label, and index values outside 0 to 3 leave it unchanged.
                String extraInfo = jsonObject.getString("extraInfo");
                JSONObject jo = new JSONObject(extraInfo);
                int result = jo.getInt("result");
                if(result== 1 ){
                    if(index == 0){
                        tvResolution.setText("1080p");
                    }else if(index == 1){
                        tvResolution.setText("高清");
                    }else if(index == 2){
                        tvResolution.setText("标清");
                    }else if(index == 3){
                        tvResolution.setText("流畅");
                    }
                }
            }else if("gameRestart".equals(sceneId)){
                UMEvent.onEvent(this, "game_restart");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkChanged(NetWorkState netWorkState) {
        LOG.i(TAG, "netWorkState = " + netWorkState);
        // Every network change triggers a reconnection, whatever the new state is.
        hmcpVideoView.reconnection();
    }

    @Override
    public void onPlayStatus(int code, final long status, String dataNum) {
        // Code 1 is a frame count divided by 5, so 150 gives 30 fps; code 0 is a byte count
        // divided by 1024 and then by 5, so 512000 gives 100 KB/s. Long division truncates the
        // result.
        if (code == 1) { //fps
            tvFps.setText(MessageFormat.format("{0} fps", (status / 5)));
            // Stored so that onTimerUploadNotify can report it.
            fps = status / 5;
        } else if (code == 0) {
            tvBandwidth.setText(MessageFormat.format("{0} KB/s", (status / 1024 / 5)));
        }
    }


    @Override
    public void HmcpPlayerStatusCallback(String s) {
        LOG.i(TAG, "服务器回调通知 : " + s);
        try {
            JSONObject statusJson = new JSONObject(s);
            int status = statusJson.getInt(StatusCallbackUtil.STATUS);
            // Only status 1 is handled here, and it starts playback just as doCallBack does.
            if (status == 1) {
                Log.e(TAG, "HmcpPlayerStatusCallback: STATUS_PLAY_INTERNAL");
                hmcpVideoView.play();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayerError(String code, String data) {
        LOG.i(TAG, "播放失败 = " + code);
    }

    @Override
    public void onInputMessage(String message) {
    }

    @Override
    public void onInputDevice(int action, int playerIndex) {
    }

    /**
     * 在Activity onStart时执行
     */
    @Override
    protected void onStart() {
        // The view is told before the framework's own onStart.
        if (hmcpVideoView != null) {
            hmcpVideoView.onStart();
        }
        super.onStart();
    }

    /**
     * 在Activity onRestart时执行
     */
    @Override
    protected void onRestart() {
        if (hmcpVideoView != null) {
            hmcpVideoView.onRestart(1000);
        }
        super.onRestart();
    }

    /**
     * 在Activity onResume时执行
     */
    @Override
    protected void onResume() {
        // On the hmcp path the view resumes, and debug builds show the stored sdkType in the cid
        // label until onSuccess hides it; the other path resumes the cloud app.
        if (isHM(mSdkType)) {
            if (hmcpVideoView != null) {
                hmcpVideoView.onResume();
            }
            if (BuildConfig.DEBUG) {
                cid.setVisibility(View.VISIBLE);
                String sdkType = PreferenceUitl.getInstance(this).getString("sdkType", "");
                cid.setText(sdkType);
            }
        } else {
            CloudAppManager.getInstance().resumeCloudApp();
        }
        super.onResume();
    }

    /**
     * 在Activity onPause时执行
     */
    @Override
    protected void onPause() {
        // Each back end is paused to match the way onResume resumed it.
        if (isHM(mSdkType)) {
            if (hmcpVideoView != null) {
                hmcpVideoView.onPause();
            }
        } else {
            CloudAppManager.getInstance().pauseCloudApp();
        }
        LOG.i(TAG, "onPause");
        super.onPause();
    }

    /**
     * 在Activity onStop时执行
     */
    @Override
    protected void onStop() {
        // Only the hmcp view has an onStop hook; the other back end is stopped in onDestroy.
        if (isHM(mSdkType)) {
            if (hmcpVideoView != null) {
                hmcpVideoView.onStop();
            }
        }
        LOG.i(TAG, "onStop");
        super.onStop();
    }

    /**
     * 在Activity onDestroy时执行
     */
    @Override
    protected void onDestroy() {
        // The hmcp view is destroyed, or the cloud app is stopped and then destroyed; the
        // presenter is closed only if the init callback created it.
        if (isHM(mSdkType)) {
            if (hmcpVideoView != null) {
                hmcpVideoView.onDestroy();
            }
        } else {
            CloudAppManager.getInstance().stopCloudApp();
            CloudAppManager.getInstance().destroyCloudApp();
        }
        if (presenter != null) {
            presenter.close();
        }
        chronometer.stop();
        LOG.i(TAG, "onDestroy");
        // System.exit ends the whole process once the teardown above is done.
        System.exit(0);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // On the CasVideoSurface path every key event, volume included, goes to the cloud first;
        // super then dispatches it to onKeyDown and onKeyUp above.
        if (!isHM(mSdkType)) {
            CloudAppManager.getInstance().sendKeyEvent2Cloud(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent gets only touches that no view consumed, and those are the ones
        // forwarded here.
        if (!isHM(mSdkType)) {
            CloudAppManager.getInstance().sendTouchEvent2Cloud(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Generic motion events, such as joystick and mouse movement, are forwarded on the
        // CasVideoSurface path before normal dispatch.
        if (!isHM(mSdkType)) {
            CloudAppManager.getInstance().sendMotionEvent2Cloud(event);
        }
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public void onSystemUiVisibilityChange(int i) {
        // Any visibility change reapplies the immersive flags, so the navigation bar does not stay
        // visible.
        setHideVirtualKey();
    }

    /**
     * 设置隐藏虚拟按键
     */
    private void setHideVirtualKey() {
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide navigation bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // API 19 and above use sticky immersive mode; older versions fall back to low-profile
        // mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

}
