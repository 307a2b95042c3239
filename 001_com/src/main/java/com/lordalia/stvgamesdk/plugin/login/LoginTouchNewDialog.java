/*
 * Shows a touch-screen login chooser. It builds its buttons from a LoginInfo JSON saved in
 * preferences under "UserLoginEventLoginBtn" and wires each button's login type to a
 * LoginMainPresenter call. Each time the dialog shows, it registers a receiver for broadcast login
 * results, builds the buttons, then consumes any result WxLoginHelper already holds, then fills in
 * the service-group text. Dismissing the dialog unregisters the receiver. Any LoginResult, whether
 * pending or broadcast, goes through doLogin, which hands it to Launcher, records login type 1 and
 * closes the dialog.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.lordalia.stvgamesdk.plugin.login.contract.LoginMainContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PermissionUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQUtil;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItem;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemNewView;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.CustomServiceWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.Arrays;
import java.util.List;

/**
 * MVP dialog whose presenter comes from createPresenter, and every button click is delegated to
 * that presenter.
 */
public class LoginTouchNewDialog extends BaseMvpDialog<LoginMainContract.View, LoginMainPresenter> {

    private static final String TAG = "LoginTouchDialog";
    private LoginTvDialog.TvDialogCallback callback;
    private ImageView xy_logo;
    private TextView tv_welfare, tv_service_info, tv_other_login;
    private Activity mActivity;
    private PercentLinearLayout login_touch, pl_login_touch;
    private PreferenceUitl preferences;
    private WxReceiver wxReceiver;

    /**
     * Filled by initData on each show; the service text click acts only when qrUrl is non-empty.
     */
    private String qrUrl;
    private String qqNumber;
    private String mobileKey;
    /**
     * Read in onShow before setLoginBtns, which drops type 5 buttons on phones when this is false.
     */
    private boolean isExistQQSdk;
    /**
     * Channels for which isSyncBtnShow hides the sync button; List.contains matches
     * case-sensitively, so "TT" and "tt" are separate entries.
     */
    private final String[] channels = {"lehihi", "lehaihai", "leyoupay", "xiaoqi","xiongmaowan", "TT","tt", "youxifan",
            "ttpay", "tianqi", "youhao", "jiuyao", "niudao", "haixin_ph", "kuaiyouph","miguo","tianyuyou","landie","yeshen","heziyouxi","guopan"};


    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException; the
     * receiver is later registered on that Activity.
     */
    public LoginTouchNewDialog(@NonNull Context context, LoginTvDialog.TvDialogCallback callback) {
        super(context);
        this.mActivity = (Activity) context;
        this.callback = callback;
        Log.d("gxl", "LoginTouchDialog: ==============");
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Must be read before setLoginBtns below, which uses it to filter out type 5
                // buttons on phones.
                isExistQQSdk = RecordStatusUtil.getInstance().isExistQQSdk();
                wxReceiver = new WxReceiver();
                registerReceiver(wxReceiver);

                setLoginBtns();

                // Handles a result WxLoginHelper stored before this dialog appeared; doLogin
                // ignores null and otherwise clears it and dismisses.
                LoginResult loginResult = WxLoginHelper.getInstance().getLoginInfo();
                doLogin(loginResult);

                initData();

                onUMEventStart();

                // focusLoginItem is assigned only on non-phone devices, so on phones nothing
                // requests focus here.
                if (focusLoginItem != null)
                    focusLoginItem.requestFocus();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // wxReceiver is still null if the dialog is dismissed without ever having been
                // shown, so nothing is unregistered then.
                if (wxReceiver != null)
                    mActivity.unregisterReceiver(wxReceiver);
                onUMEventEnd();
            }
        });
        ActivityLifeCallback.setExitStatus(false);

        // 动态申请权限
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,//读取手机识别码
                Manifest.permission.WRITE_EXTERNAL_STORAGE,//写入sd卡
                Manifest.permission.ACCESS_FINE_LOCATION,//GPS定位
                Manifest.permission.ACCESS_COARSE_LOCATION,//网络定位
        };
        // Asks for phone state, storage and both location permissions in one request with request
        // code 1.
        PermissionUtils.checkAndRequestMorePermissions(context, permissions, 1);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_touch_dialog;
    }

    @Override
    public void initView(View rooView) {
        // setLoginBtns reads the stored login type through this field, so it relies on initView
        // having run before the dialog shows.
        preferences = PreferenceUitl.getInstance(mContext);
        PercentLinearLayout ll_root = (PercentLinearLayout) rooView.findViewById(R.id.ll_root);
        // The corner radius is 24 units scaled by screen min width, and the background is a dark
        // colour with alpha f2 (nearly opaque).
        int radii = DisplayHelper.getInstance(mContext).getSizeByMinWidth(24);
        ll_root.setBackgroundDrawable(SelectorUtil.getDrawable(radii, Color.parseColor("#f2242537")));
        xy_logo = (ImageView) rooView.findViewById(R.id.xy_logo);
        xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
        tv_welfare = (TextView) rooView.findViewById(R.id.tv_welfare);
        tv_other_login = (TextView) rooView.findViewById(R.id.tv_other_login);
        tv_welfare.setText(SubjectManager.getInstance().getLoginTips());

        // In QR login mode the welfare tip is hidden but keeps its layout space.
        if (LoginByWeChatDialog.isWxAppQr()) {
            tv_welfare.setVisibility(View.INVISIBLE);
        }

        tv_service_info = (TextView) rooView.findViewById(R.id.tv_service_info);
        tv_service_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.onEvent(mContext, "LOGIN_OPTION_service_btn_clicked");
                // Does nothing until initData has loaded a non-empty qrUrl; phones join the group
                // with mobileKey, other devices open CustomServiceWindow.
                if (!StringUtils.isEmpty(qrUrl)) {
                    if (DensityUtil.isPhone(mActivity))
                        QQUtil.joinQQGroup(mobileKey);
                    else {
                        CustomServiceWindow csWindow = new CustomServiceWindow(mActivity);
                        csWindow.show();
                    }
                }
            }
        });
        login_touch = (PercentLinearLayout) rooView.findViewById(R.id.login_touch);
        pl_login_touch = (PercentLinearLayout) rooView.findViewById(R.id.pl_login_touch);
    }

    /**
     * Item that gets focus on non-phone devices; if several items qualify, the last one built
     * wins.
     */
    private LoginItem focusLoginItem;

    /**
     * Clears both rows and hides them and the "other login" label, so each call starts empty; a
     * row becomes visible again only when an item is added to it. If the saved JSON does not
     * parse, info is null and no buttons appear.
     */
    private void setLoginBtns() {
        login_touch.removeAllViews();
        pl_login_touch.removeAllViews();
        login_touch.setVisibility(View.GONE);
        pl_login_touch.setVisibility(View.GONE);
        tv_other_login.setVisibility(View.GONE);
        boolean isVisitor = RecordStatusUtil.getInstance().getVisitorStatus();
        // Last recorded login type, 0 when none was saved; doLogin stores 1.
        int loginType = preferences.getInt("loginType", 0);
        String btnData = PreferenceUitl.getInstance(mContext).getString("UserLoginEventLoginBtn", "");
        LOG.i("获取登录按钮数据", btnData);
        LoginInfo info = GsonUtil.parseJsonToBean(btnData, LoginInfo.class);
        if (info != null) {
            List<LoginBtnItem> btnItems = info.getLoginBtnItems();
            LOG.i("获取登录按钮数据 btnItems.size() = ", "btnItems.size() = " + btnItems.size());
            // The sync button (type 7) is appended, so it always comes after the configured
            // buttons.
            if(isSyncBtnShow()){//同步登录
                btnItems.add(new LoginBtnItem(7));
            }
            // Removing at i and then decrementing i makes the next pass read the element that
            // shifted into slot i. For example, on a phone [0,4,1] drops 4 at i=1 and then handles
            // type 1 at i=1, so i always counts kept items.
            for (int i = 0; i < btnItems.size(); i++) {
                LoginBtnItem loginBtnItem = btnItems.get(i);
                
                if (DensityUtil.isPhone(getContext()) && loginBtnItem.getLoginType() == 4) {
                    btnItems.remove(i);
                    i--;
                } else if (DensityUtil.isPhone(getContext()) && !isExistQQSdk && loginBtnItem.getLoginType() == 5) {
                    btnItems.remove(i);
                    i--;
                } else {
                    View.OnClickListener onClickListener = null;
                    // Type mapping: 0 account, 1 WeChat, 2 phone, 3 channel, 4 visitor, 5 QQ, 7
                    // sync; any other type gets no click listener.
                    if (loginBtnItem.getLoginType() == 0) {
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.loginByAccount();
                            }
                        };
                    } else if (loginBtnItem.getLoginType() == 1) {
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.loginByWeChat();
                            }
                        };
                    } else if (loginBtnItem.getLoginType() == 2) {
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.loginByPhone();
                            }
                        };
                    } else if (loginBtnItem.getLoginType() == 3) {
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.loginByChannel();
                            }
                        };
                    } else if (loginBtnItem.getLoginType() == 4) {
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.loginByVisitor();
                            }
                        };
                    } else if (loginBtnItem.getLoginType() == 5) {
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.loginByQQ();
                            }
                        };
                    } else if (loginBtnItem.getLoginType() == 7) {
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.loginBySync();
                            }
                        };
                    }

                    // On phones the first three kept items go to row one and the rest to row two.
                    // Elsewhere, if the user is not a visitor and the stored type is 0, only a
                    // type 4 item goes to row one; otherwise every item does.
                    boolean firstLine = false;
                    if (DensityUtil.isPhone(getContext())) {
                        firstLine = i < 3 ? true : false;
                    } else {
                        if (!isVisitor && preferences.getInt("loginType", 0) == 0) {
                            firstLine = loginBtnItem.getLoginType() == 4 ? true : false;
                        } else
                            firstLine = true;
                    }

                    LoginItem loginItem;
                    // Row one uses LoginItemView with a scaled right margin of 50.
                    if (firstLine) {
                        loginItem = new LoginItemView(getContext());
                        login_touch.setVisibility(View.VISIBLE);
                        login_touch.addView(loginItem);
                        PercentLinearLayout.MarginLayoutParams layoutParams = (PercentLinearLayout.MarginLayoutParams) loginItem.getLayoutParams();
                        layoutParams.rightMargin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(50);
                        loginItem.setLayoutParams(layoutParams);
                    } else {
                        // Row two items are 260 by 90 scaled units; adding any of them hides the
                        // welfare and service texts and shows the "other login" label.
                        loginItem = new LoginItemNewView(getContext());
                        tv_welfare.setVisibility(View.GONE);
                        tv_service_info.setVisibility(View.GONE);
                        tv_other_login.setVisibility(View.VISIBLE);
                        pl_login_touch.setVisibility(View.VISIBLE);
                        pl_login_touch.addView(loginItem);
                        PercentLinearLayout.MarginLayoutParams layoutParams = (PercentLinearLayout.MarginLayoutParams) loginItem.getLayoutParams();
                        layoutParams.width = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(260);
                        layoutParams.height = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(90);
                        layoutParams.rightMargin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(50);
                        loginItem.setLayoutParams(layoutParams);
                    }

                    // The presenter fills the item's look from the bean; the layout params are
                    // already set at this point.
                    presenter.setLoginBtn(loginItem, loginBtnItem);
                    // 当前有焦点的是 微信授权登录
                    if (!DensityUtil.isPhone(getContext())) {
                        if (!SubjectManager.getInstance().isYouHao() && loginBtnItem.getLoginType() == 1) {
                            focusLoginItem = loginItem;
                            loginItem.setFocusable(true);
                            loginItem.setFocusableInTouchMode(true);
                        } else if (loginBtnItem.getLoginType() == 0) {
                            // 当前有焦点的是 账号登录
                            focusLoginItem = loginItem;
                            loginItem.setFocusable(true);
                            loginItem.setFocusableInTouchMode(true);
                        }
                    }

                    // Stored type 6 hints the account button (type 0). Otherwise the button
                    // matching the stored type is hinted, but a stored 0 hints nothing because
                    // item type 0 is excluded. For example, a stored 2 hints the phone button.
                    int itemLoginType = loginBtnItem.getLoginType();
                    if (loginType == 6 && itemLoginType == 0) {
                        loginItem.showLoginHint();
                    } else if (itemLoginType != 0 && loginType == itemLoginType) {
                        loginItem.showLoginHint();
                    }
                    // Visitor buttons always show their own hint, whatever type is stored.
                    if (itemLoginType == 4)
                        loginItem.showVisitorHint();

                    if (onClickListener != null) {
                        loginItem.setOnClickListener(onClickListener);
                    }

                }
            }

            // Clears the trailing margin of the last item in each row, which otherwise keeps the
            // 50-unit right margin given to every item.
            LoginItem loginItemLine1 = getLastItem(login_touch);
            if (loginItemLine1 != null) {
                PercentLinearLayout.MarginLayoutParams layoutParams = (PercentLinearLayout.MarginLayoutParams) loginItemLine1.getLayoutParams();
                layoutParams.rightMargin = 0;
                loginItemLine1.setLayoutParams(layoutParams);
            }
            LoginItem loginItemLine2 = getLastItem(pl_login_touch);
            if (loginItemLine2 != null) {
                PercentLinearLayout.MarginLayoutParams layoutParams = (PercentLinearLayout.MarginLayoutParams) loginItemLine2.getLayoutParams();
                layoutParams.rightMargin = 0;
                loginItemLine2.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Returns null for an empty row. The cast holds because setLoginBtns clears each row and adds
     * only LoginItem views.
     */
    private LoginItem getLastItem(ViewGroup layout) {
        LoginItem loginItem = null;
        int count = layout.getChildCount();
        if (count > 0) {
            loginItem = (LoginItem) layout.getChildAt(count - 1);
        }
        return loginItem;
    }

    /**
     * Same size and margin that setLoginBtns gives row-two items.
     */
    public void setSize(LoginItemNewView loginItemNewView) {
        PercentLinearLayout.MarginLayoutParams layoutParams = (PercentLinearLayout.MarginLayoutParams) loginItemNewView.getLayoutParams();

        layoutParams.width = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(260);

        layoutParams.height = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(90);
        layoutParams.rightMargin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(50);
        loginItemNewView.setLayoutParams(layoutParams);
    }

    /**
     * Like setSize for LoginItemNewView but leaves the right margin unchanged.
     */
    public void setNewSize(LoginItemNewView loginItemNewView) {
        PercentLinearLayout.MarginLayoutParams layoutParams = (PercentLinearLayout.MarginLayoutParams) loginItemNewView.getLayoutParams();

        layoutParams.width = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(260);

        layoutParams.height = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(90);
        loginItemNewView.setLayoutParams(layoutParams);
    }

    /**
     * Gives a row-one item the same right margin setLoginBtns applies.
     */
    public void setSize(LoginItemView loginItemView) {
        PercentLinearLayout.MarginLayoutParams layoutParams = (PercentLinearLayout.MarginLayoutParams) loginItemView.getLayoutParams();

        layoutParams.rightMargin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(50);
        loginItemView.setLayoutParams(layoutParams);
    }


    /**
     * 手机上应用部分渠道不显示同步登录
     */
    private boolean isSyncBtnShow() {
        // True only when all hold: the device is a phone, the channel is not in channels (a null
        // channel counts as not listed), the online "sync" config is open, and QR login mode is
        // off.
        List<String> ch = Arrays.asList(channels);
        boolean containsCh = false;
        if (Launcher.mChannel != null) {
            containsCh = ch.contains(Launcher.mChannel);
        }
        boolean isOpen = MainConfigManager.getIns().isConfigOpen(getContext(), "sync");
        Log.d(TAG, "isSyncBtnShow: "+DensityUtil.isPhone(getContext())+!containsCh+isOpen+!LoginByWeChatDialog.isWxAppQr());
        return DensityUtil.isPhone(getContext()) && !containsCh && isOpen && !LoginByWeChatDialog.isWxAppQr();
    }

    @Override
    protected LoginMainPresenter createPresenter() {
        return new LoginMainPresenter(this);
    }

    /**
     * 登录回调
     */
    private void doLogin(LoginResult info) {
        // Clears the pending result first so the next show does not log in again with it. It then
        // starts the native login, stores type 1, sets visitor status and closes the dialog.
        if (info != null) {
            WxLoginHelper.getInstance().setLoginInfo(null);
            Launcher.getInstance().callNativeLogin(info);
            // --登录成功，存储登录类型
            PreferenceUitl.getInstance(getContext()).saveInt("loginType", 1);
            RecordStatusUtil.getInstance().setVisitorStatus(true);
            dismiss();

        }
    }

    private static void setCanExit(Context context) {
        // Stores true under "plugin_can_exit".
        PreferenceUitl.getInstance(context).saveBoolean("plugin_can_exit", true);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the dialog; it only asks Launcher to show its
        // exit prompt with 0.
        Launcher.getInstance().showExit(0);
    }

    private void registerReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordalia.remote.wx.login.received");
        // From Android 13, runtime receivers take an export flag; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(receiver, filter);
        }
    }

    private void initData() {
        qrUrl = DatConfigManager.getInstance().getServiceQQQr();
        qqNumber = DatConfigManager.getInstance().getServiceQQ();
        mobileKey = DatConfigManager.getInstance().getServiceQQKey();
        // Shows the group number only when it is non-empty and Utils.showServicesInfo() allows it;
        // INVISIBLE keeps the layout space.
        if (!TextUtils.isEmpty(qqNumber) && Utils.showServicesInfo())
            tv_service_info.setText(String.format("官方交流QQ群: %s", qqNumber));
        else
            tv_service_info.setVisibility(View.INVISIBLE);
    }

    private class WxReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "wx_login_info" extra yields null, which doLogin ignores.
            LoginResult info = (LoginResult) intent.getSerializableExtra("wx_login_info");
            LOG.e(TAG, "Receiver..." + "WxLoginInfo:" + GsonUtil.toString(info));
            doLogin(info);
        }
    }

    /**
     * Handler for a third-party login button: it records the Other login type, starts the login
     * through both Launcher and XYSDK, then closes the dialog.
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
