/*
 * Presents the main login chooser: it fills each login button with a title and icon picked by its
 * numeric login type, and turns a click into the matching flow (WeChat, QQ, phone, account,
 * visitor, sync or third-party). The WeChat, phone and account handlers record an analytics event
 * through mEvent and then do nothing more while LoginOfflineWindow reports offline. Otherwise a
 * handler either opens a further dialog, passing this presenter as its completion listener, or
 * calls Launcher, XYSDK or the remote API directly. Flows that finish here call onComplete, which
 * dismisses the owning dialog.
 */
package com.lordalia.stvgamesdk.plugin.login.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.MyLOG;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.login.contract.LoginMainContract;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginByAccountPortraitDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginByPhonePortraitDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQLogin;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.VisitorStoreUtil;
import com.lordalia.stvgamesdk.plugin.utils.WXClassUtil;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItem;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemNewView;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.LoginByQQDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginOfflineWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginPhoneFastDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.VisitorBindHintDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Sub-dialogs receive this object as their LoginCompleteListener, so each of them can close the
 * main chooser through onComplete.
 */
public class LoginMainPresenter extends BasePresenter<LoginMainContract.View> implements LoginMainContract.Presenter,
        LoginTvDialog.LoginCompleteListener {

    private final Context mContext;
    /**
     * Read once in the constructor, so a later rotation does not change which phone or account
     * dialog variant opens.
     */
    private boolean isPortrait;
    /**
     * Created on first use in showLoadingView and reused after that.
     */
    private LoadingView loadingView;

    public LoginMainPresenter(BaseMvpDialog mMvpDialog) {
        super(mMvpDialog);
        this.mContext = mMvpDialog.getContext();
        isPortrait = DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void setLoginBtn(LoginItemView btn, LoginBtnItem item) {
        String title = "";
        int iconId = 0;
        if (item.getLoginType() == 1) {//微信登陆
            title = "微信";
            iconId = R.drawable.icon_ph_weichat;
        } else if (item.getLoginType() == 2) {//电话登录
            title = "手机号";
            iconId = R.drawable.icon_ph_phone;
        } else if (item.getLoginType() == 3) {//三方登录
            if (ApiConstant.CHANNEL_SHIBOYUN.equals(Launcher.mChannel)) {
                title = "点击三方";
            } else {
                title = "三方登录";
            }
            iconId = R.drawable.icon_tv_ch;
        } else if (item.getLoginType() == 4) {//游客一键登陆
            title = "游客一键登录";
            iconId = R.drawable.visitor;
            btn.showVisitorHint();
        } else if (item.getLoginType() == 5) {//QQ登陆
            title = "QQ";
            iconId = R.drawable.icon_qq;
        } else {//默认登陆
            title = SubjectManager.getInstance().getAccountDesc();
            iconId = SubjectManager.getInstance().getLoginIcon();
        }
        // Every branch ends here, so the button becomes visible only after its icon and title are
        // set.
        btn.setIcon(iconId);
        btn.setTitle(title);
        btn.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoginBtn(LoginItemNewView btn, LoginBtnItem item) {
        String title = "";
        int iconId = 0;
        if (item.getLoginType() == 1) {//微信登陆
            title = "微信";
            iconId = R.drawable.icon_ph_weichat;
        } else if (item.getLoginType() == 2) {//电话登录
            title = "手机号";
            iconId = R.drawable.icon_ph_phone;
        } else if (item.getLoginType() == 3) {//三方登录
            if (ApiConstant.CHANNEL_SHIBOYUN.equals(Launcher.mChannel)) {
                title = "点击三方";
            } else {
                title = "三方登录";
            }
            iconId = R.drawable.icon_tv_ch;
        } else if (item.getLoginType() == 4) {//游客一键登陆
            title = "游客一键登录";
            iconId = R.drawable.visitor;
        } else if (item.getLoginType() == 5) {//QQ登陆
            title = "QQ";
            iconId = R.drawable.icon_qq;
        } else {//默认登陆
            title = SubjectManager.getInstance().getAccountDesc();
            iconId = SubjectManager.getInstance().getLoginIcon();
        }
        btn.setIcon(iconId);
        btn.setTitle(title);
        btn.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoginBtn(LoginItem btn, LoginBtnItem item) {
        String title = "";
        int iconId = 0;
        if (item.getLoginType() == 1) {//微信登陆
            title = "微信";
            iconId = R.drawable.icon_ph_weichat;
        } else if (item.getLoginType() == 2) {//电话登录
            title = "手机号";
            iconId = R.drawable.icon_ph_phone;
        } else if (item.getLoginType() == 3) {//三方登录
            if (ApiConstant.CHANNEL_SHIBOYUN.equals(Launcher.mChannel)) {
                title = "点击三方";
            } else {
                title = "三方登录";
            }
            iconId = R.drawable.icon_tv_ch;
        } else if (item.getLoginType() == 4) {//游客一键登陆
            title = "游客一键登录";
            iconId = R.drawable.visitor;
        } else if (item.getLoginType() == 5) {//QQ登陆
            title = "QQ";
            iconId = R.drawable.icon_qq;
        }else if(item.getLoginType() == 7){//同步登陆
            title = "同步账号";
            iconId = R.drawable.icon_ph_sync;
        }else {//默认登陆
            title = SubjectManager.getInstance().getAccountDesc();
            iconId = SubjectManager.getInstance().getLoginIcon();
        }
        btn.setIcon(iconId);
        btn.setTitle(title);
        btn.setVisibility(View.VISIBLE);
    }

    @Override
    public void loginBySync() {
        MyLOG.e("OnSyncBtnClicked");
        if (!LoginOfflineWindow.isOffline()) {
            UMEvent.onEvent(mContext, "ACC_PH_clickSynch");
            mEvent(LoginTvDialog.LoginType.Synch);

            AsyncAccount.removeCache(mContext);
            Launcher.getInstance().startScanner();
        }
    }

    /**
     * Hands login to Launcher and XYSDK, sets the visitor flag to true and closes the chooser as
     * soon as these calls return. When offline, the click only records the analytics event.
     */
    public void loginByChannel() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_third_btn_clicked");
        LOG.i("点击了三方登录","------");
        if (!LoginOfflineWindow.isOffline()) {
            Launcher.getInstance().thirdLogin();
            mEvent(LoginTvDialog.LoginType.Other);
            XYSDK.getInstance().login();
            RecordStatusUtil.getInstance().setVisitor(true);
            onComplete();
        }
    }

    @Override
    public void loginByWeChat() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_weichat_btn_clicked");
        mEvent(LoginTvDialog.LoginType.WeiXin);
        if (!LoginOfflineWindow.isOffline()) {
            String packageName = mContext.getPackageName();
            if ((DensityUtil.isPhone(mContext) && !packageName.endsWith(".letv") && !packageName.endsWith(".mitv"))
                    || DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
                if (!WXClassUtil.isCheckWXPayEntryExist(mContext)) {
                    new LoginByWeChatDialog(mContext, this).show();
                } else {
                    if (WxLoginHelper.getInstance().isWeChatInstalled(mContext)) {
                        WxLoginHelper.getInstance().resetAsyncAccount();
                        // can_exit is the inverse of regToWeichat's result. For example, a false
                        // result stores true under plugin_can_exit.
                        boolean can_exit = !WxLoginHelper.getInstance().regToWeichat(mContext, DatConfigManager.getInstance().getWxAppId());
                        PreferenceUitl.getInstance(mContext).saveBoolean("plugin_can_exit", can_exit);
                    } else {
                        new LoginByWeChatDialog(mContext, this).show();
                    }
                }
            } else {
                new LoginByWeChatDialog(mContext, this).show();
            }
        }
    }

    /**
     * The isShowing check keeps a second call from showing the same view twice.
     */
    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    /**
     * Does nothing if the view was never created or is already hidden.
     */
    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    @Override
    public void loginByQQ() {
        if (DensityUtil.isPhone(mContext)) {
            QQLogin qqLogin = new QQLogin(mContext,this);
            qqLogin.login();
        } else {
            new LoginByQQDialog(mContext,this).show();
        }
    }

    @Override
    public void loginByVisitor() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_visitor_btn_clicked");
        final String xyAccount = VisitorStoreUtil.getInstance().getXyAccount();
        LOG.i("gxl", "loginByVisitor: " + xyAccount);
        Api.getVisitorLogin(xyAccount, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                LOG.i("gxl", "onError: visitor login fail " + e.getMessage());
                ToastUtil.show(mContext, "游客登录失败，请稍后重试");
            }

            @Override
            public void onResponse(LoginResult response) {
                LOG.i("gxl", "onResponse: " + response.toString());
                // Both visitor flags are set to false here, while phone login sets them to true.
                RecordStatusUtil.getInstance().setVisitor(false);
                RecordStatusUtil.getInstance().setVisitorStatus(false);
                // Stores the account the server returned, so the next visitor login sends that
                // one.
                VisitorStoreUtil.getInstance().saveXyAccount(response.getXyAccount());
                Launcher.getInstance().callNativeLogin(response);
                // The chooser is dismissed before the bind hint dialog is shown.
                onComplete();
                VisitorBindHintDialog visitorBindHintDialog = new VisitorBindHintDialog(mContext);
                visitorBindHintDialog.show();
            }
        });
    }

    @Override
    public void loginByPhone() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_sms_btn_clicked");
        mEvent(LoginTvDialog.LoginType.SMS);
        if (!LoginOfflineWindow.isOffline()) {
            // Defaults to 0 when nothing is saved, which forces the full dialog.
            int loginType = PreferenceUitl.getInstance(mContext).getInt("loginType", 0);
            String header = InitInfo.getUserTk(mContext);
            // The token is only checked for null and logged; it does not affect which dialog
            // opens.
            LOG.i("gxl", "loginByPhone: header set = " + (header != null));
            // 上次为手机号登录且可自动登录时走快捷登录
            if (loginType == 2 && Launcher.getInstance().getUserLogin().autoLogin()
                    && !RecordStatusUtil.getInstance().isDeleteCache() && !Launcher.mChannel.equalsIgnoreCase("xielv")) {
                new LoginPhoneFastDialog(mContext,this).show();
            } else {
                if (isPortrait) {
                    new LoginByPhonePortraitDialog(mContext,this).show();
                } else {
                    new LoginByPhoneDialog(mContext,this).show();
                }
            }
        }
    }

    @Override
    public void loginByAccount() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_guest_btn_clicked");
        mEvent(LoginTvDialog.LoginType.Guest);
        if (!LoginOfflineWindow.isOffline()) {
            if (isPortrait) {
                new LoginByAccountPortraitDialog(mContext,this).show();
            } else {
                new LoginByAccountDialog(mContext,this).show();
            }
        }
    }

    @Override
    public void mEvent(LoginTvDialog.LoginType type) {
        Map<String, String> map = new HashMap<>();
        map.put("Device", DensityUtil.isPhone(null) ? "Phone" : "TV");
        map.put("LoginType", type.toString());
        UMEvent.onEvent(mContext, "PROC_clickLogin", map);
        UMEvent.onEvent(mContext, "PROC_clickLogin_" + PluginConstants.SDK_VERSION_NAME, map);
    }

    @Override
    public void onComplete() {
        mvpDialog.dismiss();
    }

}
