/*
 * Drives the plugin's login session for one host Activity, from startup auto-login through
 * post-login setup to server logout. At startup, initInfo runs a visitor-status check and a token
 * auto-login; userLoginByCpp and prepareLogin keep a pending Runnable that doLoginAuto later runs.
 * That Runnable shows either an auto-login dialog or a login screen. Once credentials exist,
 * callNativeLogin may first run a resource check, then calls loginAfterServerInfo, which records
 * the user and notifies the native side through callNative. It then starts the gift, marquee,
 * coupon, real-name and statistics steps, mostly as asynchronous Api calls. Fields such as
 * hasInit, loginComplete, isLogin and initInfo carry state between these callbacks, and
 * userLogoutFromServer resets much of it.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.ad.NoticeManager;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.addication.bean.CardResult;
import com.lordalia.stvgamesdk.plugin.addication.bean.CertificationState;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.AppRuntimeInfo;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.GiftBag;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.bean.SyncSwitch;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserExit;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.core.PluginFrameworkInfo;
import com.lordalia.stvgamesdk.plugin.interceptor.ActivityLifeCallback;
import com.lordalia.stvgamesdk.plugin.login.CheckTokenManager;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.FloatMenuTaskManager;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeLoginTask;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GameBoosterHelper;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.utils.MessageQueryUtils;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.VisitorStoreUtil;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;
import com.lordalia.stvgamesdk.plugin.windows.EnterIntoGame;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.GiftDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.ScoreGuideBallWindow;
import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.VideoDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * description: 登录业务
 */

public class UserLogin implements MarqueeLoginTask.OnShowLoginTipsListener {

    private static final String TAG = "UserLogin";
    private static final String FORCE_SWITCH = "forceSwitch";
    private static final String WIN_SWITCH = "winSwitch";
    /**
     * Starts as an empty InitInfo so setters in loginAfterServerInfo and getters in availableTime
     * have an object even before setInitInfo replaces it.
     */
    private InitInfo initInfo = new InitInfo();
    private String initUserName = "";
    /**
     * Default prompt for the real-name dialog; checkIdCard overwrites it with a server note when
     * that note is non-empty, and otherwise the last value is kept.
     */
    private String addictionTips = "根据网络游戏防沉迷最新规定，未实名的玩家将不能登录游戏，未成年玩家登录游戏将会受到限制，为了保证流畅的游戏体验，建议您点击“立即认证”按钮进行实名认证";
    private String initAccessToken = "";

    /**
     * Set to true only after a successful tripartiteLogin in uploadThirdUserInfo; later calls use
     * it to decide whether to close a showing certification dialog.
     */
    private boolean isLogin = false;

    private Activity mActivity;

    /**
     * True from the end of loginAfterServerInfo until a successful server logout; exposed through
     * isLoginComplete and broadcast by PluginMessage.sendLoginStatus.
     */
    private boolean loginComplete;
    private CertificationDialog certificationDialog; // 实名认证对话框

    private String androidId;

    private int tryCount;
    private int tryCountMac;

    private GiftDialog giftDialog;

    private FloatMenuTaskManager mTaskManger;//轮巡管理者,用来维持轮巡跑马灯等数据


    /**
     * Takes the singleton polling manager once, so marquee, timer and coupon polling started here
     * all share the same FloatMenuTaskManager.
     */
    public UserLogin(Activity activity) {
        mActivity = activity;
        mTaskManger = FloatMenuTaskManager.getInstance();
    }

    /**
     * 获取数据
     */
    public void loadInitInfo() {
        // Same work as initInfo.
        initInfo();
    }


    /**
     * init info
     */
    public void initInfo() {
        // Both calls are asynchronous and independent; only userAutoLogin feeds the login flow,
        // through doLoginAuto.
        checkVisitorStatus();//检验是首次登录还是账号登录
        userAutoLogin();
    }


    /**
     * 检验是否是游客 false 首次登录，true 账号登录
     */
    private void checkVisitorStatus() {
        // The saved auto-login name is preferred, and VisitorStoreUtil's account is used only when
        // that name is null or empty.
        String aotuLoginName = InitInfo.getAotuLoginname(mActivity);
        if (TextUtils.isEmpty(aotuLoginName)) {
            aotuLoginName = VisitorStoreUtil.getInstance().getXyAccount();
        }
        LOG.i("gxl", "aotuLoginName:" + aotuLoginName);
        // Response code 201 marks the account as a visitor and 200 as a bound account; any other
        // code or an error leaves RecordStatusUtil unchanged.
        Api.getVisitorStatus(aotuLoginName, new JsonCallback<AccountBindBean>() {
            @Override
            public void onError(Exception e) {
                LOG.i("gxl", e.getMessage());
            }

            @Override
            public void onResponse(AccountBindBean response) {
                LOG.i("gxl", response.toString());
                int code = response.getCode();
                if (code == 201) {
                    RecordStatusUtil.getInstance().setVisitorStatus(true);
                } else if (code == 200) {
                    RecordStatusUtil.getInstance().setVisitorStatus(false);
                } else {
                    LOG.i("JsonCallback", "云账号错误");
                }
            }
        });
    }


    /**
     * 自动登录(tk)
     */
    private void userAutoLogin() {
        // Exchanges the stored token for a LoginResult; autoLogin later requires both that token
        // and the account stored here.
        String userTk = InitInfo.getUserTk(mActivity);
        Api.autoLogin(userTk, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                // A ResultException with code 574 is only logged; every error still falls through
                // to doLoginAuto.
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    if (resultException.getCode() == 574) {
                        LOG.i("gxl", resultException.getMessage());
                    }
                }
                // Called on both error and success, so a login UI held back by prepareLogin is
                // always released once this request ends.
                doLoginAuto();//直接展示UI
            }

            @Override
            public void onResponse(LoginResult response) {
                // Storing the account makes autoLogin return true, which lets userLoginByCpp offer
                // the auto-login dialog.
                YTSRuntime.getInstance().setCurrentLoginAccount(response);
                doLoginAuto();
            }
        });
    }

    /**
     * Forgets the current user and restarts the login UI: userLoginByCpp either decides at once or
     * parks a Runnable, and the doLoginAuto call then sets hasInit and runs any parked Runnable.
     */
    public void clearLoginInfo() {
        LOG.i("UserLogin", "clearLoginInfo");
        initInfo.setUserName("");
        initInfo.setAccessToken("");
        InitInfo.deleteUserName(mActivity);

        // When hasInit is still false this only shows the loading view and parks the Runnable that
        // the next line triggers.
        userLoginByCpp();
        doLoginAuto();
    }

    /**
     * 自动登录判定
     */
    public boolean autoLogin() {
        // Auto-login is possible only when a token is stored and userAutoLogin has already stored
        // a current account; for example, a token with a failed auto-login request returns false.
        String userTk = InitInfo.getUserTk(mActivity);
        LOG.i("gxl", "autoLogin: hasTk=" + !TextUtils.isEmpty(userTk) + "    当前账号 = " + YTSRuntime.getInstance().getCurrentLoginAccount());
        return !TextUtils.isEmpty(userTk) && YTSRuntime.getInstance().getCurrentLoginAccount() != null;
    }

    /**
     * C++调用登陆
     */
    public void userLoginByCpp() {
        // Entry point for showing login: before doLoginAuto has run it only shows a loading view,
        // and afterwards it chooses between the auto-login dialog and the full login screen on the
        // UI thread.
        LOG.i("UserLogin", "userLoginByCpp");
        try {
            // The decision and dialogs must run on the UI thread because they create and show
            // views; exceptions thrown while posting are only logged.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i("UserLogin", "userLoginByCpp run");
                    // hasInit is set only by doLoginAuto, so the first call before the auto-login
                    // request returns goes through prepareLogin and is repeated later by the
                    // parked Runnable.
                    if (!hasInit) {
                        prepareLogin();
                    } else {
                        // isAotuLogin defaults to true and isresetedped to false, so a fresh
                        // install allows auto-login unless a password reset was recorded.
                        boolean isOpen = PreferenceUitl.getInstance(mActivity).getBoolean("isAotuLogin", true);
                        boolean isresetedpwd = PreferenceUitl.getInstance(mActivity).getBoolean("isresetedped", false);
                        // thirdLoginChannels and notAutoLogin are arrays held by other event
                        // classes; membership of Launcher.mChannel in either one disables the
                        // auto-login dialog.
                        boolean isThirdChannels = Arrays.asList(UserLogoutBySdkEvent.thirdLoginChannels).contains(Launcher.mChannel); //是第三方渠道

                        boolean isNotAutoLoginChannel = Arrays.asList(UserLoginEvent.notAutoLogin).contains(Launcher.mChannel); //不用自动登录的渠道
                        // This local isLogin is separate from the field of the same name. It is
                        // true only when no reset is pending, autoLogin holds, the preference
                        // allows it, the channel is neither third-party nor excluded, and
                        // OfflineManager does not close login.
                        boolean isLogin = !isresetedpwd && autoLogin() && isOpen && !isThirdChannels && !OfflineManager.getInstance().closeLogin() && !isNotAutoLoginChannel;
                        if (isLogin) {
                            LOG.i("UserLogin", "是否是三方渠道：" + isThirdChannels);
                            // The dialog is created once and reused, but its listener is replaced
                            // on every pass so each callback uses the current isresetedpwd.
                            if (switchAccountDialog == null) {
                                switchAccountDialog = new SwitchAccountDialog(mActivity);
                            }
                            // Choosing to switch accounts shows the full login UI, while
                            // confirming auto-login only reports completion; both paths end in
                            // loginComplete.
                            switchAccountDialog.setOnSwitchListener(new SwitchAccountDialog.OnSwitchListener() {
                                @Override
                                public void onClick() {
                                    showLoginUI(isresetedpwd);
                                    loginComplete();
                                }

                                @Override
                                public void onLogin() {
                                    loginComplete();
                                }
                            });
                            // 显示自动登录对话框
                            if (!switchAccountDialog.isShowing()) {
                                // The isShowing check keeps repeated calls from showing the same
                                // dialog twice.
                                switchAccountDialog.show();
                            }
                            LOG.i("UserLogin", "自动登录...");
                        } else {
                            // Without auto-login the login screen is shown and completion is
                            // reported at once, not after the user signs in.
                            showLoginUI(isresetedpwd);
                            loginComplete();
                        }
                    }
                }
            });

        } catch (Exception e) {
            LOG.i("userLoginByCpp 异常", e.getMessage());
        }
    }

    /**
     * Notifies the listener set through setOnCompleteListener; when none is set, nothing happens.
     */
    private void loginComplete() {
        if (onCompleteListener != null) {
            onCompleteListener.onComplete();
        }
    }

    /**
     * Picks the login screen: only non-phone devices outside the listed channels and outside
     * third-party login channels get showLoginWeichat, and every other case gets showLoginTv.
     */
    private void showLoginUI(boolean isresetedpwd) {
        if (!DensityUtil.isPhone(mActivity)
                && !ApiConstant.CHANNEL_LESHI.equals(Launcher.mChannel)
                && !ApiConstant.CHANNEL_XIAOMI.equals(Launcher.mChannel)
                && !ApiConstant.CHANNEL_XIAOMI_TV.equals(Launcher.mChannel)
                && !ApiConstant.CHANNEL_LERONG.equals(Launcher.mChannel)
                && !ApiConstant.CHANNEL_SHIBOYUN.equals(Launcher.mChannel)
                && !UserLogoutBySdkEvent.isThirdLoginChannel()) {
            // Passes null as the argument to showLoginWeichat.
            Launcher.getInstance().showLoginWeichat(null);
        } else {
            LOG.i("showLoginTv", "showLoginTv");
            Launcher.getInstance().showLoginTv();

        }
        LOG.i("wj", "userLoginMessage");
    }

    /**
     * Pending login step parked by prepareLogin; doLoginAuto runs it, and it clears itself so it
     * runs at most once.
     */
    private Runnable userLoginMessage;
    /**
     * Loading view from prepareLogin; dismissLoading closes only this instance.
     */
    private LoadingView loadingView;

    /**
     * 准备登录
     */
    private void prepareLogin() {
        // A new LoadingView is created on every call, and the field then points to the newest one.
        loadingView = new LoadingView(mActivity);
        // When the Activity is finishing, no Runnable is parked, so a later doLoginAuto has
        // nothing to run and no login UI appears.
        if (!mActivity.isFinishing()) {
            loadingView.show();
            LOG.i("wj", "prepareLogin show loading");
            // Runs when doLoginAuto fires: it hides the loading view and calls userLoginByCpp
            // again, which now sees hasInit as true.
            userLoginMessage = new Runnable() {
                @Override
                public void run() {
                    LOG.i("UserLogin", "userLoginMessage");
                    // Cleared before re-entering userLoginByCpp so a later doLoginAuto does not
                    // run this step a second time.
                    userLoginMessage = null;
                    dismissLoading();
                    userLoginByCpp();
                }
            };
        }
    }

    /**
     * Becomes true once doLoginAuto has run and is never reset here, so afterwards userLoginByCpp
     * always decides immediately.
     */
    private boolean hasInit;

    /**
     * 直接登录
     */
    private void doLoginAuto() {
        // Set before the pending step runs, because that step calls userLoginByCpp, which must see
        // hasInit as true to avoid parking itself again.
        hasInit = true;
        LOG.i("UserLogin", "doLoginAuto start");
        // When userLoginByCpp has not been called yet, there is nothing to run; a later
        // userLoginByCpp then goes straight to its decision.
        if (userLoginMessage != null) {
            userLoginMessage.run();
            LOG.i("UserLogin", "doLoginAuto end");
        }
    }

    /**
     * 销毁loading
     */
    public void dismissLoading() {
        // Dismisses only when the view exists and is showing, and skips dismiss while the Activity
        // is finishing.
        if (loadingView != null && loadingView.isShowing()) {
            if (!mActivity.isFinishing())
                loadingView.dismiss();
        }
    }

    //销毁礼包弹窗
    public void dismissGift() {
        // Closes the last dialog created by loginGiftBag, using the same showing and finishing
        // checks as dismissLoading.
        if (giftDialog != null && giftDialog.isShowing()) {
            if (!mActivity.isFinishing())
                giftDialog.dismiss();
        }
    }

    /**
     * 通知本地登录完成。type:登录成功的类型。  0游客 1微信
     */
    public void callNativeLogin(final int loginType, final String userName,
                                final String accessToken, final int age) {
        // Only a non-cloud, non-stream sub-package runs the resource check before login completes;
        // every other build goes straight to loginAfterServerInfo.
        if (!CloudUtil.isCloud() && !CloudUtil.isStreamApp() && CloudUtil.isSubPackage()) {
            // This local loading view covers the user-info request and is separate from the
            // loadingView field.
            final LoadingView loadingView = new LoadingView(mActivity);
            loadingView.show();
            String userTk = InitInfo.getUserTk(mActivity);

            LOG.i("UserLogin", "check old user start");
            // With a stored token the server's registration interval is fetched; without one, 0 is
            // passed to the resource check.
            if (!TextUtils.isEmpty(userTk)) {
                // The registration interval from this user-info request is passed to
                // ResUpgradeManager through checkRes.
                Api.ucGetUserInfo(mActivity, new JsonCallback<UCUserInfo>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("JsonCallback", "check old user error: " + e.getMessage());
                        e.printStackTrace();
                        loadingView.dismiss();
                        // A failed request still continues the login, using 0 as the registration
                        // interval.
                        checkRes(0, new MyOnCheckListener(loginType, userName, accessToken, age));
                    }

                    @Override
                    public void onResponse(UCUserInfo response) {
                        LOG.i("JsonCallback", "check old user onResponse: " + response);
                        loadingView.dismiss();
                        // When the response is null, only the loading view is dismissed and
                        // checkRes is not called here.
                        if (response != null) {
                            int interval = response.getRegisterTimeInterval();
                            // A returned 0 becomes 1, which keeps it apart from the 0 that the
                            // error and no-token paths pass; for example, interval 0 becomes 1 and
                            // interval 5 stays 5.
                            if (interval == 0) interval = 1;
                            LOG.i("JsonCallback", "check old user interval: " + interval);

                            // MyOnCheckListener resumes loginAfterServerInfo with the same four
                            // values once ResUpgradeManager reports completion.
                            checkRes(interval, new MyOnCheckListener(loginType, userName, accessToken, age));
                        }
                    }
                });
            } else {
                LOG.i("UserLogin", "check old user userTk is empty");
                loadingView.dismiss();
                // No token to query, so the check starts at once with interval 0.
                checkRes(0, new MyOnCheckListener(loginType, userName, accessToken, age));
            }
        } else {
            LOG.i("UserLogin", "check old user is not subPackage");
            // Builds outside the sub-package case skip the resource check entirely.
            loginAfterServerInfo(loginType, userName, accessToken, age);
        }
    }


    /**
     * Called by MarqueeLoginTask after marqueeShow registers this object; it puts the text in the
     * menu bar and shows that bar on Launcher.activity.
     */
    @Override
    public  void onShowLoginTips(String content) {
        MenubarManager.setMarqueeContent(content);
        MenubarManager.getInstance(Launcher.activity).showMenuBar();
    }

    /**
     * Holds the login arguments across the asynchronous resource check so onComplete can finish
     * the same login.
     */
    private class MyOnCheckListener implements ResUpgradeManager.OnCheckListener {

        int loginType;
        String userName;
        String accessToken;
        int age;

        public MyOnCheckListener(int loginType, String userName, String accessToken, int age) {
            this.loginType = loginType;
            this.userName = userName;
            this.accessToken = accessToken;
            this.age = age;
        }

        @Override
        public void onComplete() {
            // Resumes the interrupted login; each check creates its own listener, so overlapping
            // checks keep separate values.
            loginAfterServerInfo(loginType, userName, accessToken, age);
        }
    }

    /**
     * Finishes a login with known credentials. It stores the user, notifies the native side, and
     * then starts the follow-up features in a fixed order; a Throwable from any step is caught and
     * logged, and the steps after it are skipped.
     */
    private void loginAfterServerInfo(final int loginType, final String userName,
                                      final String accessToken, final int age) {
        LOG.i("wj", "userName:" + userName);
        // initInfo is updated before the Launcher check, so the user data stays set even when the
        // method returns early below.
        if (initInfo != null) {
            initInfo.setUserType(loginType);
            initInfo.setUserName(userName);
            initInfo.setAccessToken(accessToken);
        }
        try {
            LOG.i("callNativeLogin", "start");

            // Without a Launcher or SDK interface the method returns before loginComplete is set,
            // so none of the follow-up steps run.
            if (Launcher.getInstance() == null || Launcher.getInstance().getSdkInterface() == null) {
                return;
            } else {
                // Saving the user name here makes it available to later reads through InitInfo.
                InitInfo.saveUserName(mActivity, userName);
                // The enter-button screen is used only when the config enables it, the UiName flag
                // allows it and the device is not a phone.
                if (DatConfigManager.getInstance().isUseXYEnterbtn() && UiName.isEnterIntoGame() && !DensityUtil.isPhone(mActivity)) {
                    LOG.i("UserLogin", "------------");
                    // callNative is deferred until the user presses the enter button, but the
                    // steps after this if/else still run straight away.
                    final EnterIntoGame enterIntoGame = new EnterIntoGame(mActivity);
                    enterIntoGame.setCallback(new EnterIntoGame.EnterIntoGameCallback() {
                        @Override
                        public void onNext() {
                            callNative(loginType, userName, accessToken);
                            enterIntoGame.dismiss();
                        }
                    });
                    enterIntoGame.show(mActivity);
                } else {
                    // Every other case notifies the native side immediately.
                    callNative(loginType, userName, accessToken);
                }
            }
            LOG.i("login", "loginSuccess");
            // Set before sendLoginStatus further down so that the broadcast reports true.
            loginComplete = true;
            ActivityLifeCallback.setExitStatus(true);
            // Gift, marquee and user-info requests are sent here and answer asynchronously, so
            // their order of arrival is not fixed.
            loginGiftBag(userName);

            marqueeShow();

            // true makes the user-info response be cached and broadcast instead of triggering the
            // bind-phone prompt.
            getServerInfo(true);
            PluginMessage.pushCurrentDeviceType();

            GameBoosterHelper.getInstance().init();

            //开启token验证
            CheckTokenManager.getInstance().run();

            // Sends the flag set a few lines above, so it reports true on this path.
            PluginMessage.sendLoginStatus(loginComplete);
            PluginMessage.pushScreenSize(mActivity);
            UMEvent.setTalkingDataAccountName(mActivity, userName);
            UMEvent.setTalkingDataAccountType(mActivity, loginType);
            // The same float-box switch decides whether the float menu button is shown and,
            // together with the coupon config, whether coupons load.
            boolean isFloatBoxOpen = FloatBoxManager.getIns().isFloatBoxOpen();
            android.util.Log.i("Robin", "isFloatBoxOpen: " + isFloatBoxOpen);
            LOG.i("callNativeLogin :","isFloatMenuNeedShow() = "+isFloatBoxOpen);
            // Passes the float-box switch so the button appears only when it is open.
            FloatMenuBtnWindow.showFloatMenuBtn(mActivity, isFloatBoxOpen);
            MessageQueryUtils.getInstance(mActivity.getApplicationContext()).init();

            /************************************************ 代金券功能 ************************************************/
            if (DatConfigManager.getInstance().isCouponOpen() && FloatBoxManager.getIns().isFloatBoxOpen()) {
                // Coupon polling starts only when both the coupon config and the float box are
                // enabled.
                loadAvailableCoupon();
            }
            // Starts the real-name check; its dialog appears later on the main thread once both
            // certification requests answer.
            checkIdCard(userName, age);

            // 事件统计
            UMEvent.onEvent(mActivity, "PROC_loginEndXiaoy");
            // Sends the device event at most once per calendar day: the formatted date is compared
            // with the one saved under BASE_targetDevice and then saved. For example, two logins
            // on the same day send one event.
            String currentDate = DateUtil.formatDate(new Date());
            String lastDate = PreferenceUitl.getInstance(mActivity).getString("BASE_targetDevice", "");
            if (!TextUtils.isEmpty(currentDate) && !currentDate.equals(lastDate)) {
                UMEvent.onEvent(mActivity, "BASE_targetDevice",
                        DensityUtil.isPhone(mActivity) ? "Phone" : "TV");
                PreferenceUitl.getInstance(mActivity).saveString("BASE_targetDevice", currentDate);
            }
            // Phone or TV is decided by DensityUtil.isPhone.
            if (DensityUtil.isPhone(mActivity)) {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_DEVICE_phone");
            } else {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_DEVICE_tv");
            }
            // Type 0 is counted as guest, 1 as wechat and 2 as sms, and any other value falls into
            // the third option.
            if (loginType == 0) {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_guest");
            } else if (loginType == 1) {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_wechat");
            } else if (loginType == 2) {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_sms");
            } else {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_third");
            }
            // These last calls are independent follow-ups; visitor status is refreshed so it
            // reflects the account that just logged in.
            NoticeManager.getInstance().checkNotice();
            addAppInfo();

            Api.mathineTypeLog(mActivity, "2");

            checkVisitorStatus();//登录成功获取此次的登陆类型

            // Must run after a successful login so the next userLoginByCpp may offer auto-login
            // again.
            resetPasswordKey();
        } catch (Throwable e) {
            LOG.i("callNativeLogin error:", e.getMessage());
            e.printStackTrace();
        }
    }

    //跑马灯逻辑处理
    private void marqueeShow() {

        // Registers this object as the tips listener so the marquee task reaches onShowLoginTips.
        marqueeLoginTask = MarqueeLoginTask.getInstance();
        marqueeLoginTask.setOnShowloginTips(UserLogin.this);

        MarqueeBean.MarqueeBeanData marqueeBeanData = Launcher.getInstance().getMarqueeBean();
        // Only a marquee entry with available flag 2 is handed to the task manager for polling; a
        // null entry or any other flag starts nothing here.
        if (marqueeBeanData != null) {
            if (marqueeBeanData.getAvailableFlag() == 2) {
                mTaskManger.setMarqueeLoginData(marqueeBeanData);
                mTaskManger.startPollingMarqueeLogin();
            }
        }

        //按各自设定的分钟数延迟展示跑马灯
        marqueeCustomShow();
    }

    /**
     * Schedules every marquee entry on Launcher.handler after its own delay in minutes; the list
     * must not be null, because size() is called on it.
     */
    private void marqueeCustomShow() {

        List<MarqueeBean.MarqueeBeanData> marqueeBeanDataList = Launcher.getInstance().getMarqueeBeanDataList();
        Log.d(TAG, "marqueeCustomShow: " + marqueeBeanDataList.size());
        for (final MarqueeBean.MarqueeBeanData markeeBean : marqueeBeanDataList) {
            // The delay is cusTime minutes in milliseconds, for example cusTime 5 gives 5 * 1000 *
            // 60 = 300000 ms.
            Launcher.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is read when the delay ends, and only entries with flag 3 are
                    // shown; other entries fire but do nothing.
                    if (markeeBean.getAvailableFlag() == 3) {
                        MenubarManager.setMarqueeContent(markeeBean.getContent());
                        MenubarManager.getInstance(Launcher.activity).showMenuBar();
                    }
                }
            }, (markeeBean.getCusTime()) * 1000 * 60);
        }
    }

    private MarqueeLoginTask marqueeLoginTask;

    /**
     * Configures the shared ResUpgradeManager singleton and then starts the check; the listener
     * must be set before checkUpdate so its completion resumes login, and each call replaces the
     * previous listener.
     */
    private void checkRes (int registerDistance, ResUpgradeManager.OnCheckListener onCheckListener) {
        ResUpgradeManager.getInstance().init(mActivity);
        ResUpgradeManager.getInstance().setRegisterDistance(registerDistance);
        ResUpgradeManager.getInstance().setOnCheckListener(onCheckListener);
        ResUpgradeManager.getInstance().checkUpdate();
    }


    /**
     * Clears the password-reset flag after a successful login, so userLoginByCpp no longer blocks
     * auto-login because of it.
     */
    private void resetPasswordKey() {
        boolean isresetedpwd = PreferenceUitl.getInstance(mActivity).getBoolean("isresetedped", false);
        /**
         * 每次登录成功将这个三方渠道重置密码的key值 置为false
         */
        if (isresetedpwd) {
            PreferenceUitl.getInstance(mActivity).saveBoolean("isresetedped", false);
        }
    }

    /**
     * 当前渠道的"points"配置是否允许
     */
    private boolean needCheckScore() {
        // Looks up the "points" entry in the current channel config and returns what
        // SyncSwitch.isAllow decides for its allowed channels; a null or empty map, or a missing
        // key, returns false.
        Map<String, MainConfig> map = MainConfigManager.getIns().getCurrentChannelOpenConfig(mActivity);
        if (map == null || map.isEmpty()) {
            Log.i(TAG, "数据为空return");
            return false;
        }
        Iterator<Map.Entry<String, MainConfig>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, MainConfig> item = iterator.next();
            if (item.getKey().equals("points")) {
                // Returns on the first key equal to "points".
                return SyncSwitch.isAllow(item.getValue().getAllowChannels());
            }
        }
        return false;
    }


    /**
     * 通知C++ 登录状态
     */
    public void callNative(int loginType, String userName, String accessToken) {
        // The presenter's command callbacks are set up only when the framework version is 206 or
        // newer.
        if (Launcher.presenter != null
                && PluginFrameworkInfo.getFrameworkVersion() >= 206) {
            Launcher.presenter.initPresenter();// 初始化指令回调
        }
        // 保存登录信息
        if (CloudUtil.isStreamApp() && Launcher.presenter != null) {
            // On a stream app the login is saved through the presenter; the XY account is copied
            // only when a current LoginResult exists.
            LoginInfo4Cloud cache = Launcher.presenter.getLoginInfo();
            LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
            // With no cached info, a new record goes to onLoginComplete and the method returns
            // without calling loginCompleted on the SDK interface.
            if (cache == null) {
                LoginInfo4Cloud info4Cloud = new LoginInfo4Cloud();
                info4Cloud.setLoginType(loginType);
                info4Cloud.setUserName(userName);
                info4Cloud.setAccessToken(accessToken);
                if (loginResult != null) {
                    info4Cloud.setXyAccount(loginResult.getXyAccount());
                }
                Launcher.presenter.onLoginComplete(info4Cloud);//保存登陆信息
                return;
            } else {
                // An existing cache is updated in place, and the SDK interface is then notified
                // below as on other builds.
                cache.setLoginType(loginType);
                cache.setUserName(userName);
                cache.setAccessToken(accessToken);
                if (loginResult != null) {
                    cache.setXyAccount(loginResult.getXyAccount());
                }
            }
        }
        // Sends the login to the native side together with the device values held in initInfo.
        Launcher.getInstance().getSdkInterface().loginCompleted(
                loginType,
                userName,
                accessToken,
                initInfo.getVMacNum(),
                initInfo.getUuidInt());
    }

    /**
     * 检测实名认证
     */
    private void checkIdCard(final String userName, final int age) {
        // Wraps the certification-switch request so it can be zipped with the state request; an
        // error is passed to the subscriber.
        Observable<CardResult> cardResultObservable = Observable.create(new Observable.OnSubscribe<CardResult>() {
            @Override
            public void call(final Subscriber<? super CardResult> subscriber) {
                Api.certificationSwitch(new JsonCallback<CardResult>() {
                    @Override
                    public void onError(Exception e) {
                        subscriber.onError(e);
                        LOG.e("sjy", "获取实名认证的开关失败 = " + e.getMessage());
                    }

                    @Override
                    public void onResponse(CardResult response) {
                        subscriber.onNext(response);
                        LOG.i("sjy", "获取实名认证的开关结果 =" + response);
                    }
                });
            }
        });
        // Wraps the certification-state request in the same way.
        Observable<CertificationState> stateObservable = Observable.create(new Observable.OnSubscribe<CertificationState>() {
            @Override
            public void call(final Subscriber<? super CertificationState> subscriber) {
                Api.getCertificationState(new JsonCallback<CertificationState>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.e("sjy", "获取实名认证的状态失败" + e.getMessage());
                        subscriber.onError(e);

                    }

                    @Override
                    public void onResponse(CertificationState response) {
                        LOG.i("sjy", "获取实名认证状态的结果 = " + response.toString());
                        subscriber.onNext(response);
                    }
                });
            }
        });

        // zip waits until both requests have delivered a value, then computes whether the
        // real-name dialog is needed; if either request fails, the combined error reaches onError
        // and no dialog is shown.
        Observable.zip(cardResultObservable, stateObservable, new Func2<CardResult, CertificationState, Boolean>() {
            @Override
            public Boolean call(CardResult cardResult, CertificationState certificationState) {
                boolean result = false;
                // The switch result is saved first, so the mustCertification and certificationOpen
                // checks below use it.
                CertificationHelper.getInstance().saveCardInfo(cardResult);
                int certification = certificationState.getCertification();
                // States 1 and 2 count as real-name verified; any other value, including 0, does
                // not.
                CertificationHelper.getInstance().setRealNameState(certification == 1 || certification == 2);
                // Chooses the must-certify or optional note to match the current mode, and keeps
                // the previous addictionTips when that note is null or empty.
                if (CertificationHelper.getInstance().mustCertification() &&
                        cardResult.getMustCertificationNote() != null && cardResult.getMustCertificationNote().length() > 0)
                    addictionTips = cardResult.getMustCertificationNote();
                else if (!CertificationHelper.getInstance().mustCertification() &&
                        cardResult.getNotMustCertificationNote() != null && cardResult.getNotMustCertificationNote().length() > 0)
                    addictionTips = cardResult.getNotMustCertificationNote();

                Log.i(TAG, "call: addicitonTips:" + addictionTips);
                LOG.i("sjy", "压缩两个请求");
                //如果是串流应用，不检测
                if (!CloudUtil.isStreamApp()) {
                    // Online-time reporting starts only outside stream apps and only when
                    // real-name authentication is active.
                    if (CertificationHelper.getInstance().getRealNameAuthentication()) { //开启上报在线时间
                        Log.i(TAG, "call: login compelete  start report");
                        PostStateThread.getInstance().startLoginLimit();
                    }
                }

                // The dialog is requested only when certification is open and the state is exactly
                // 0; for example, open with state 2 returns false.
                if (CertificationHelper.getInstance().certificationOpen()) {
                    if (certification == 0) {
                        result = true;
                    }
                }

                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LOG.i("sjy", "data parse has exception" + throwable.getMessage());
                    }

                    @Override
                    public void onNext(Boolean result) {
                        // Runs on the main thread because of observeOn, so the dialog can be shown
                        // here.
                        showAddicitonDialog(result, userName, age);
                    }
                });
    }


    /**
     * Acts only when the zip result is true. The "haixinph" channel reports the age instead of
     * showing a dialog, and every other channel shows the addiction dialog from PostStateThread.
     */
    private void showAddicitonDialog(Boolean result, String userName, int age) {
        if (result) {
            // That channel is marked as verified locally before its age report is sent, and the
            // report's outcome is only logged.
            if ("haixinph".equals(Launcher.mChannel)) {
                LOG.i("sjy", "海信 上报年龄接口");
                CertificationHelper.getInstance().setRealNameState(true);
                Api.getUserIdCard("***", String.valueOf(age), new Api.ApiCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.e("sjy", "海信上报年龄发生错误 :" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        LOG.i(TAG, "上报年龄结果:" + response);
                    }
                });
            } else {
                Log.i(TAG, "showAddicitonDialog: ");
                // The dialog comes from PostStateThread with the current addictionTips and is
                // shown only when it is not already showing.
                AddictionDialog addictionDialog = PostStateThread.getInstance().getAddictionDialog(addictionTips);
                addictionDialog.setUserName(userName);
                if (!addictionDialog.isShowing()) {
                    addictionDialog.show();
                }
            }
        }
    }

    /**
     * Same channel split as showAddicitonDialog, but it uses the CertificationDialog kept in a
     * field; its callback is fixed when the dialog is first created.
     */
    private void showCertificationDialog(Boolean result, String userName, int age) {
        if (result) {
            if ("haixinph".equals(Launcher.mChannel)) {
                LOG.i("sjy", "海信 上报年龄接口");
                CertificationHelper.getInstance().setRealNameState(true);
                Api.getUserIdCard("***", String.valueOf(age), new Api.ApiCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.e("sjy", "海信上报年龄发生错误 :" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        LOG.i(TAG, "上报年龄结果:" + response);
                    }
                });
            } else {
                if (certificationDialog == null) {
                    certificationDialog = new CertificationDialog(
                            mActivity,
                            new CertificationDialog.CertificationDialogCallback() {
                                @Override
                                public void cancel() {
                                    // Cancelling closes the app only when certification is
                                    // mandatory: a stream app finishes Launcher.activity, and
                                    // anything else exits the process.
                                    if (CertificationHelper.getInstance().mustCertification()) {
                                        if (Launcher.activity != null && CloudUtil.isStreamApp()) {
                                            Launcher.activity.finish();
                                        } else {
                                            System.exit(0);
                                        }
                                    }
                                }

                                @Override
                                public void ok() {
                                    // After a successful certification the user info is fetched
                                    // again with isIdCard true, which refreshes the cache and
                                    // notifies observers.
                                    getServerInfo(true);
                                }
                            });
                }
                certificationDialog.setUserName(userName);
                certificationDialog.show();
            }
        }
    }

    /**
     * Asks the payment check whether to show the score-guide ball; the response "N" shows the
     * ball, and any other response or an error marks it shown and opens the ad guide instead.
     */
    public void checkScoreGuide() {
        Api.verificationPayment(mActivity, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                Launcher.getInstance().getAdControl().showGuide();
                ScoreGuideBallWindow.setShowScoreGuide();
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response) && "N".equals(response)) {
                    ScoreGuideBallWindow ballWindow = new ScoreGuideBallWindow(mActivity);
                    ballWindow.show();
                } else {
                    ScoreGuideBallWindow.setShowScoreGuide();
                    Launcher.getInstance().getAdControl().showGuide();
                }
            }
        });
    }

    /**
     * 登录后获取用户信息
     */
    public void getServerInfo(final boolean isIdCard) {
        // Nothing is requested without a stored token, so neither the cache update nor the
        // bind-phone prompt happens.
        String userTk = InitInfo.getUserTk(mActivity);
        if (TextUtils.isEmpty(userTk)) {
            return;
        }
        Api.ucGetUserInfo(mActivity, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.e("sjy", "get user info has exception = " + e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo response) {
                // 如果是请求实名信息,存数据
                if (isIdCard) {
                    // With isIdCard true the response is cached and broadcast through
                    // UserInfoChangeObservable.
                    UCUserInfo.saveCache(mActivity, response);
                    LOG.i("sjy", "save user info = " + response.toString());
                    UserInfoChangeObservable.getInstance().notifyChanged(response);
                } else { //绑定手机号
                    // With isIdCard false the bind-phone dialog appears only when the user has no
                    // phone and tips_bind_phone is not false; the preference defaults to true.
                    if (response != null && TextUtils.isEmpty(response.getPhone())) {
                        if (PreferenceUitl.getInstance(mActivity).getBoolean("tips_bind_phone", true)) {
                            UserCenterDialog.showBindPhoneDialog(mActivity);
                        }

                    }
                }
            }
        });
    }


    /**
     * Queries remaining play time and lets runnable go ahead when time remains or the query fails.
     * type must be a decimal integer string, because it is parsed with Integer.parseInt in
     * onResponse.
     */
    public void availableTime(final String type, final Runnable runnable) {
        // The MQTT android id is stored in the field and sent with the query.
        androidId = MainPresenter.getMqttAndroidId();
        Api.getAvailableTime(
                androidId,
                String.valueOf(Launcher.mAppId),
                type,
                Launcher.mChannel,
                initInfo.getUserName(),
                initInfo.getXyCloudUserName(),
                new JsonCallback<AvailableTime>() {

                    @Override
                    public void onError(Exception e) {
                        LOG.i("gxl", e.getMessage());
                        // On failure the caller is not blocked: runnable runs and the heartbeat
                        // starts.
                        if (runnable != null) {
                            runnable.run();
                        }
                        if (Launcher.presenter != null) {
                            Launcher.presenter.startHeartBeat();
                        }
                    }

                    @Override
                    public void onResponse(AvailableTime response) {
                        LOG.i("gxl", "onResponse:" + response);
                        int queryType = Integer.parseInt(type);
                        if (response != null) {
                            int haveRemainDuration = response.getHaveRemainDuration();
                            int isPrompt = response.getIsPrompt();
                            // 0 means no record and is only logged; 1 continues only for query
                            // type 1; 2 and 3 report depletion with flag 0 or 1; any other value
                            // does nothing.
                            switch (haveRemainDuration) {
                                case 0:
                                    LOG.i("gxl", "onResponse: 未查到用户的剩余时长");
                                    break;
                                case 1:
                                    // For type 1 the heartbeat starts before runnable runs; other
                                    // types with time remaining do neither.
                                    if (queryType == 1) {
                                        if (Launcher.presenter != null) {
                                            Launcher.presenter.startHeartBeat();
                                        }
                                        if (runnable != null) {
                                            runnable.run();
                                        }
                                    }
                                    break;
                                case 2:
                                    // Depletion is passed to the presenter with flag 0, and
                                    // runnable does not run.
                                    if (Launcher.presenter != null) {
                                        Launcher.presenter.onNonVipDepletion(response, 0);
                                    }
                                    break;
                                case 3:
                                    // Same as case 2 but with flag 1.
                                    if (Launcher.presenter != null) {
                                        Launcher.presenter.onNonVipDepletion(response, 1);
                                    }
                                    break;
                            }

                        } else { //服务端数据跑丢了
                            // A null body is handled like an error: runnable runs and the
                            // heartbeat starts.
                            Log.d(TAG, "onResponse: 服务端数据跑丢了");
                            if (runnable != null) {
                                runnable.run();
                            }
                            if (Launcher.presenter != null) {
                                Launcher.presenter.startHeartBeat();
                            }
                        }
                    }
                });
    }

    /**
     * 获取时长剩余状态，非会员且 queryType = 1 时需要提示则开始轮询
     *
     * @param queryType
     */
    public void showAvailableTime(final int queryType) {
        // Asks for VIP info first and queries remaining time only for users whose type is not 1;
        // timer polling starts only when time remains, queryType is 1 and the server asks for a
        // prompt.
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo vipInfo) {
                // A null vipInfo or user type 1 skips the query, but the listener is still reset
                // below.
                if (vipInfo != null && vipInfo.getUserType() != 1) {
                    androidId = MainPresenter.getMqttAndroidId();
                    //查询时长
                    Api.getAvailableTime(
                            androidId,
                            String.valueOf(Launcher.mAppId),
                            String.valueOf(queryType),
                            Launcher.mChannel,
                            initInfo.getUserName(),
                            initInfo.getXyCloudUserName(),
                            new JsonCallback<AvailableTime>() {

                                @Override
                                public void onError(Exception e) {
                                    LOG.i("gxl", e.getMessage());
                                }

                                @Override
                                public void onResponse(AvailableTime response) {
                                    LOG.i("gxl", "onResponse:" + response);
                                    if (response != null) {
                                        int haveRemainDuration = response.getHaveRemainDuration();
                                        int isPrompt = response.getIsPrompt();
                                        switch (haveRemainDuration) {
                                            case 0://未查到用户的剩余时长
                                                LOG.i("gxl", "onResponse: 未查到用户的剩余时长");
                                                break;
                                            case 1:
                                                if (queryType == 1) {
                                                    // isPrompt 1 makes the task manager keep the
                                                    // response and start its timer polling.
                                                    if (isPrompt == 1) {
                                                        mTaskManger.setAvailableTimeData(response);
                                                        mTaskManger.startPollingTimer();
                                                    }
                                                }
                                                break;

                                        }
                                    }

                                }
                            });
                }
                // The listener is reset right after the request is sent, not after it answers, and
                // it is reset on failure too.
                CloudVipManager.getInstance().resetGetVipInfoListener();
            }

            @Override
            public void onFailure() {
                CloudVipManager.getInstance().resetGetVipInfoListener();
            }
        });

    }




    /**
     * Fetches coupon status and starts coupon polling when the server reports available status 1
     * or 2.
     */
    public void loadAvailableCoupon() {
        Api.getAvailableCoupon(mActivity, String.valueOf(Launcher.mAppId), Launcher.mChannel, new Api.ApiCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.CC("HQH 获取代金券状态失败 ： " + e.toString());
            }

            @Override
            public void onResponse(String response) {
                LOG.CC("HQH 获取代金券状态成功 ：" + response);
                // The raw JSON string is parsed by hand into AvailableCouponBean.
                AvailableCouponBean bean = GsonUtil.parseJsonToBean(response, AvailableCouponBean.class);
                // Only code 200 is considered; other codes are ignored.
                if (bean.getCode() == 200) {
                    AvailableCouponBean.AvailableCouponData data = bean.getData();
                    int resultStatus = data.getAvailable();
                    // Status 1 and 2 both hand the data to the task manager, and any other status
                    // starts nothing.
                    switch (resultStatus) {
                        case 1:
                        case 2:
                            mTaskManger.setAvailableCouponData(data);
                            mTaskManger.startPollingCoupon();
                            break;

                    }
                }
            }
        });

    }

    /**
     * Requests the login gift for this user and app; status 1 creates a new GiftDialog and stores
     * it in giftDialog so dismissGift can close it.
     */
    public void loginGiftBag(final String userName) {
        Api.giftBag(userName, String.valueOf(Launcher.mAppId), new Api.ApiCallback<String>() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                LOG.i("UserLogin", "loginGiftBag->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LOG.i("UserLogin", "loginGiftBag->" + response);
                // A parse result of null or any status other than 1 shows nothing.
                GiftBag giftBag = GsonUtil.parseJsonToBean(response, GiftBag.class);
                if (giftBag != null && giftBag.getStatus() == 1) {
                    // A new dialog is built on each qualifying response, and its ok callback is
                    // empty.
                    giftDialog = new GiftDialog(mActivity, new GiftDialog.GiftDialogCallback() {
                        @Override
                        public void ok() {
                        }
                    });
                    giftDialog.setGiftBag(giftBag);
                    giftDialog.show();
                }
            }
        });

    }

    /**
     * Tells the caller of uploadThirdUserInfo whether the tripartite login produced a LoginResult.
     */
    public interface ThirdUploadCompleteListener {
        void onComplete(boolean success);
    }

    /**
     * Registers a third-party account with the device values from initInfo; on success it hands
     * the result to Launcher.callNativeLogin and reports true, and on error or a null body it
     * reports false. age is not used in this body.
     */
    public void uploadThirdUserInfo(String account, String accessToken, final int age, final ThirdUploadCompleteListener listener) {
        // The device values are sent as decimal strings.
        Map<String, String> paramsNew = new HashMap<>();
        paramsNew.put("vMacNum", String.valueOf(initInfo.getVMacNum()));
        paramsNew.put("uuidInt", String.valueOf(initInfo.getUuidInt()));
        paramsNew.put("thirdPartyUserId", account);
        paramsNew.put("appName", Launcher.mAppName);

        // After an earlier third-party login succeeded, a showing certification dialog is
        // dismissed when real-name authentication is off.
        if (isLogin) {
            if (certificationDialog != null && CertificationHelper.getInstance() != null) {
                if (!CertificationHelper.getInstance().getRealNameAuthentication() && certificationDialog.isShowing()) {
                    certificationDialog.dismiss();
                }
            }
        }

        Api.tripartiteLogin(paramsNew, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onComplete(false);
                }
            }

            @Override
            public void onResponse(LoginResult response) {
                if (response != null) {
                    // Set before Launcher.callNativeLogin so later uploads see that a third-party
                    // login has happened.
                    isLogin = true;
                    Launcher.getInstance().callNativeLogin(response);
                    if (listener != null) {
                        listener.onComplete(true);
                    }
                } else {
                    // A null listener is allowed on every path.
                    if (listener != null) {
                        listener.onComplete(false);
                    }
                }
            }
        });
    }

    /**
     * 注销
     */
    public void userLogoutFromServer() {
        // Sends logout for the stored token; only the flag "200" clears local state, and an error,
        // a null body or any other flag calls logoutFailed.
        if (Launcher.getInstance() != null) {
            String userTk = InitInfo.getUserTk(mActivity);
            Api.userExitLogin(userTk, new JsonCallback<UserExit>() {
                @Override
                public void onError(Exception e) {
                    if (Launcher.getInstance() != null) {
                        Launcher.getInstance().logoutFailed();
                    }
                }

                @Override
                public void onResponse(UserExit response) {
                    if (response != null) {
                        if ("200".equals(response.getFlag())) {
                            if (Launcher.getInstance() != null) {
                                // Order of the teardown: login limits and session first, then the
                                // status broadcast, then stored credentials and caches, and
                                // finally switchAccount and the logout observers.
                                PostStateThread.getInstance().stopLoginLimit();
                                Utils.clearSessionId();
                                // Cleared before sendLoginStatus so the broadcast reports false.
                                loginComplete = false;
                                PluginMessage.pushCurrentDeviceType();
                                PluginMessage.sendLoginStatus(loginComplete);
                                InitInfo.deleteUserName(mActivity);
                                FloatMenuBtnWindow.dismissFloatMenuBtn();
                                // Emptying the stored token makes autoLogin and getServerInfo
                                // treat the user as signed out.
                                InitInfo.saveUserTk(mActivity, "");
                                InitInfo.saveXyCloudUsername(mActivity, "");
                                UCUserInfo.saveCache(mActivity, null);
                                //注销置空VIPinfo
                                CloudVipManager.getInstance().releaseVipInfo();
                                // Called after credentials are cleared, so a stream app shows its
                                // restart hint and other builds report logout success.
                                switchAccount();
                                AsyncAccount.removeCache(mActivity);
                                UserLogoutObservable.getInstance().notifyChanged();
                                EnterIntoGame.dissmissEnterBtn();
                            }
                        } else {
                            // A non-200 flag leaves all local state untouched.
                            if (Launcher.getInstance() != null) {
                                Launcher.getInstance().logoutFailed();
                            }
                        }
                    } else {
                        if (Launcher.getInstance() != null) {
                            Launcher.getInstance().logoutFailed();
                        }
                    }
                }
            });
        }
    }


    /**
     * Shared by userLoginByCpp, which reuses this dialog instead of creating a new one each time.
     */
    private SwitchAccountDialog switchAccountDialog;

    /**
     * A stream app that is playing cannot switch accounts in place: it clears auto-login data,
     * tells the host, stops background work and asks the user to exit. Every other build reports
     * logout success to the Launcher.
     */
    public void switchAccount() {
        if (CloudUtil.isStreamApp() && Launcher.presenter != null && Launcher.presenter.isStreamPlaying()) {
            InitInfo.saveAotuLoginname(mActivity, ""); // 删除自动登录信息，不然会再次自动回复
            setXYAccountName("");
            Launcher.presenter.sendMsg2Host(4114);// 通知宿主注销
            // 停止发送心跳包
            Launcher.presenter.stopHeartBeat();
            // The timer is stopped together with the heartbeat so nothing keeps reporting after
            // logout.
            ThreadUtils.getInstance().stopTimer();
            // The hint dialog is attached to Launcher.activity, while its text comes from
            // mActivity's resources.
            final DurationHintSingleDialog alertDialog = new DurationHintSingleDialog(Launcher.activity);
            alertDialog.setHintText(mActivity.getResources().getString(R.string.tips_switch_account));
            // The right button exits the app through the Launcher before dismissing the dialog.
            alertDialog.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Launcher.getInstance().onExit();
                    Launcher.getInstance().exitSystem();
                    alertDialog.dismiss();
                }
            });
            alertDialog.setLeftClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setBtn_right_text("知道了");
            // Only the right button is visible, so the user can only exit.
            alertDialog.setLeftVisible(false);
            alertDialog.setRightVisible(true);
            alertDialog.show();
        } else {
            Launcher.getInstance().logoutSuccess();
        }

    }

    private VideoDialog mVideoAdDialog;

    /**
     * Replaces the object that loginAfterServerInfo, callNative and the time queries read and
     * write.
     */
    public void setInitInfo(InitInfo initInfo) {
        this.initInfo = initInfo;
    }

    public InitInfo getInitInfo() {
        return initInfo;
    }

    /**
     * Returns the stored initUserName; neither it nor initAccessToken is changed by this class.
     */
    public String getInitUserName() {
        return initUserName;
    }

    public String getInitAccessToken() {
        return initAccessToken;
    }


    /**
     * Reflects the last successful login or logout handled by this instance.
     */
    public boolean isLoginComplete() {
        return loginComplete;
    }

    /**
     * The listener is called each time loginComplete runs, once per auto-login dialog choice or
     * direct login screen.
     */
    public void setOnCompleteListener(UserLoginCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    private UserLoginCompleteListener onCompleteListener;

    public interface UserLoginCompleteListener {
        void onComplete();
    }

    /**
     * Sets the nickname on the UserLogin held by Launcher; it does nothing when that instance or
     * its InitInfo is null.
     */
    public static void setUserNickName(String userNickName) {
        UserLogin login = Launcher.getInstance().getUserLogin();
        if (login != null) {
            InitInfo initInfo = login.getInitInfo();
            if (initInfo != null) {
                initInfo.setUserNickName(userNickName);
            }
        }

    }

    /**
     * Stores the cloud account name used as xyCloudUserName by the time queries; switchAccount
     * passes "" to clear it.
     */
    public static void setXYAccountName(String XYAccountName) {
        UserLogin login = Launcher.getInstance().getUserLogin();
        if (login != null) {
            InitInfo initInfo = login.getInitInfo();
            if (initInfo != null) {
                initInfo.setXyCloudUserName(XYAccountName);
            }
        }
    }

    /**
     * Builds and records the app runtime info inside YTSRuntime.run, not inline in
     * loginAfterServerInfo.
     */
    private void addAppInfo() {
        YTSRuntime.getInstance().run(new Runnable() {
            @Override
            public void run() {
                AppRuntimeInfo appRuntimeInfo = new AppRuntimeInfo(mActivity);
                appRuntimeInfo.addAppInfo();
            }
        });
    }

    /**
     * Returns null until showCertificationDialog has created the dialog.
     */
    public CertificationDialog getCertificationDialog() {
        return certificationDialog;
    }
}
