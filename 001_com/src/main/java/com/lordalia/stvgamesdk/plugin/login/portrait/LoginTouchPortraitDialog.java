/*
 * Runs the portrait login chooser for the host Activity. The constructor requests phone, storage
 * and location permissions. On show, it registers a receiver for WeChat login broadcasts, decides
 * whether the sync button appears and sets up the login buttons from saved JSON or from defaults.
 * It also handles any WeChat login result already held by WxLoginHelper and loads the
 * customer-service QQ details. Each login click goes to a presenter method. A received or pending
 * LoginResult goes to Launcher's native login, after which the dialog closes. The receiver is
 * unregistered on dismiss.
 */
package com.lordalia.stvgamesdk.plugin.login.portrait;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.interceptor.ActivityLifeCallback;
import com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.login.contract.LoginMainContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PermissionUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQUtil;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.CustomServiceWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.Arrays;
import java.util.List;

public class LoginTouchPortraitDialog extends BaseMvpDialog<LoginMainContract.View, LoginMainPresenter> implements View.OnClickListener {

    private static final String TAG = "LoginTouchDialog";
    private LoginItemView login_weichat;    //微信登录
    private LoginItemView login_qq;         //qq 登录
    private LoginItemView login_phone;      //手机登录
    private LoginItemView login_channel;    //渠道登录
    private LoginItemView login_visitor;    //游客登录
    private LoginItemView login_sync;       //同步登录
    private LoginItemView login_account;    //账号登录
    private TextView tv_service_info;
    private TextView tv_welfare;
    /**
     * setSyncBtn matches Launcher.mChannel against these with a case-sensitive List.contains, so
     * "TT" and "tt" must both be listed. A channel found here never gets the sync button.
     */
    private final String[] channels = new String[]{
            "lehihi",
            "lehaihai",
            "leyoupay",
            "xiaoqi",
            "xiongmaowan",
            "TT",
            "tt",
            "youxifan",
            "ttpay",
            "tianqi",
            "youhao",
            "jiuyao",
            "niudao",
            "haixin_ph",
            "miguo",
            "heziyouxi",
            "guopan",
    };
    private Activity mActivity; //宿主活动
    private String qrUrl;
    private String qqNumber;
    private String mobileKey;

    private LoginTvDialog.TvDialogCallback callback;
    private WxReceiver wxReceiver;

    public LoginTouchPortraitDialog(@NonNull Context context, LoginTvDialog.TvDialogCallback callback) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException. mActivity is
        // used both to register and to unregister the WeChat receiver.
        mActivity = (Activity) context;
        this.callback = callback;
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // A new receiver is registered on every show and unregistered in the dismiss
                // listener, so each registration is paired with one unregistration.
                wxReceiver = new WxReceiver();
                registerReceiver(wxReceiver);
                setSyncBtn();
                resetBtn();

                // A WeChat result stored before the dialog was showing is used here. doLogin
                // clears it and dismisses, and the remaining setup calls still run after that.
                LoginResult loginResult = WxLoginHelper.getInstance().getLoginInfo();
                doLogin(loginResult);
                initData();
                onUMEventStart();
                login_weichat.requestFocus();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // wxReceiver is only assigned in onShow, so a dialog dismissed without ever being
                // shown skips the unregister.
                if (wxReceiver != null) {
                    mActivity.unregisterReceiver(wxReceiver);
                }
                onUMEventEnd();
            }
        });

        ActivityLifeCallback.setExitStatus(false);

        //申请权限
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        // Permission results come back with request code 1.
        PermissionUtils.checkAndRequestMorePermissions(context, permissions, 1);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_touch_dialog_portrait;
    }

    @Override
    public void initView(View rooView) {
        PercentLinearLayout ll_root = (PercentLinearLayout) rooView.findViewById(R.id.ll_root);
        setLayoutShape(ll_root, 24, "#FF242537");
        login_weichat = (LoginItemView) rooView.findViewById(R.id.login_weichat);
        login_sync = (LoginItemView) rooView.findViewById(R.id.login_sync);
        login_phone = (LoginItemView) rooView.findViewById(R.id.login_phone);
        login_account = (LoginItemView) rooView.findViewById(R.id.login_account);
        login_channel = (LoginItemView) rooView.findViewById(R.id.login_channel);
        login_visitor = (LoginItemView) rooView.findViewById(R.id.login_visitor);
        login_qq = (LoginItemView) rooView.findViewById(R.id.login_qq);

        tv_welfare = (TextView) rooView.findViewById(R.id.tv_welfare);
        tv_welfare.setText(SubjectManager.getInstance().getLoginTips());

        tv_service_info = (TextView) rooView.findViewById(R.id.tv_service_info);
        tv_service_info.setOnClickListener(this);

        login_account.setOnClickListener(this);
        login_sync.setOnClickListener(this);
        login_phone.setOnClickListener(this);
        login_weichat.setOnClickListener(this);
        login_channel.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        login_visitor.setOnClickListener(this);
    }

    //重置按钮样式
    private void resetBtn() {
        // Reads the saved button setup from the "UserLoginEventLoginBtn" preference, which
        // defaults to an empty string. If it does not parse into a LoginInfo, only the defaults
        // from setNormal are applied.
        String btnData = PreferenceUitl.getInstance(mContext).getString("UserLoginEventLoginBtn", "");
        LOG.i("获取登录按钮数据", btnData);
        LoginInfo info = GsonUtil.parseJsonToBean(btnData, LoginInfo.class);
        if (info != null) {
            List<LoginBtnItem> btnItems = info.getLoginBtnItems();
            LOG.i("获取登录按钮数据 btnItems.size() = ", "btnItems.size() = " + btnItems.size());
            // With 2 items, or 6 or more, the defaults are applied first and the configured items
            // then override them. For example, 3 items apply only those three, with no defaults.
            if (btnItems.size() == 2 || btnItems.size() > 5) {
                setNormal();
            }

            for (LoginBtnItem btnItem : btnItems) {
                // The type codes map to buttons as 0 account, 1 WeChat, 2 phone, 3 channel, 4
                // visitor and 5 QQ. Any other code is ignored. Visitor is skipped on phones, and
                // QQ is skipped when the QQ SDK is absent.
                if (btnItem.getLoginType() == 0) {
                    presenter.setLoginBtn(login_account, btnItem);
                } else if (btnItem.getLoginType() == 1) {
                    presenter.setLoginBtn(login_weichat, btnItem);
                } else if (btnItem.getLoginType() == 2) {
                    presenter.setLoginBtn(login_phone, btnItem);
                } else if (btnItem.getLoginType() == 3) {
                    presenter.setLoginBtn(login_channel, btnItem);
                } else if (btnItem.getLoginType() == 4) {
                    if (!DensityUtil.isPhone(getContext())) {
                        presenter.setLoginBtn(login_visitor, btnItem);
                    }
                } else if (btnItem.getLoginType() == 5) {
                    // 仅在存在QQ SDK时显示
                    if (RecordStatusUtil.getInstance().isExistQQSdk())
                        presenter.setLoginBtn(login_qq, btnItem);
                }
            }
            // The last-login hint is only set on this configured path, not on the default branch
            // below.
            setLastLoginHint();
        } else {
            LOG.i("按钮info数据为空 设置默认", btnData);
            setNormal();
        }
    }

    private void setNormal() {
        // For the "xielv" channel, matched ignoring case, no default buttons are set at all.
        if (!Launcher.mChannel.equalsIgnoreCase("xielv")) {
            Log.i("LoginTouchDialog","setNormal");
            presenter.setLoginBtn(login_weichat, new LoginBtnItem(1));
            presenter.setLoginBtn(login_phone, new LoginBtnItem(2));
            presenter.setLoginBtn(login_account, new LoginBtnItem(0));
            if (RecordStatusUtil.getInstance().isExistQQSdk()) {
                presenter.setLoginBtn(login_qq, new LoginBtnItem(5));
            }
        }
    }

    /**
     * 登录提示
     */
    public void setLastLoginHint() {
        // The codes here differ from the button-setup codes: account is 6, not 0. The default of 0
        // matches no branch, so no hint is shown. The visitor hint below is shown in every case.
        int loginType = PreferenceUitl.getInstance(getContext()).getInt("loginType", 0);
        LOG.i("gxl", "setLastLoginHint: " + loginType);
        if (loginType == 1) {   //微信
            login_weichat.showLoginHint();
        } else if (loginType == 2) {    //手机
            login_phone.showLoginHint();
        } else if (loginType == 5) {    //QQ
            login_qq.showLoginHint();
        } else if (loginType == 6) {    //账号
            login_account.showLoginHint();
        } else if (loginType == 3) {    //渠道
            login_channel.showLoginHint();
        }
        login_visitor.showVisitorHint();
    }

    //显示或者隐藏同步登录
    private void setSyncBtn() {
        // The sync button needs all four conditions: a phone-sized device, a channel not in the
        // list, the "sync" remote config turned on, and WeChat app QR mode off. A null channel
        // counts as not listed. When sync is shown, the channel button is set to GONE.
        List<String> ch = Arrays.asList(channels);
        boolean containsCh = false;
        if (Launcher.mChannel != null) {
            containsCh = ch.contains(Launcher.mChannel);
        }

        boolean isOpen = MainConfigManager.getIns().isConfigOpen(getContext(), "sync");
        if (DensityUtil.isPhone(getContext()) && !containsCh && isOpen && !LoginByWeChatDialog.isWxAppQr()) {
            login_sync.setVisibility(View.VISIBLE);
            login_sync.setIcon(R.drawable.icon_ph_sync);
            login_sync.setTitle("同步账号登录");
            login_channel.setVisibility(View.GONE);
        } else {
            login_sync.setVisibility(View.GONE);
        }
    }

    @Override
    protected LoginMainPresenter createPresenter() {
        return new LoginMainPresenter(this);
    }

    /**
     * A null result is ignored. The helper's stored result is cleared before the native login, so
     * the same result is not handled again on the next show.
     */
    private void doLogin(LoginResult info) {
        if (info != null) {
            WxLoginHelper.getInstance().setLoginInfo(null);
            Launcher.getInstance().callNativeLogin(info);
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The "plugin_can_exit" flag is saved as true on every click, before the view id is
        // checked.
        setCanExit(mContext);
        switch (v.getId()) {
            //点击了客服按钮
            case R.id.tv_service_info: {
                UMEvent.onEvent(mContext, "LOGIN_OPTION_service_btn_clicked");
                // Nothing happens unless the QR URL is non-empty. On phones, the QQ group is
                // joined with the key; other devices open the customer-service window.
                if (!StringUtils.isEmpty(qrUrl)) {
                    if (DensityUtil.isPhone(mActivity)) {
                        QQUtil.joinQQGroup(mobileKey);
                    } else {
                        CustomServiceWindow csWindow = new CustomServiceWindow(mActivity);
                        csWindow.show();
                    }
                }
            }
            break;

            case R.id.login_visitor:
                presenter.loginByVisitor();
                break;
            case R.id.login_account:
                presenter.loginByAccount();
                break;
            case R.id.login_qq: {
                presenter.loginByQQ();
            }
            break;
            //渠道登录
            case R.id.login_channel: {
                presenter.loginByChannel();
            }
            break;
            //手机登录
            case R.id.login_phone: {
                presenter.loginByPhone();
            }
            break;
            //同步账号登录
            case R.id.login_sync: {
                presenter.loginBySync();
            }
            break;
            //微信登录
            case R.id.login_weichat: {
                presenter.loginByWeChat();
            }
            break;
        }
    }

    private static void setCanExit(Context context) {
        PreferenceUitl.getInstance(context).saveBoolean("plugin_can_exit", true);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the dialog; it hands control to Launcher's exit flow with argument
        // 0.
        Launcher.getInstance().showExit(0);
    }

    private void registerReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordalia.remote.wx.login.received");
        // From Android 13, a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(receiver, filter);
        }
    }

    private class WxReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the "wx_login_info" extra is missing, info is null and doLogin does nothing.
            LoginResult info = (LoginResult) intent.getSerializableExtra("wx_login_info");
            LOG.e(TAG, "Receiver...WxLoginInfo:" + GsonUtil.toString(info));
            doLogin(info);
        }
    }

    private void initData() {
        // These values feed the service-button click handler. If the QQ number is empty or
        // showServicesInfo() is false, the label becomes INVISIBLE but keeps its space in the
        // layout.
        qrUrl = DatConfigManager.getInstance().getServiceQQQr();
        qqNumber = DatConfigManager.getInstance().getServiceQQ();
        mobileKey = DatConfigManager.getInstance().getServiceQQKey();
        if (!TextUtils.isEmpty(qqNumber) && Utils.showServicesInfo()) {
            tv_service_info.setText(String.format("官方交流QQ群: %s", qqNumber));
        } else {
            tv_service_info.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends the third-party event and marks the login type as Other. It then starts login through
     * both Launcher.thirdLogin and XYSDK before closing this dialog.
     */
    public class ThirdClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            UMEvent.onEvent(v.getContext(), "LOGIN_OPTION_third_btn_clicked");
            presenter.mEvent(LoginTvDialog.LoginType.Other);
            LOG.i("点击了三方登录", "------");
            Launcher.getInstance().thirdLogin();
            XYSDK.getInstance().login();
            dismiss();
        }
    }
}
