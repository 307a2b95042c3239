package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalia.pay.virtual.IXYSDKListener;
import com.lordalia.pay.virtual.PayParams;
import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.paylib.OnStvPayResultListener;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.net.TaskCallback;
import com.lordalia.stvgamesdk.plugin.ad.AdControl;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.addication.bean.PayCheckResult;
import com.lordalia.stvgamesdk.plugin.bean.ConfigBean;
import com.lordalia.stvgamesdk.plugin.bean.ExitDialogBean;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.bean.PayAppIdBean;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.bean.ThirdLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLogoutBySdkEvent;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.CloudManager;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.core.ObservableUtils;
import com.lordalia.stvgamesdk.plugin.core.PluginFrameworkInfo;
import com.lordalia.stvgamesdk.plugin.core.ResourceUtils;
import com.lordalia.stvgamesdk.plugin.couponmodule.CouponProxy;
import com.lordalia.stvgamesdk.plugin.engine.GameEngine;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.interceptor.ActivityLifeCallback;
import com.lordalia.stvgamesdk.plugin.interceptor.WrapWindowCallback;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.FloatMenuTaskManager;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeSplashTask;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.CustomLoggerInterceptor;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloaderConfig;
import com.lordalia.stvgamesdk.plugin.utils.ApkUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.AssetUtil;
import com.lordalia.stvgamesdk.plugin.utils.AutoFightUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.Encrypt;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.GameConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GetAppInformationUtils;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQLoginHelper;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.ScannerUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.UserNameManager;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.DisableAccountDialog;
import com.lordalia.stvgamesdk.plugin.windows.EnterIntoGame;
import com.lordalia.stvgamesdk.plugin.windows.ExitDialog;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.GameHandbookWindow;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;
import com.lordalia.stvgamesdk.plugin.windows.UserWalletDialog;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.PluginInterface;
import com.lordalia.ysdk.bridge.SDKInterface;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.xy51.litepal.LitePal;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the host-facing PluginInterface and also receives marquee splash text through
 * onShowSplashTips. launch() creates the one instance and releaseSDK() drops it.
 */
public class Launcher implements PluginInterface, MarqueeSplashTask.OnShowSplashTipsListener {


    public static final java.lang.String TAG = "Launcher";
    /**
     * Set by launch() and reset to null when launch throws synchronously or when releaseSDK runs,
     * so getInstance() returns null before launch and after either of those events; LoginRunable
     * and userLogoutFromServer check for that.
     */
    private static Launcher instance;
    /**
     * Instance copy of the activity: setActivity fills it during launch and initLauncher fills it
     * again. The static activity below is the raw host activity from the LaunchParameter, and
     * releaseSDK clears it.
     */
    private Activity mActivity;
    private UserLogin userLogin;
    public static Activity activity;
    /**
     * Taken from the launch parameter, used by ResourceUtils to inject plugin resources, and
     * exposed through getClassLoader().
     */
    private static ClassLoader mClassLoader;
    private LoginTouchNewDialog loginTouchDialog;

    public static int mAppId;
    public static java.lang.String mChannel;
    private StatisticsRunnable statisticsRunnable;
    private AdControl adControl;
    public static java.lang.String mAppName;
    /**
     * Blocks userLoginByCpp from starting a second login while one is in progress; only
     * UserLogin's completion listener clears it.
     */
    private boolean isLogining;
    public static int screenWidth;
    /**
     * userName, accessToken and loginType are all overwritten by callNativeLogin from the
     * LoginResult of the last successful login.
     */
    private java.lang.String userName;
    private java.lang.String accessToken;
    private int loginType;
    private static FloatMenuTaskManager taskManager;
    private MarqueeSplashTask marqueeSplashTask;
    /**
     * Filled by marqueeRunning with the last marquee entry whose availableFlag is 2; stays null if
     * the response has no such entry.
     */
    private MarqueeBean.MarqueeBeanData marqueeBeanData;
    /**
     * Entries with availableFlag 3; marqueeRunning replaces it with a new empty list before each
     * request.
     */
    private List<MarqueeBean.MarqueeBeanData> marqueeBeanDataList;
    private DisableAccountDialog accountDialog;
    /**
     * Whichever login dialog, portrait or landscape, showLoginTv last displayed, so dismissLoginTv
     * closes the right one.
     */
    private BaseDialog currentDialog;
    /**
     * Exit or logout confirmation dialog; showExit refuses to open a new one while it is showing,
     * and dismissExistDialog nulls it.
     */
    private MyAlertDialog alertDialog;
    private AddictionDialog addictionDialog;
    /**
     * Holds a login requested through userLogin() before UserLogin existed; checkApkUpgrade runs
     * it after initLauncher has created UserLogin.
     */
    private static LoginRunable loginRunable;

    public static int boundType = 0;

    private SDKInterface sdkInterface;

    /**
     * Created anew on every launch() call; releaseSDK removes all of its callbacks.
     */
    public static Handler handler;

    public static int resolutionIndex = 1;

    /**
     * Accumulates HTTP log lines per request, keyed by the hash code the logging interceptor
     * passes in; a concurrent map is used because OkHttp can deliver log calls from several
     * threads.
     */
    private Map<Integer, LogBean> logMap = new ConcurrentHashMap<>();

    private LoginTouchPortraitDialog touchPortraitDialog;

    /**
     * Created once by initCloud for stream apps; the launch failure paths notify it only when it
     * already exists.
     */
    public static MainPresenter presenter;

    /**
     * Used to post the delayed StatisticsRunnable; removeAllMessage clears it. Because it is
     * created in a field initializer, it binds to the looper of the thread that constructs the
     * Launcher.
     */
    private Handler mHandler = new MyHandler();

    /**
     * Adds no handling of its own; messages go to the default Handler behaviour, so this handler
     * serves only for posting runnables.
     */
    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


    /**
     * Lifecycle listening starts as soon as the singleton exists, before launch() does any other
     * setup.
     */
    public Launcher() {
        ActivityLifeCallback activityLifeCallback = new ActivityLifeCallback();
        activityLifeCallback.listenActivityLifeCallback();
    }

    public static Launcher getInstance() {
        return instance;
    }

    public Activity getContext() {
        return mActivity;
    }

    /**
     * Runs the synchronous setup and then starts the asynchronous config chain. It returns the
     * instance, or null when any synchronous step throws. Failures reported later through the
     * config callback do not null the instance.
     */
    public static Launcher launch(LaunchParameter parameter) {
        activity = parameter.getActivity();
        mAppId = parameter.getAppId();
        mChannel = parameter.getChannel();
        mAppName = DatConfigManager.getInstance().getAppName();
        int domainType = DatConfigManager.getInstance().getDomainType();

        LOG.i(TAG, "channel->" + mChannel + " appName->" + mAppName + " appId" + mAppId + " domainType:" + domainType);

        mClassLoader = parameter.getClassLoader();
        try {
            DensityUtil.screenWidth = DensityUtil.getScreenLargeSize(activity);
            LOG.i("screenWidth", java.lang.String.valueOf(DensityUtil.screenWidth));
            // Repeated launch calls reuse the same instance; only the activity and the static
            // fields are refreshed.
            if (instance == null) {
                instance = new Launcher();
            }

            instance.setActivity(activity);
            handler = new Handler();

            // Must run after the instance exists, because setOthers writes instance.sdkInterface.
            setOthers(parameter.getOthers());
            // Wraps the host window's existing callback so the plugin can see window events while
            // still delegating to the host's handler.
            activity.getWindow().setCallback(new WrapWindowCallback(activity.getWindow().getCallback()));

            LOG.i("初始化设备类型", "start");

            DensityUtil.initDeviceType(activity);//判断设备类型

            LOG.i("初始化设备类型", "end");

            LOG.i("初始化okhttp", "start");
            // initOkHttp3 reads LogWindow.isLogOpen(mActivity), so setActivity has to happen
            // before this call.
            instance.initOkHttp3();
            LOG.i("初始化okhttp", "end");

            LOG.i("开始注入资源", "start");
            ResourceUtils.getInstance().injectResource(activity, mClassLoader);
            LOG.i("开始注入资源", "end");

            LitePal.initialize(activity);


            // Config loading finishes asynchronously. On success it continues to changeRunType; on
            // failure it only notifies a stream app's presenter, and only when no config bean was
            // loaded at all.
            DatConfigManager.getInstance().init(activity, java.lang.String.valueOf(mAppId), new DatConfigManager.ConfigCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    if (CloudUtil.isStreamApp()) {
                        PlayerViewManager.getInstance().init();
                    }

                    OfflineManager.getInstance().init();
                    // Continues the chain changeRunType, then checkApkUpgrade, then initLauncher.
                    instance.changeRunType(parameter);
                }

                @Override
                public void onFailed() {
                    LOG.i(TAG, "初始化参数异常");
                    ConfigBean configBean = DatConfigManager.getInstance().getConfigBean();
                    if (CloudUtil.isStreamApp() && presenter != null && configBean == null) {
                        Bundle bundle = new Bundle();
                        // The catch block below sends a bundle with the same type value, so a
                        // config failure and a synchronous startup failure reach the presenter in
                        // the same form.
                        bundle.putInt("type", 4130);
                        presenter.onMessageReceive(bundle);
                    }
                }
            });

        } catch (Throwable e) {
            // Nulling the instance makes launch() return null and makes getInstance() report that
            // the plugin is not started.
            e.printStackTrace();
            instance = null;
            LOG.i("插件启动异常:", e.getMessage());

            if (CloudUtil.isStreamApp() && presenter != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 4130);
                presenter.onMessageReceive(bundle);
            }
        }

        return instance;
    }

    private void initMQTT() {
        try {
            MQTTHelper.initMQTT();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the "sub_pack_stream" cloud property, compared case-insensitively, waits for the
     * FpsCheckManager check before the upgrade check; every other value goes straight to it.
     */
    private void changeRunType(LaunchParameter parameter) {
        if ("sub_pack_stream".equalsIgnoreCase(CloudUtil.getCloudPropert())) {
            FpsCheckManager.getInstance().init(new FpsCheckManager.RunTypeChangeCallback() {
                @Override
                public void onFinish() {
                    instance.checkApkUpgrade(parameter);
                }
            });
        } else {
            instance.checkApkUpgrade(parameter);
        }
    }

    /**
     * Both callbacks do the same work, so startup goes on whether the upgrade check succeeds or
     * fails. A parked login runs only after initLauncher, because LoginRunable needs UserLogin to
     * exist.
     */
    private void checkApkUpgrade(LaunchParameter parameter) {
        ApkUpgradeManager.getInstance().init(activity);
        ApkUpgradeManager.getInstance().checkUpgrade(new ApkUpgradeManager.ApkUpgradeCallback() {
            @Override
            public void onSuccess() {
                instance.initLauncher(activity, mAppId, mChannel, parameter.getClassLoader());
                if (loginRunable != null) {
                    loginRunable.run();
                }
            }

            @Override
            public void onFailed() {
                instance.initLauncher(activity, mAppId, mChannel, parameter.getClassLoader());
                if (loginRunable != null) {
                    loginRunable.run();
                }
            }
        });
    }


    /**
     * Fetches the marquee list and sorts each entry by its availableFlag. Flag 1 goes to
     * setMarqueeData and startPollingMarquee in turn, flag 2 replaces marqueeBeanData so the last
     * one wins, and flag 3 is appended to marqueeBeanDataList. Any other flag is ignored. For
     * flags [2, 3, 2], marqueeBeanData ends up as the third entry and the list holds one entry.
     */
    private void marqueeRunning(java.lang.String appId, java.lang.String mChannel) {
        taskManager = FloatMenuTaskManager.getInstance();
        marqueeSplashTask = MarqueeSplashTask.getInstance();
        marqueeSplashTask.setOnShowSplashTips(this);
        marqueeBeanDataList = new ArrayList<>();
        Api.getMarquee(appId, mChannel, new JsonCallback<java.lang.String>() {
            @Override
            public void onError(Exception e) {
                LOG.i("gxl", "onError:  request marquee fail =" + e.getMessage());
            }

            @Override
            public void onResponse(java.lang.String response) {
                LOG.i("gxl", "onResponse: request marquee data =" + response);
                if (response != null) {
                    Gson gson = new Gson();
                    // The TypeToken subclass keeps the generic List element type, which Gson needs
                    // to build MarqueeBeanData objects instead of generic maps.
                    List<MarqueeBean.MarqueeBeanData> bean = gson.fromJson(response, new TypeToken<List<MarqueeBean.MarqueeBeanData>>() {
                    }.getType());
                    if (bean != null && bean.size() > 0) {
                        LOG.i("gxl", "onResponse: marquee list size  =  " + bean.size());
                        for (MarqueeBean.MarqueeBeanData data : bean) {
                            switch (data.getAvailableFlag()) {
                                case 1:
                                    taskManager.setMarqueeData(data);
                                    taskManager.startPollingMarquee();
                                    break;
                                case 2:
                                    marqueeBeanData = data;
                                    break;
                                case 3:
                                    marqueeBeanDataList.add(data);
                                    break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Null until a marquee response contains a flag-2 entry.
     */
    public MarqueeBean.MarqueeBeanData getMarqueeBean() {
        return marqueeBeanData;
    }

    /**
     * Empty from the start of marqueeRunning until the response arrives.
     */
    public List<MarqueeBean.MarqueeBeanData> getMarqueeBeanDataList() {
        return marqueeBeanDataList;
    }


    /**
     * Expects others[0] to be an Observable and others[1] to be the host's SDKInterface; with
     * fewer than two elements nothing is set. A bad second element is caught by the inner catch,
     * so the observable is still registered. A bad first element is caught by the outer catch and
     * skips the SDKInterface as well.
     */
    private static void setOthers(Object[] others) {
        try {
            if (others != null && others.length >= 2) {
                Observable observables = (Observable) others[0];
                ObservableUtils.getInstance().setEventObservable(null, observables);
                try {
                    instance.sdkInterface = (SDKInterface) others[1];
                } catch (Throwable e) {
                    LOG.i("SDKInterface 异常", e.getMessage());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            LOG.i("setOthers", "获取其他参数异常");
        }
    }

    private void UpgradeResBeforeLogin() {
        Log.i(TAG, "UpgradeResBeforeLogin");
        // The array uses boxed Integer so that Arrays.asList gives a List<Integer> and
        // contains(mAppId) autoboxes and compares by value. An int[] would become a List<int[]>,
        // for which contains would always be false.
        Integer[] upgradeBeforeLogin = {184894};
        // Only the listed app ids check resource upgrades before login; every other app skips this
        // step.
        if (Arrays.asList(upgradeBeforeLogin).contains(mAppId)) {
            ResUpgradeManager.getInstance().init(mActivity);//初始化
            ResUpgradeManager.getInstance().setRegisterDistance(0);
            ResUpgradeManager.getInstance().setOnCheckListener(new ResUpgradeManager.OnCheckListener() {
                @Override
                public void onComplete() {
                    Log.i(TAG, "res upgrade complete");
                }
            });
            ResUpgradeManager.getInstance().checkUpdate();
        } else {
            Log.i(TAG, " not need upgrade res before login");
        }
    }

    /**
     * Builds the runtime services in a fixed order: marquee fetch, application registration, game
     * config, pre-login resource check, both login dialogs, UserLogin, ads, payment, delayed
     * statistics, the XYSDK layer, MQTT, downloader and cloud. Many public methods, such as
     * onMessage, getInitInfo and thirdLogin, depend on the fields set here.
     */
    private void initLauncher(Activity activity, int appId, java.lang.String channel, ClassLoader classLoader) {
        mActivity = activity;
        marqueeRunning(java.lang.String.valueOf(appId), channel);
        // BaseApplication is registered before GameConfigManager and the later managers are
        // initialised.
        BaseApplication.setApplication(activity.getApplication());
        GameConfigManager.getInstance().init(mActivity);
        GameConfigManager.getInstance().checkGameConfig();
        UpgradeResBeforeLogin();
        LOG.i("初始化登录对话框", "start");
        // The key-event callbacks of both dialogs are empty, so their key events are not forwarded
        // anywhere from here.
        loginTouchDialog = new LoginTouchNewDialog(mActivity, new LoginTvDialog.TvDialogCallback() {//触屏
            @Override
            public void onDispatchKeyEvent(int keyCode, KeyEvent event) {

            }
        });


        touchPortraitDialog = new LoginTouchPortraitDialog(mActivity, new LoginTvDialog.TvDialogCallback() {//触屏
            @Override
            public void onDispatchKeyEvent(int keyCode, KeyEvent event) {

            }
        });

        LOG.i("初始化登录对话框", "end");

        LOG.i("初始化登录帮助类", "start");
        userLogin = new UserLogin(mActivity);
        // loadInitInfo fills the InitInfo that getInitInfo, thirdLogin and login read later.
        userLogin.loadInitInfo();
        LOG.i("初始化登录帮助类", "end");

        LOG.i("初始化广告", "start");
        adControl = new AdControl();
        // The last argument is true for every device that DensityUtil does not classify as a
        // phone.
        adControl.init(mActivity, appId, channel, !DensityUtil.isPhone(mActivity));
        LOG.i("初始化广告", "end");

        LOG.i("初始化支付", "start");
        StvPay.init(mActivity);
        LOG.i("初始化支付", "end");

        LOG.i("初始化统计", "start");
        statisticsRunnable = new StatisticsRunnable(mActivity);
        // Device statistics are sent 3000 ms later, on the thread that mHandler is bound to,
        // instead of during startup.
        mHandler.postDelayed(statisticsRunnable, 3000L);

        // initVirtual registers the XYSDK listener that later drives third-party login, logout and
        // third-party payment results.
        initVirtual();
        initTalkingData();

        Log.d("gxl", "启动mqtt  start");
        initMQTT();
        Log.d("gxl", "启动mqtt  end");

        UMEvent.onEvent(null, "PROC_onCreate");


        //初始化多任务下载工具
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .setReadTimeout(30_000)
                .setConnectTimeout(15_000)
                .build();
        // The downloader uses the same 15 s connect and 30 s read timeouts as the OkHttp client,
        // and it persists download state in its database.
        PRDownloader.initialize(mActivity, config);
        Log.i(TAG, "PluginFrameworkInfo:" + PluginFrameworkInfo.getFrameworkVersion());
        Utils.initLocationInfo();
        // Runs last, after MQTT and the downloader are ready.
        initCloud();
    }


    /**
     * Builds the shared OkHttp client. The logging interceptor is attached only when the log
     * window is open; otherwise logMap never receives entries.
     */
    private void initOkHttp3() {

        try {
            CustomLoggerInterceptor httpLoggingInterceptor = new CustomLoggerInterceptor(new CustomLoggerInterceptor.Logger() {
                @Override
                public void log(int hashCode, java.lang.String message) {

                    LOG.i("JsonCallback", message);
                    // The first message for a hash code only creates an empty LogBean and is not
                    // appended. Later messages are appended with a newline, except the end marker.
                    if (logMap.containsKey(hashCode)) {
                        LogBean logBean = logMap.get(hashCode);
                        if (logBean == null) return;
                        if (!message.contains("HTTP-LOG-END")) {
                            logBean.appendLog(message);
                            logBean.appendLog("\n");
                        }
                    } else {
                        LogBean logBean = new LogBean();
                        logBean.setSb(new StringBuffer());
                        logMap.put(hashCode, logBean);
                    }

                    if (message.contains("HTTP-LOG-START")) {
                        LogBean logBean = logMap.get(hashCode);
                        if (logBean != null) {
                            logBean.setUrl(message.split("=")[1]);
                        }
                    } else if (message.contains("HTTP-LOG-END")) {
                        LogBean logBean = logMap.get(hashCode);
                        if (logBean != null) {
                            // At the end marker the buffered lines become the content and the bean
                            // goes to LogRuntime. Removing the entry lets the same hash code start
                            // a new log later.
                            logBean.setContent(logBean.getSb().toString());
                            LogRuntime.getInstance().addLog(logBean);
                            logMap.remove(hashCode);
                        }
                    }
                }
            });
            httpLoggingInterceptor.setLevel(CustomLoggerInterceptor.Level.BODY);

            // Connect, read and write timeouts are 15 s, 30 s and 10 s.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15_000, TimeUnit.MILLISECONDS)
                    .readTimeout(30_000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10_000, TimeUnit.MILLISECONDS);


            if (LogWindow.isLogOpen(mActivity)) {
                builder.addInterceptor(httpLoggingInterceptor);
            }
            OkHttpClient okHttpClient = builder.build();


            // All OkHttpUtils requests share this client, so the interceptor choice above applies
            // to all of them.
            OkHttpUtils.initClient(okHttpClient);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    private void initTalkingData() {
        UMEvent.setTalkingDataAccount(mActivity);
    }

    /**
     * CloudManager is always initialised. The presenter is created only once, because of the
     * presenter == null check, and only for stream apps running framework version 206 or later.
     */
    private void initCloud() {
        try {
            LOG.i(TAG, "initCloud start");
            CloudManager.init();
            if ((((PluginFrameworkInfo.getFrameworkVersion() >= 206))
                    && CloudUtil.isStreamApp()) && presenter == null) {
                LOG.i(TAG, "MainPresenter.getInstance()");
                presenter = MainPresenter.getInstance();
                presenter.init();
            }
            LOG.i(TAG, "initCloud end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Registers the listener before init() and onCreate(), so results produced during
     * initialisation reach it. Anything thrown by the layer is logged and does not stop
     * initLauncher.
     */
    private void initVirtual() {
        try {
            LOG.i("初始化虚拟层", "start");
            XYSDK.getInstance().setSDKListener(new IXYSDKListener() {

                @Override
                public void onInitResult(int code, java.lang.String msg) {
                    Log.d("XYSDK", "init result.code:" + code + ";msg:" + msg);
                    switch (code) {
                        default:
                            break;
                    }
                }

                @Override
                public void onLoginResult(int code, java.lang.String data) {
                    // 登录结果.成功或失败

                    LOG.i("onLoginResult", "code->" + code + " data->" + data);
                    switch (code) {
                        // Code 4 carries login JSON. The age is read separately from the "age"
                        // field and stays 0 when the field is missing or the JSON is invalid.
                        case 4:
                            // 解析json

                            if (!StringUtils.isEmpty(data)) {
                                int age = 0;
                                try {
                                    age = new JSONObject(data).getInt("age");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ThirdLogin thirdLogin = GsonUtil.parseJsonToBean(data, ThirdLogin.class);
                                UserLogin userLogin = getUserLogin();
                                if (userLogin != null && thirdLogin != null) {
                                    java.lang.String accessToken = userLogin.getInitAccessToken();
                                    LOG.i("onLoginResult", "ThirdLogin->" + thirdLogin.toString());
                                    // The access token used here is UserLogin's initial token, not
                                    // the one in the third-party data.
                                    callThirdLoginByGame(thirdLogin.getAccount(), accessToken, age);

                                }
                                // Login type 3 and the visitor status are stored whenever the data
                                // is non-empty, even when the JSON did not parse into a
                                // ThirdLogin.
                                PreferenceUitl.getInstance(mActivity).saveInt("loginType", 3);
                                RecordStatusUtil.getInstance().setVisitorStatus(true);
                            }

                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onLogout(int code, java.lang.String msg) {
                    LOG.i(TAG, "onLogout->code:" + code + " message:" + msg);
                    switch (code) {
                        // Code 8 triggers a server logout. Code 14 shows the exit dialog on the
                        // "haixinph" channel and kills the process on every other channel.
                        case 8:
                            userLogoutFromServer();
                            break;
                        case 14:
                            if (mChannel.equalsIgnoreCase("haixinph")) {
                                showExit(0);
                            } else {
                                LOG.i(TAG, "System.exit");
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }


                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onSwitchAccount(int code, java.lang.String msg) {
                    // 切换账户

                }

                @Override
                public void onPayResult(int code, java.lang.String msg) {
                    Log.d("XYSDK", "pay result. code:" + code + ";msg:" + msg);
                    // Maps XYSDK pay codes to payCallBack with payType 2: 10 gives status 0 with
                    // the SDK message, 11 and 13 give -1, and 12 gives -2. Other codes produce no
                    // callback.
                    switch (code) {
                        case 10:
                            payCallBack(2, 0, msg);
                            // 支付成功
                            break;
                        case 11:
                            payCallBack(2, -1, "支付失败");
                            // 支付失败
                            break;
                        case 12:
                            // 取消支付
                            payCallBack(2, -2, "取消支付");
                            break;
                        case 13:
                            // 未知
                            payCallBack(2, -1, "未知错误");
                            break;
                        default:
                            break;
                    }
                }
            });
            XYSDK.getInstance().init(mActivity);
            XYSDK.getInstance().onCreate();
            LOG.i("初始化虚拟层", "end");
        } catch (Throwable e) {
            LOG.i("初始化虚拟层", "error:" + e.getMessage());
        }

    }


    public static ClassLoader getClassLoader() {
        return mClassLoader;
    }

    /**
     * The content is set before showMenuBar, so the bar opens with the new text; this uses the
     * static host activity.
     */
    @Override
    public void onShowSplashTips(java.lang.String content) {
        MenubarManager.setMarqueeContent(content);
        MenubarManager.getInstance(activity).showMenuBar();
    }

    /**
     * rootView is not used; this simply delegates to showLoginTv.
     */
    public void showLoginWeichat(View rootView) {
        showLoginTv();
    }

    // 开启登录界面
    public void showLoginTv() {
        // Devices set up for third-party login skip the plugin dialogs: the host gets thirdLogin()
        // and XYSDK starts its own login.
        if (LoginInfo.isThirdLogin(mActivity)) {

            UMEvent.onEvent(mActivity, "LOGIN_OPTION_third_btn_clicked");
            UMEvent.umevent(mActivity, LoginTvDialog.LoginType.Other);
            LOG.i("点击了三方登录", "------");
            Launcher.getInstance().thirdLogin();
            XYSDK.getInstance().login();
        } else {
            // The orientation selects the portrait or landscape dialog. Either one is shown only
            // if it exists and is not already visible, and any exit alert is dismissed first so
            // the two do not overlap.
            int orientation = DeviceState.getOrientation(mActivity);

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                if (touchPortraitDialog != null && !touchPortraitDialog.isShowing()) {
                    dismissExistDialog();
                    touchPortraitDialog.show();
                    currentDialog = touchPortraitDialog;
                }
            } else {
                if (loginTouchDialog != null && !loginTouchDialog.isShowing()) {
                    dismissExistDialog();
                    loginTouchDialog.show();
                    currentDialog = loginTouchDialog;
                }
            }


        }
    }


    /**
     * Closes only the dialog recorded by showLoginTv.
     */
    public void dismissLoginTv() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    private void dismissExistDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            // Nulling the alert forces the next showExit to fetch a dialog again through
            // MyAlertDialog.getInstance.
            alertDialog = null;
        }

    }

    // 关闭loading界面
    public void dismissLoadingDialog() {
        if (userLogin != null) {
            userLogin.dismissLoading();
            userLogin.dismissGift();
        }
    }

    //关闭账户封停
    public void dismissDisableAccount() {
        if (accountDialog != null && accountDialog.isShowing()) {
            accountDialog.dismiss();
        }
    }


    /**
     * The completion listener is set before the login starts, so a quick completion still clears
     * isLogining and opens the handbook. A call while a login is running is ignored.
     */
    public void userLoginByCpp() {
        LOG.i(TAG, "userLoginByCpp()");
        if (!isLogining) {
            isLogining = true;
            userLogin.setOnCompleteListener(new UserLogin.UserLoginCompleteListener() {
                @Override
                public void onComplete() {
                    isLogining = false;
                    GameHandbookWindow.showHandbook(mActivity);

                }
            });
            userLogin.userLoginByCpp();
        }
    }


    public void onMessage(java.lang.String message) {
        LOG.i("onMessage", message);
        // adControl exists only after initLauncher, so these forwarders need startup to have
        // finished.
        adControl.onMessage(message);
    }


    public void onSceneChange(java.lang.String currentSceneName) {
        LOG.i("onSceneChange", currentSceneName);
        adControl.onSceneChange(currentSceneName);
    }

    // 显示退出提示窗口 类型-注销或退出
    public void showExit(final int type) {
        // In cloud mode no UI is shown. A "logout" ApiEventMsg carrying {type} is serialised to
        // JSON and sent over IPCServer.
        if (CloudUtil.isCloud()) {
            LOG.i("sjy", "LogoutEvent is cloud");
            ApiEventMsg msg = new ApiEventMsg("logout");
            Map<java.lang.String, Object> values = new HashMap<>();
            values.put("type", type);
            msg.setValue(values);
            IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(msg));
            LOG.i("sjy", "LogoutEvent send message end");
        } else {
            // A dialog is shown only for a live, non-finishing activity when no alert is already
            // visible.
            boolean canShow = mActivity != null && !mActivity.isFinishing() && (alertDialog == null || !alertDialog.isShowing());
            LOG.i("showExit mActivity != null", java.lang.String.valueOf(mActivity != null));
            LOG.i("showExit !mActivity.isFinishing()", java.lang.String.valueOf(!mActivity.isFinishing()));
            LOG.i("showExit alertDialog", java.lang.String.valueOf((alertDialog == null || !alertDialog.isShowing())));


            LOG.i("showExit canShow", java.lang.String.valueOf(canShow));
            LOG.i("showExit type", java.lang.String.valueOf(type));

            if (canShow) {
                alertDialog = MyAlertDialog.getInstance(mActivity);
                if (type == 0) {//退出
                    alertDialog.setAlertMes("您确认要退出游戏吗？");
                    ExitDialogBean exitDialogBean = new ExitDialogBean();
                    // When the exit-dialog bean reports open, the custom ExitDialog is shown
                    // instead of the alert, even though the alert text was already set.
                    if (exitDialogBean.isOpen()) {
                        ExitDialog exitDialog = new ExitDialog(mActivity);
                        exitDialog.show();
                    } else {
                        alertDialog.setPositiveButton(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Confirming exit stops the login limit, tells the host through
                                // onExit, and then ends the game through exitSystem.
                                PostStateThread.getInstance().stopLoginLimit();
                                onExit();
                                exitSystem();
                            }
                        });
                        alertDialog.show();
                    }
                } else {
                    // Any type other than 0 asks to confirm logout, and confirming calls
                    // userLogoutFromServer.
                    alertDialog.setAlertMes("您确认要注销登录吗？");
                    alertDialog.setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            userLogoutFromServer();
                        }
                    });
                    alertDialog.show();
                }
            }
        }

    }

    /**
     * Differs from showExit in two ways. Exit uses the plugin dialogs only when the channel uses
     * the xy exit or is not a third-login channel; otherwise it hands the exit to XYSDK. Type 1
     * logs out at once without a confirmation, and any other type does nothing.
     */
    public void onShowExit(int type) {
        if (CloudUtil.isCloud()) {
            LOG.i("sjy", "LogoutEvent is cloud");
            ApiEventMsg msg = new ApiEventMsg("logout");
            Map<java.lang.String, Object> values = new HashMap<>();
            values.put("type", type);
            msg.setValue(values);
            IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(msg));
            LOG.i("sjy", "LogoutEvent send message end");
        } else {
            boolean canShow = mActivity != null && !mActivity.isFinishing() && (alertDialog == null || !alertDialog.isShowing());
            LOG.i("onShowExit mActivity != null", java.lang.String.valueOf(mActivity != null));
            LOG.i("onShowExit !mActivity.isFinishing()", java.lang.String.valueOf(!mActivity.isFinishing()));
            LOG.i("onShowExit alertDialog", java.lang.String.valueOf((alertDialog == null || !alertDialog.isShowing())));
            LOG.i("onShowExit canShow", java.lang.String.valueOf(canShow));
            LOG.i("onShowExit showExit type", java.lang.String.valueOf(type));

            if (canShow) {
                if (type == 0) {//退出
                    // The plugin exit dialogs are used when the channel opts into them or does not
                    // use third-party login.
                    if (UserLogoutBySdkEvent.isThirdChannelUsexyExit() || !UserLogoutBySdkEvent.isThirdLoginChannel()) {
                        ExitDialogBean exitDialogBean = new ExitDialogBean();
                        if (exitDialogBean.isOpen()) {
                            ExitDialog exitDialog = new ExitDialog(mActivity);
                            exitDialog.show();
                        } else {
                            alertDialog = MyAlertDialog.getInstance(mActivity);
                            alertDialog.setAlertMes("您确认要退出游戏吗？");
                            alertDialog.setPositiveButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PostStateThread.getInstance().stopLoginLimit();
                                    onExit();
                                    exitSystem();
                                }
                            });
                            alertDialog.show();
                        }
                    } else {
                        try {
                            // Third-login channels let XYSDK run its own exit flow; a failure is
                            // only logged.
                            XYSDK.getInstance().exit();
                        } catch (Throwable e) {
                            LOG.i(TAG, "退出异常 不影响其他逻辑:" + e.getMessage());
                        }
                    }
                } else if (type == 1) {//注销
                    // Third-login channels log out through XYSDK, which reports back through
                    // onLogout; every other channel logs out on the server directly.
                    if (UserLogoutBySdkEvent.isThirdLoginChannel()) {
                        XYSDK.getInstance().logout();
                    } else {
                        userLogoutFromServer();
                    }
                }
            }

        }
    }

    /**
     * MQTT is closed first in every case. Stream apps only finish the activity and keep the
     * process alive. All other apps also push a close-game message and then end the JVM with
     * System.exit(0).
     */
    public void exitSystem() {
        try {
            MQTTHelper.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (CloudUtil.isStreamApp()) {

            if (mActivity != null) {
                mActivity.finish();
            }
        } else {
            PluginMessage.pushCloseGame();
            if (mActivity != null) {
                mActivity.finish();
            }
            System.exit(0);
        }

    }

    /**
     * Tells the host that the game is exiting; a missing host interface or a host exception is
     * silently ignored.
     */
    public void onExit() {
        try {
            if (getSdkInterface() != null) {
                getSdkInterface().onExit();
            }
        } catch (Throwable e) {

        }
    }


    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }


    public int getLoginType() {
        return loginType;
    }

    public java.lang.String getUserName() {
        return userName;
    }

    public java.lang.String getAccessToken() {
        return accessToken;
    }

    /**
     * Switches the plugin to a new account. Both a null UserLogin and a null result return without
     * doing anything.
     */
    public void callNativeLogin(LoginResult loginResult) {
        if (userLogin == null) {
            LOG.i(TAG, "userLogin为空");
            return;
        }
        if (loginResult == null) {
            LOG.i(TAG, "userLogin为空");
            return;
        }


        try {
            // Both the plugin's and the pay library's ApiContext are reset, so later requests from
            // either are built for the new account.
            ApiContext.getInstance(mActivity).reset();
            com.lordalia.paylib.net.ApiContext.getInstance(mActivity).reset();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        UserLogin.setXYAccountName(loginResult.getXyAccount());
        UserLogin.setUserNickName(loginResult.getGameNickName());
        InitInfo.saveAotuLoginname(mActivity, loginResult.getXyAccount());
        LOG.i(TAG, "loginResult = " + loginResult.toString());
        YTSRuntime.getInstance().setCurrentLoginAccount(loginResult);

        loginType = loginResult.getLoginType();
        userName = loginResult.getGameAccount();
        accessToken = loginResult.getUserTk();
        // The token is persisted only when it is non-empty, so an empty token keeps the previously
        // saved one.
        if (!TextUtils.isEmpty(accessToken)) {
            InitInfo.saveUserTk(mActivity, accessToken);
        }
        InitInfo.saveXyCloudUsername(mActivity, loginResult.getXyAccount());
        login(loginType, userName, accessToken);
    }


    /**
     * Hands the login to UserLogin, then gives the ad module the login type plus the device
     * numbers from InitInfo as strings.
     */
    private void login(int loginType, java.lang.String userName, java.lang.String accessToken) {
        userLogin.callNativeLogin(loginType, userName, accessToken, 0);
        if (adControl != null) {
            adControl.setInitInfo(loginType, java.lang.String.valueOf(getInitInfo().getVMacNum()), java.lang.String.valueOf(getInitInfo().getUuidInt()));
        }
    }

    // 三方 登录
    public void thirdLogin() {
        LOG.i("wj", "thirdLogin");

        try {
            InitInfo initInfo = userLogin.getInitInfo();
            if (sdkInterface != null) {
                sdkInterface.thirdLogin(initInfo.getFastLogin(),
                        userLogin.getInitAccessToken(), initInfo.getVMacNum(),
                        initInfo.getUuidInt(), initInfo.getUserType(),
                        userLogin.getInitUserName(), initInfo.getUserNickName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the third-party account to the server. The login dialog is closed only on success,
     * but the host is told the result either way.
     */
    public void callThirdLoginByGame(java.lang.String account, java.lang.String accessToken, int age) {
        LOG.e("callThirdLoginByGame", "account:" + account);
        userLogin.uploadThirdUserInfo(account, accessToken, age, new UserLogin.ThirdUploadCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess) {
                if (isSuccess) {
                    dismissLoginTv();
                }

                try {
                    LOG.i("第三方登录上传信息到服务器回调", java.lang.String.valueOf(isSuccess));
                    sdkInterface.thirdLoginComplete(isSuccess);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        });


    }

    /**
     * Clears the stored user name and token, hides the menu bar and the name label, then notifies
     * the player view and the host and dismisses any exit alert. A throw at any step is logged and
     * skips the remaining steps.
     */
    public void logoutSuccess() {
        LOG.i(TAG, "logoutSuccess");
        try {
            InitInfo initInfo = getInitInfo();
            if (initInfo != null) {
                initInfo.setUserName("");
                initInfo.setAccessToken("");
                MenubarManager.getInstance(mActivity).hideMenuBar();
                UserNameManager.getInstance(mActivity).hide();
            }
            PlayerViewManager.getInstance().sendLogoutSuccess();
            if (sdkInterface != null) {
                LOG.i(TAG, "回调注销成功 start");
                sdkInterface.logoutSuccess();
                LOG.i(TAG, "回调注销成功 end");
            } else {
                LOG.i(TAG, "回调注销成功为空");
            }
            dismissExistDialog();
        } catch (Throwable e) {
            e.printStackTrace();
            LOG.i(TAG, "回调注销成功报错" + e.getMessage());
        }


    }

    /**
     * The player view is notified before the host, and a host exception is only printed.
     */
    public void logoutFailed() {

        LOG.i("wj", "logoutFailed");
        PlayerViewManager.getInstance().sendLogoutFailure();
        try {
            if (sdkInterface != null) {
                sdkInterface.logoutFailed();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //监听到SDK收到了plugin消息之后的通知
    public void onPluginMessage(java.lang.String message) {
        LOG.i(TAG, "onPluginMessage == " + message + " sdkInterface:" + sdkInterface);
        try {
            // Stream apps drop plugin messages entirely. Otherwise the host receives only
            // non-empty messages, while GameEngine receives every message.
            if (!CloudUtil.isStreamApp()) {
                if (sdkInterface != null && !TextUtils.isEmpty(message)) {
                    sdkInterface.onPluginMessage(message);
                    LOG.i(TAG, "回调js消息完成" + message);
                }
                GameEngine.getInstance().sendMessage(message);
            }
        } catch (Throwable e) {
            LOG.i(TAG, "回调游戏的message异常：" + e.getMessage());
        }
    }


    /**
     * Records a CNY charge request for analytics, then branches on payType. Types 0 and 2 post an
     * order through backupOrderCode; type 1 reports status 0 to payCallBack at once without
     * posting anything; any other type stops after the analytics call.
     */
    public void stvPay(StvPayInfo info) {
        LOG.i("stvPay", "start");
        if (info == null) {
            LOG.i("stvPay", "支付信息为空");
        } else {
            UMEvent.setTDChargeRequest(info.getOrderId(), info.getBody(), info.getTotalFee(), "CNY", 0.0, mChannel);

            if (info.getPayType() == 0) {
                LOG.i("stvPay:", "小Y支付");
                backupOrderCode(info);
            } else if (info.getPayType() == 1) {
                LOG.i("stvPay:", "旧版本的三方支付");
                payCallBack(1, 0, "三方支付");
            } else if (info.getPayType() == 2) {
                LOG.i("stvPay:", "新版本的三方支付");
                backupOrderCode(info);
            }
        }
    }


    /**
     * Builds the order form for the pay server, passes it through the certification and pay-limit
     * gates, and then calls backupAction. Nothing is posted and no callback fires when getApiBean
     * returns null or InitInfo is missing.
     */
    private void backupOrderCode(StvPayInfo info) {
        Map<java.lang.String, java.lang.String> postOrderId = new HashMap<>();
        postOrderId.put("longOrderNo", info.getOrderId());
        LOG.CC("backupOrderCode Launcher.mChannel:" + mChannel);

        // The "tcl" channel gets a random 16-character short order number. Every other channel
        // hashes the long order id with MD5, so the same order id always gives the same short
        // number.
        if (mChannel.equalsIgnoreCase("tcl")) {
            java.lang.String shortOrderNo = Encrypt.getUUID16().trim();
            postOrderId.put("shortOrderNo", shortOrderNo);
        } else {
            postOrderId.put("shortOrderNo", Encrypt.encryptToMD5(info.getOrderId()));
        }
        LOG.i(TAG, "shortOrderNo:" + postOrderId.get("shortOrderNo"));


        PayAppIdBean bean = getApiBean(info);
        if (bean != null) {
            // Goods type 3 uses a fixed app number and also sends it as appIdIndependent; other
            // types take the app id chosen by getApiBean.
            if (info.getGoodsType() == 3) {
                postOrderId.put("appNo", "124840");
                postOrderId.put("appIdIndependent", "124840");
            } else {
                postOrderId.put("appNo", bean.getAppId());
            }
            try {
                postOrderId.put("cashFee", StvPay.formateMoney(StvPay.getAmount(info)));
                postOrderId.put("totalFee", StvPay.formateMoney(info.getTotalFee()));
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run.
                postOrderId.put("body", URLEncoder.encode(info.getBody(), "UTF-8"));
                postOrderId.put("transID", UUID.randomUUID().toString());
                postOrderId.put("discountFee", StvPay.formateMoney(info.getDiscountFee()));
                StvPay.setExtend("", mActivity, postOrderId, info);
                // The request type is 1 for payType 0 and 2 for payType 2.
                int requestType = 1;
                if (info.getPayType() == 0) {
                    requestType = 1;
                } else if (info.getPayType() == 2) {
                    requestType = 2;
                }
                postOrderId.put("requestType", java.lang.String.valueOf(requestType));


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            postOrderId.put("channel", mChannel);
            InitInfo initInfo = Launcher.getInstance().getInitInfo();
            if (initInfo != null) {
                postOrderId.put("loginUserName", initInfo.getUserName());
                postOrderId.put("tvOrPhone", DensityUtil.isPhone(null) ? "Phone" : "TV");

                postOrderId.put("attach", info.getAttach());
                // Role fields come from the current GameAccount. Without one, only payType 2 fills
                // them, using the fixed placeholder name for player, id and server.
                GameAccount gameAccount = GameAccount.getAccountInfo();
                if (gameAccount != null) {
                    java.lang.String playerName = gameAccount.getRoleName();
                    try {
                        postOrderId.put("playerName", StringUtils.isEmpty(playerName) ? "" : URLEncoder.encode(playerName, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    postOrderId.put("playerId", gameAccount.getRoleId());
                    postOrderId.put("serverId", gameAccount.getServerId());
                    LOG.i("Launcher", "设置角色信息");
                } else {
                    if (info.getPayType() == 2) {
                        java.lang.String playerName = "xiaoy";
                        try {
                            postOrderId.put("playerName", StringUtils.isEmpty(playerName) ? "" : URLEncoder.encode(playerName, "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        postOrderId.put("playerId", playerName);
                        postOrderId.put("serverId", playerName);
                        LOG.i("Launcher", "设置角色信息");
                    }

                }

                LOG.i("backupOrderCode", "params->" + postOrderId);

                // When certification is on and the user is not verified, the certification dialog
                // is shown. Both of its buttons run CertificationHelper's pending callback, and
                // the order is not posted from this path.
                if (CertificationHelper.getInstance().certificationOpen()) {
                    if (!CertificationHelper.getInstance().getRealNameAuthentication()) {
                        new CertificationDialog(activity, new CertificationDialog.CertificationDialogCallback() {
                            @Override
                            public void ok() {
                                CertificationHelper.getInstance().setRealNameState(true);

                                userLogin.getServerInfo(false);
                                CertificationHelper.getInstance().executeCallback();

                            }

                            @Override
                            public void cancel() {
                                CertificationHelper.getInstance().executeCallback();
                            }
                        }).show();
                    } else {
                        if (CertificationHelper.getInstance().payLimitOpen()) {
                            // With the pay limit on, the server checks the total fee first. A
                            // network error still posts the order.
                            Api.payCheck(java.lang.String.valueOf(info.getTotalFee()), new JsonCallback<PayCheckResult>() {

                                @Override
                                public void onError(Exception e) {
                                    LOG.e("sjy", "pay check has exception = " + e.getMessage());
                                    backupAction(info, postOrderId, gameAccount);
                                }

                                @Override
                                public void onResponse(PayCheckResult response) {
                                    // Warrant 2 or 3 blocks the payment and shows the addiction
                                    // dialog with the server's message, made cancellable with a
                                    // "取消" button and with game exit turned off. Any other warrant
                                    // value posts the order.
                                    if (response.getPayWarrant() == 1) {
                                        backupAction(info, postOrderId, gameAccount);
                                    } else if (response.getPayWarrant() == 2 || response.getPayWarrant() == 3) {
                                        if (addictionDialog == null) {
                                            addictionDialog = new AddictionDialog(activity);
                                        }
                                        if (!addictionDialog.isShowing()) {
                                            addictionDialog.isCancellable(true);
                                            addictionDialog.btuAddiction.setText("取消");
                                            addictionDialog.exitGame = false;
                                            addictionDialog.setTips(response.getMessage());
                                            addictionDialog.show();
                                        }
                                    } else {
                                        backupAction(info, postOrderId, gameAccount);
                                    }

                                }
                            });
                        } else {
                            backupAction(info, postOrderId, gameAccount);
                        }
                    }
                } else {
                    backupAction(info, postOrderId, gameAccount);
                }

            }
        }
    }

    /**
     * Posts the order form. Error and fail results are only logged, so the host gets no
     * payCallBack for them.
     */
    private void backupAction(StvPayInfo info, Map<java.lang.String, java.lang.String> postOrderId, GameAccount gameAccount) {
        com.lordalia.paylib.net.Api.getInstance(activity).postOrderInfo(postOrderId, new TaskCallback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String t) {
                java.lang.String mainId = info.getMainId();
                double cashFee = info.getCashFee();
                // When a main id is present and the cash fee is 0, success is reported at once
                // with the order id as payType 0, and no payment screen opens.
                if (!TextUtils.isEmpty(mainId) && cashFee == 0) {
                    payCallBack(0, 0, info.getOrderId());
                } else {
                    if (info.getPayType() == 2) {
                        //新版本三方支付
                        PayParams payParams = new PayParams();
                        payParams.setOrderId(postOrderId.get("shortOrderNo"));
                        // The amount is cast to int, so 600.0 becomes "600". The descriptions are
                        // cut to 32 characters and the product id to 20.
                        payParams.setPrice(java.lang.String.valueOf((int) StvPay.getAmount(info)));
                        payParams.setProductDesc(Utils.getlimitString(info.getDetail(), 32));
                        payParams.setProductName(Utils.getlimitString(info.getDetail(), 32));
                        payParams.setProductId(Utils.getlimitString(info.getGoodsId(), 20));
                        // Only the "TSSG" app name sends the attach value as the extension.
                        if (mAppName.equalsIgnoreCase("TSSG")) {
                            payParams.setExtension(Utils.getlimitString(info.getAttach(), 32));
                        }
                        if (gameAccount != null) {
                            payParams.setRoleId(gameAccount.getRoleId());
                            payParams.setRoleName(gameAccount.getRoleName());
                            payParams.setServerId(gameAccount.getServerId());
                            payParams.setServerName(java.lang.String.valueOf(gameAccount.getServerId()));
                        } else {
                            LOG.i("Launcher", "支付的角色信息为空，使用xiaoy");
                            java.lang.String playerName = "xiaoy";

                            payParams.setRoleId(playerName);
                            payParams.setRoleName(playerName);
                            payParams.setServerId(playerName);
                            payParams.setServerName(playerName);
                        }

                        LOG.i("backupOrderCode params", GsonUtil.bean2Json(payParams));
                        // The exit status is turned off just before XYSDK opens its payment.
                        ActivityLifeCallback.setExitStatus(false);
                        XYSDK.getInstance().pay(payParams);

                    } else if (info.getPayType() == 0) {
                        LOG.i("Launcher", "backup完成后的支付");
                        payByXiaoY(info);
                    }
                    LOG.zz("backupOrderCode", "postOrderId onSuccess = " + t);

                }
            }

            @Override
            public void onError(int code) {
                LOG.zz("backupOrderCode", "postOrderId onError = " + code);
            }

            @Override
            public void onFail(java.lang.String t) {
                LOG.zz("backupOrderCode", "postOrderId onFail = " + t);
            }
        });
    }

    /**
     * Goods types 0 and 3 use the pay app id from the loaded config, while 1 and 2 use fixed ids.
     * Any other type returns null, which stops both backupOrderCode and payByXiaoY. Every bean is
     * built with an empty callback URL.
     */
    private PayAppIdBean getApiBean(StvPayInfo info) {
        PayAppIdBean bean = null;
        if (info.getGoodsType() == 0) {
            bean = new PayAppIdBean(DatConfigManager.getInstance().getXYPayAppid(), "");
        } else if (info.getGoodsType() == 1) {
            bean = new PayAppIdBean("APP00001039", "");
        } else if (info.getGoodsType() == 2) {
            bean = new PayAppIdBean("APP00001042", "");
        } else if (info.getGoodsType() == 3) {
            bean = new PayAppIdBean(DatConfigManager.getInstance().getXYPayAppid(), "");

        }
        return bean;
    }

    /**
     * Completes the StvPayInfo with the corp id, app id and channel, then opens StvPay. The notify
     * URL the caller set is kept; when it is empty, the bean's empty callback URL is used.
     */
    private void payByXiaoY(StvPayInfo info) {
        java.lang.String CP_ID = "CM00001002";

        PayAppIdBean appIdBean = getApiBean(info);

        if (appIdBean == null) {
            LOG.i("appIdBean:", "为空");
        } else {
            LOG.i("appIdBean:", appIdBean.toString());
            info.setCorpId(CP_ID);
            info.setAppId(appIdBean.getAppId());
            info.setAppChannel(mChannel);
            if (!StringUtils.isEmpty(info.getNotifyUrl())) {
                info.setNotifyUrl(info.getNotifyUrl());
            } else {
                info.setNotifyUrl(appIdBean.getCallbackUrl());
            }
            info.setOutTradeNo(info.getOrderId());
            info.setTotalFee(info.getTotalFee());
            info.setCashFee(info.getCashFee());
            info.setDiscountFee(info.getDiscountFee());
            info.setAttach(info.getAttach());
            info.setDetail(info.getDetail());
            info.setCpName(info.getCpName());
            info.setBody(info.getBody());
            info.setPrePayInfo(info.getPrePayInfo());
            java.lang.String tvOrPhone = info.getTvOrPhone();
            if (LOG.DEBUG) {
                LOG.e("stvPay:", GsonUtil.bean2Json(info));
            }
            StvPay.pay(activity, info, tvOrPhone, new OnStvPayResultListener() {

                @Override
                public void onStvpayProcessor(int stvpaycode, java.lang.String msg) {
                    // -1 and -2 are reported as failures with the library's message, and 0 as
                    // success with the order id. Each of these also tells the ad module the
                    // outcome; any other code is ignored.
                    switch (stvpaycode) {
                        case -1:
                            payCallBack(0, -1, msg);
                            Log.i("Launcher", "StvPaymsg: " + msg + "StvPayCode-1");
                            thirdPayComplete(info.getOrderId(), java.lang.String.valueOf(info.getTotalFee()), false);
                            break;
                        case -2:
                            payCallBack(0, -2, msg);
                            Log.i("Launcher", "StvPaymsg: " + msg + "StvPayCode-2");
                            thirdPayComplete(info.getOrderId(), java.lang.String.valueOf(info.getTotalFee()), false);
                            break;
                        case 0:
                            payCallBack(0, 0, info.getOrderId());
                            Log.i("Launcher", "StvPaymsg: " + msg + "StvPayCode0");
                            thirdPayComplete(info.getOrderId(), java.lang.String.valueOf(info.getTotalFee()), true);
                            break;
                    }
                }
            });
        }
    }

    //支付的回调
    public void payCallBack(int payType, int status, java.lang.String message) {
        payCallBackToHost(payType, status, message);

        PlayerViewManager.getInstance().sendPayResult(payType, status, message);

        //支付成功时打点
        if ((payType == 0 || payType == 2) && (status == 0)) {
            UMEvent.setTDChargeSuccess(message);
        }

        // Only a successful payType 0 refreshes the UI, and the first open view wins: the wallet,
        // then the coupon mall, then the user center. On this path the message is the order id.
        if (payType == 0 && (status == 0)) {
            LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message: 开始更新用户数据");
            if (UserWalletDialog.INSTANCE != null && UserWalletDialog.INSTANCE.isShowing()) {
                LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message: 更新y币111");
                UserWalletDialog.INSTANCE.checkOrderStatus(message);
            } else if (UserCouponMall.INSTANCE != null && UserCouponMall.INSTANCE.isShowing()) {
                LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message: 更新代金券");
                CouponProxy.getInstance().checkOrderStatus(message);
            } else if (UserCenterDialog.userCenterDialog != null) {
                LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message: 更新y币222");
                UserCenterDialog.userCenterDialog.getServerInfo();
            }
        }
    }

    /**
     * @param payType 返回的类型：小Y支付还是三方支付
     * @param status  成功还是失败
     * @param message 消息
     */
    public void payCallBackToHost(int payType, int status, java.lang.String message) {
        LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message:" + message);
        try {
            // Without a host interface the result is only logged, and a host exception is printed
            // and swallowed.
            if (sdkInterface != null) {
                sdkInterface.payCallBack(payType, status, message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //检测账户弹窗
    public void checkSyncAccountPage() {
        LOG.i("checkSyncAccountPage", "");
        MenubarManager.getInstance(getContext());
        if (MenubarManager.isMarqueeOpen()) {
            LOG.i("MenuBarWindow", "显示menu提示界面");
            if (!DensityUtil.isPhone(getContext())) {
                MenubarManager.getInstance(getContext()).showMenuBar();
            } else {
                LOG.i("MenuBarWindow", "不符合条件 隐藏menu提示界面");
            }
        } else {
            LOG.i("MenuBarWindow", "隐藏menu提示界面");
            MenubarManager.getInstance(getContext()).hideMenuBar();
        }


    }

    /**
     * True only when UserLogin reports the login complete and the "sync" config switch is open;
     * false whenever UserLogin does not yet exist.
     */
    public boolean isSyncAccountTime() {
        LOG.i("isSyncAccountTime", "start");
        boolean isOpen = MainConfigManager.getIns().isConfigOpen(getInstance().getContext(), "sync");
        boolean isSyncTime = false;
        if (userLogin != null) {
            LOG.i("isSyncAccountTime", "LoginComplete:" + userLogin.isLoginComplete() + "isOpen :" + isOpen);
            if (userLogin.isLoginComplete() && isOpen) {
                isSyncTime = true;
            }
        }
        return isSyncTime;
    }

    /**
     * Needs initLauncher to have created UserLogin.
     */
    public InitInfo getInitInfo() {
        return userLogin.getInitInfo();
    }


    public void removeAllMessage() {
        // Passing null removes every pending callback and message, including a statistics run that
        // has not happened yet.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Logs in at once when UserLogin exists; otherwise it parks the request for checkApkUpgrade.
     * It assumes launch() has already created the instance.
     */
    public static void userLogin() {
        if (Launcher.getInstance().getUserLogin() != null) {
            new LoginRunable().run();
        } else {
            loginRunable = new LoginRunable();
        }
    }

    /**
     * Checks the instance again at run time, because the run can happen after releaseSDK or after
     * a failed launch.
     */
    private static class LoginRunable implements Runnable {
        @Override
        public void run() {
            LOG.i("userLogin", "userLogin()");
            if (Launcher.getInstance() != null) {
                Launcher.getInstance().userLoginByCpp();
            } else {
                LOG.i("userLogin", "还未初始化完成");
            }
        }
    }

    /**
     * Sends one analytics event per device property. The first exception stops the remaining
     * events and is only logged.
     */
    public static class StatisticsRunnable implements Runnable {
        private Context mContext;

        public StatisticsRunnable(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            statisticsDeviceInfo();
        }

        public void statisticsDeviceInfo() {
            try {
                UMEvent.onEvent(mContext, "DEV_PLUGIN_brand", GetAppInformationUtils.getBrand());
                UMEvent.onEvent(mContext, "DEV_PLUGIN_model", GetAppInformationUtils.getModel());
                UMEvent.onEvent(mContext, "DEV_PLUGIN_cpu", GetAppInformationUtils.getCpuInfo());
                UMEvent.onEvent(mContext, "DEV_PLUGIN_memory", java.lang.String.valueOf(GetAppInformationUtils.getRomMemroy()[0]));
                UMEvent.onEvent(mContext, "DEV_PLUGIN_storage", java.lang.String.valueOf(GetAppInformationUtils.getSDCardInfo()));
                int[] dpiInfo = GetAppInformationUtils.getScreenPixels(mContext);
                // For example, pixels 1920 and 1080 become "sw:1920 sh:1080".
                java.lang.String dpi = "sw:" + dpiInfo[0] + " sh:" + dpiInfo[1];
                UMEvent.onEvent(mContext, "DEV_PLUGIN_dpi", dpi);
                UMEvent.onEvent(mContext, "DEV_PLUGIN_tvOrPhone", DensityUtil.isPhone(mContext) ? "Phone" : "TV");
                // The MAC address is MD5-hashed before it is sent.
                UMEvent.onEvent(mContext, "DEV_PLUGIN_mac", Encrypt.encryptToMD5(Utils.getLocalMacAddressFromWifiInfo(mContext)));
                UMEvent.onEvent(mContext, "DEV_PLUGIN_control_device", GetAppInformationUtils.getGamePad());

            } catch (Throwable e) {
                LOG.i("统计数据有异常", e.getMessage());
            }
        }
    }


    public AdControl getAdControl() {
        return adControl;
    }

    public UserLogin getUserLogin() {
        return userLogin;
    }

    /**
     * Forwards counting events to the host; it does nothing when the plugin is not started or no
     * host interface was supplied.
     */
    public static void onEventValue(java.lang.String key, java.lang.String value, Map<java.lang.String, java.lang.String> map, int du) {
        try {
            LOG.i("onEventValue", "统计开始");
            Launcher instance = getInstance();
            if (instance != null && instance.getSdkInterface() != null) {
                instance.getSdkInterface().onEventValue(key, value, map, du);
            }
            LOG.i("onEventValue", "统计结束");
        } catch (Throwable e) {
            LOG.i("onEventValue:", "调用统计异常：" + e.getMessage());
        }
    }

    /**
     * Safe to call before startup: it does nothing until both the instance and UserLogin exist.
     */
    public static void userLogoutFromServer() {
        LOG.i(TAG, "userLogoutFromServer");
        if (Launcher.getInstance() != null) {
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            if (userLogin != null) {
                LOG.i(TAG, "userLogoutFromServer called");
                userLogin.userLogoutFromServer();
            }
        }
    }


    /**
     * Stores the flag under "downloadBtnShow" in the preferences for the current activity.
     */
    public static void showDownloadBtn(boolean show) {
        PreferenceUitl.getInstance(Launcher.getInstance().getContext()).saveBoolean("downloadBtnShow", show);
    }

    public static java.lang.String getVersion() {
        return PluginConstants.SDK_VERSION_NAME;
    }

    public static int getVersionInt() {
        return PluginConstants.SDK_VERSION_CODE;
    }

    public static void setVersion(TextView textView) {
        textView.setText("插件版本：" + getVersion());
    }

    /**
     * Tears down all plugin UI and polling, logs out of QQ when that SDK is present, clears the
     * static activity and instance, and unregisters logout observers before exiting the runtime
     * with status 0. It must be called while the instance exists.
     */
    public static void releaseSDK() {
        Launcher.getInstance().removeAllMessage();

        Launcher.getInstance().dismissLoginTv();

        Launcher.getInstance().dismissExistDialog();

        Launcher.getInstance().dismissLoadingDialog();

        Launcher.getInstance().dismissDisableAccount();

        MenubarManager.getInstance(getInstance().getContext()).hideMenuBar();
        UserNameManager.getInstance(Launcher.getInstance().getContext()).hide();

        FloatMenuBtnWindow.dismissFloatMenuBtn();

        UserCenterDialog.dismissUserCenter();

        EnterIntoGame.dissmissEnterBtn();

        FloatMenuTaskManager.getInstance().stopPolling();

        if (RecordStatusUtil.getInstance().isExistQQSdk()) {
            QQLoginHelper.getInstance().logout();
        }
        activity = null;
        instance = null;

        handler.removeCallbacksAndMessages(null);
        UserLogoutObservable.getInstance().unregisterAll();

        Runtime.getRuntime().exit(0);

        if (presenter != null) {
            presenter.cancelHeartBeat();
        }
        LOG.i("wj", "releaseSDK");

    }

    public static boolean isThirdApp() {
        // Reports a third-party app when the asset "plugin_config" exists; it returns false
        // without an activity or on an IO error.
        if (activity == null) {
            return false;
        }

        try {
            return AssetUtil.exists(activity.getAssets(), "plugin_config");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }


    public void test(java.lang.String s) {
        LOG.i("plugin 收到信息", s);

    }

    public void setIsTvOpt(boolean b) {
        LOG.i("setIsTvOpt:", java.lang.String.valueOf(b));
    }

    public void requsetWxLoginInfo(Context context, BaseResp baseResp) {
        WxLoginHelper.getInstance().requsetWxLoginInfo(context, baseResp);
    }

    /**
     * The arguments are ignored; the scan result comes back through onActivityResult.
     */
    public void startScanner(java.lang.String... strings) {
        ScannerUtil.intentScanner(mActivity);
    }

    public SDKInterface getSdkInterface() {
        return sdkInterface;
    }


    /**
     * Only the ad module is told the result; the order code and price are only logged.
     */
    public void thirdPayComplete(java.lang.String orderCode, java.lang.String price, boolean success) {

        LOG.i("thirdPayComplete", "orderCode:" + orderCode + " price:" + price + " success:" + success);
        if (adControl != null) {
            adControl.payComplete(success);

        }

    }

    /**
     * The lifecycle methods forward to XYSDK, which the pay layer registered in initVirtual.
     */
    public void onResume(Context context) {

        LOG.i(TAG, "onResume");
        XYSDK.getInstance().onResume();
    }

    public void onPause(Context context) {
        LOG.i(TAG, "onPause");
        XYSDK.getInstance().onPause();
    }

    public void onStart(Context context) {
        LOG.i(TAG, "onStart");
        XYSDK.getInstance().onStart();
    }

    public void onStop(Context context) {
        LOG.i(TAG, "onStop");
        XYSDK.getInstance().onStop();
    }

    public void onDestroy(Context context) {
        LOG.i(TAG, "onDestroy");
        XYSDK.getInstance().onDestroy();
        // Destruction also clears the auto-fight entries through AutoFightUtils.
        AutoFightUtils.getInstance().deleteByYStart();
    }

    public void onKillProcess(Context context) {
        LOG.i(TAG, "onKillProcess");
    }

    /**
     * XYSDK always receives the result, and the QQ SDK receives it only when that SDK is present.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.i(TAG, "onActivityResult" + "->requestCode:" + requestCode + " resultCode:" + resultCode);
        XYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        if (RecordStatusUtil.getInstance().isExistQQSdk()) {
            IUiListener iUiListener = QQLoginHelper.getInstance().getIUiListener();
            Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
        }
        if (requestCode == ScannerUtil.REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            // 手机扫码登陆：扫到电视上的同步二维码，用其中的 eventId 登录
            java.lang.String eventId = Uri.parse(data.getStringExtra("SCAN_RESULT")).getQueryParameter("eventId");
            Api.appQrCodeScan(eventId, new JsonCallback<LoginResult>() {
                @Override
                public void onError(Exception e) {
                    ToastUtil.show(mActivity, e.getMessage());
                }

                @Override
                public void onResponse(LoginResult response) {
                    // A successful scan closes the login dialog and switches accounts through
                    // callNativeLogin, just as a normal login does.
                    dismissLoginTv();
                    callNativeLogin(response);
                }
            });
        }
    }

}
