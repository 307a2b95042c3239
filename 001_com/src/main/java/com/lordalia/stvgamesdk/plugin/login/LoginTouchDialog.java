/*
 * Builds and runs a touch-screen login chooser dialog. Each time it is shown, it registers a
 * receiver for WeChat login results and creates two sets of login button views. It then places a
 * subset of those views into two rows, chosen from saved button data, device type, visitor state,
 * QQ SDK presence and the sync setting, and finishes at once if a WeChat result is already cached.
 * Button clicks go to the presenter's loginBy* methods. A WeChat result, whether broadcast or
 * cached, goes through doLogin, which hands it to the Launcher, records the login type and
 * dismisses; the dismiss listener then unregisters the receiver. Construction also resets the exit
 * status and requests phone, storage and location permissions.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemNewView;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.CustomServiceWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 触屏登陆
 */
@Deprecated
public class LoginTouchDialog extends BaseMvpDialog<LoginMainContract.View, LoginMainPresenter> {
    private static final String TAG = "LoginTouchDialog";
    /**
     * Created fresh on every show and unregistered on dismiss; it stays null until the first show,
     * which is why the dismiss listener checks it.
     */
    private WxReceiver wxReceiver;
    private LoginTvDialog.TvDialogCallback callback;
    /**
     * qrUrl, qqNumber and mobileKey are filled by initData from DatConfigManager. qrUrl gates the
     * service-info click, qqNumber is shown in its text, and mobileKey is passed to
     * QQUtil.joinQQGroup on phones.
     */
    private String qrUrl;
    private String qqNumber;
    private String mobileKey;
    /**
     * Read from RecordStatusUtil at the start of each show, before setSyncBtn and resetBtn use it
     * to choose which sync view to configure and whether QQ buttons are labelled or hidden.
     */
    private boolean isExistQQSdk;
    private PreferenceUitl preferences;
    /**
     * Channel ids for which setSyncBtn never offers the sync button. The list.contains check on
     * Launcher.mChannel is case-sensitive, so "TT" and "tt" are separate entries.
     */
    private final String channels[] = {
            "lehihi", "lehaihai", "leyoupay", "xiaoqi", "xiongmaowan", "TT", "tt", "youxifan", "ttpay", "tianqi", "youhao",
            "jiuyao", "niudao", "haixin_ph", "kuaiyouph", "miguo", "tianyuyou", "landie", "yeshen", "heziyouxi", "guopan"
    };
    /**
     * Set to true by setSyncBtn when the sync button is hidden; resetBtn's phone branch reads it,
     * so setSyncBtn has to run first. Nothing here sets it back to false, so once true it stays
     * true for this dialog instance.
     */
    private boolean isExistSync;
    /**
     * The constructor casts the context to Activity, so passing any other kind of Context throws
     * ClassCastException. The receiver is registered and unregistered on this same activity, and
     * CustomServiceWindow is built from it.
     */
    private Activity mActivity;
    private TextView tv_service_info;
    private ImageView xy_logo;

    public LoginTouchDialog(@NonNull Context context, LoginTvDialog.TvDialogCallback callback) {
        super(context);
        mActivity = (Activity) context;
        this.callback = callback;
        Log.d("dev", "LoginTouchDialog: ==============");
        // The order matters. isExistQQSdk must be read before setSyncBtn and resetBtn use it;
        // setDefaultTouch must create the views before they are configured; and doLogin runs after
        // the layout, so a cached result can still dismiss straight away.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                isExistQQSdk = RecordStatusUtil.getInstance().isExistQQSdk();
                // receiver
                wxReceiver = new WxReceiver();
                registerReceiver(wxReceiver);
                setDefaultTouch();
                setSyncBtn();
                resetBtn();
                // A WeChat result may have arrived while no receiver was registered. doLogin
                // clears this cached value before using it, so a single result is handled only
                // once.
                LoginResult loginResult = WxLoginHelper.getInstance().getLoginInfo();
                doLogin(loginResult);
                initData();
                onUMEventStart();
                // Both WeChat views ask for focus; a view that is not attached or not focusable
                // refuses, so focus ends on whichever one the current layout actually shows.
                weiChatLoginView.requestFocus();
                weiChatLoginNewView.requestFocus();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // unregisterReceiver must use the same activity as registerReceiver did.
                if (wxReceiver != null) mActivity.unregisterReceiver(wxReceiver);
                onUMEventEnd();
            }
        });
        ActivityLifeCallback.setExitStatus(false);
        // The split string still concatenates to the standard ACCESS_FINE_LOCATION permission
        // name; 1 is the request code passed along with these four permissions.
        String[] permissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission" +
                ".ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",};
        PermissionUtils.checkAndRequestMorePermissions(context, permissions, 1);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_touch_dialog;
    }

    /**
     * Binds and styles the views from the inflated layout. login_touch and pl_login_touch, stored
     * at the end, are the two rows that resetBtn and setNormal fill.
     */
    @Override
    public void initView(View rooView) {
        preferences = PreferenceUitl.getInstance(mContext);
        PercentLinearLayout ll_root = (PercentLinearLayout) rooView.findViewById(R.id.ll_root);
        // The corner radius is a 24-unit design size scaled by DisplayHelper. The colour string is
        // ARGB with alpha f2, so the background is almost opaque.
        int radii = DisplayHelper.getInstance(mContext).getSizeByMinWidth(24);
        Drawable dialogBg = SelectorUtil.getDrawable(radii, Color.parseColor("#f2242537"));
        ll_root.setBackgroundDrawable(dialogBg);
        tv_welfare = (TextView) rooView.findViewById(R.id.tv_welfare);
        tv_welfare.setText(SubjectManager.getInstance().getLoginTips());
        // INVISIBLE hides the welfare text but keeps its space in the layout.
        if (LoginByWeChatDialog.isWxAppQr()) {
            tv_welfare.setVisibility(View.INVISIBLE);
        }
        tv_service_info = (TextView) rooView.findViewById(R.id.tv_service_info);
        tv_service_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.onEvent(mContext, "LOGIN_OPTION_service_btn_clicked");
                // When qrUrl is empty the click does nothing, even on phones, where only mobileKey
                // is used.
                if (StringUtils.isEmpty(qrUrl)) return;
                // Phones join the QQ group directly; other devices open CustomServiceWindow
                // instead.
                if (DensityUtil.isPhone(mActivity)) {
                    QQUtil.joinQQGroup(mobileKey);
                } else {
                    CustomServiceWindow csWindow = new CustomServiceWindow(mActivity);
                    csWindow.show();
                }
            }
        });
        xy_logo = (ImageView) rooView.findViewById(R.id.xy_logo);
        xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
        // login_touch holds LoginItemView buttons; pl_login_touch holds the LoginItemNewView
        // buttons used in some resetBtn branches.
        login_touch = (PercentLinearLayout) rooView.findViewById(R.id.login_touch);
        pl_login_touch = (PercentLinearLayout) rooView.findViewById(R.id.pl_login_touch);
    }


    private PercentLinearLayout login_touch;
    /**
     * Maps a login type to its LoginItemView for the custom-order branch of resetBtn. Keys 0, 1,
     * 2, 4 and 5 hold account, WeChat, phone, visitor and QQ, and key 3 ends up holding the
     * channel view.
     */
    private HashMap<Integer, LoginItemView> integerLoginItemView;
    private PercentLinearLayout pl_login_touch;
    private LoginItemView visitorLoginView;
    private LoginItemView channelsLoginView;
    private LoginItemView accountLoginView;
    private LoginItemView weiChatLoginView;
    private LoginItemView phoneLoginView;
    private LoginItemView syncLoginView, defaultLoginView;
    private LoginItemView qqLoginView;
    private LoginItemNewView accountLoginNewView;
    private LoginItemNewView visitorLoginNewView;
    private LoginItemNewView weiChatLoginNewView;
    private LoginItemNewView syncLoginNewView;
    private LoginItemNewView qqLoginNewView;
    private LoginItemNewView phoneLoginNewView;
    private LoginItemNewView channelLoginNewView;
    private LoginItemNewView loginItemNewView;
    private TextView tv_welfare;
    private ArrayList<LoginItemNewView> itemNewViews;

    /**
     * Builds new button views on every show, replacing the previous ones, and wires each click to
     * its presenter method. The old views are never added again, because resetBtn and setNormal
     * only add the current fields.
     */
    public void setDefaultTouch() {
        integerLoginItemView = new HashMap<>();
        // Index to view: 0 account, 1 WeChat, 2 phone, 3 sync, 4 visitor, 5 QQ, 6 channel. The
        // same value is used as the map key, except for index 6.
        for (int i = 0; i < 7; i++) {
            defaultLoginView = new LoginItemView(getContext());
            if (i == 0) {
                accountLoginView = defaultLoginView;
                accountLoginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByAccount();
                    }
                });
                integerLoginItemView.put(i, accountLoginView);
            }
            if (i == 1) {
                weiChatLoginView = defaultLoginView;
                weiChatLoginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByWeChat();
                    }
                });
                integerLoginItemView.put(i, weiChatLoginView);
            }
            if (i == 2) {
                phoneLoginView = defaultLoginView;
                phoneLoginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByPhone();
                    }
                });
                integerLoginItemView.put(i, phoneLoginView);
            }
            if (i == 3) {
                syncLoginView = defaultLoginView;
                syncLoginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginBySync();
                    }
                });
                integerLoginItemView.put(i, syncLoginView);
            }
            if (i == 4) {
                visitorLoginView = defaultLoginView;
                visitorLoginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByVisitor();
                    }
                });
                integerLoginItemView.put(i, visitorLoginView);
            }
            if (i == 5) {
                qqLoginView = defaultLoginView;
                qqLoginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByQQ();
                    }
                });
                integerLoginItemView.put(i, qqLoginView);
            }
            if (i == 6) {
                channelsLoginView = defaultLoginView;
                channelsLoginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByChannel();
                    }
                });
                // Stored under key 3, this replaces the sync entry put at index 3, so a saved
                // button of type 3 shows the channel button. syncLoginView itself is still kept in
                // its field.
                integerLoginItemView.put(3, channelsLoginView);
            }
        }

        // Builds the LoginItemNewView counterparts, indexed like the first loop for 0 to 5. They
        // live only in fields, not in a map.
        for (int i = 0; i < 6; i++) {
            loginItemNewView = new LoginItemNewView(getContext());
            if (i == 0) {
                accountLoginNewView = loginItemNewView;
                accountLoginNewView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByAccount();
                    }
                });
            }
            if (i == 1) {
                weiChatLoginNewView = loginItemNewView;
                weiChatLoginNewView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByWeChat();
                    }
                });
            }
            if (i == 2) {
                phoneLoginNewView = loginItemNewView;
                phoneLoginNewView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByPhone();
                    }
                });
            }
            if (i == 3) {
                syncLoginNewView = loginItemNewView;
                syncLoginNewView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginBySync();
                    }
                });
            }
            if (i == 4) {
                visitorLoginNewView = loginItemNewView;
                visitorLoginNewView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByVisitor();
                    }
                });
            }
            if (i == 5) {
                qqLoginNewView = loginItemNewView;
                qqLoginNewView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByQQ();
                    }
                });
            }
            if (i == 6) {
                channelLoginNewView = loginItemNewView;
                channelLoginNewView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByChannel();
                    }
                });
            }
        }
    }

    /**
     * Sizes a new-style button to 260 by 90 design units with a 50-unit right margin, each scaled
     * by getSizeByMinWidth. getLayoutParams returns null until the view has a parent, so call this
     * only after addView.
     */
    public void setSize(LoginItemNewView loginItemNewView) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) loginItemNewView.getLayoutParams();
        layoutParams.width = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(260);
        layoutParams.height = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(90);
        layoutParams.rightMargin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(50);
        loginItemNewView.setLayoutParams(layoutParams);
    }

    /**
     * Same size as setSize but with no right margin; resetBtn applies it to the last new-style
     * button in a row so no gap trails it.
     */
    public void setNewSize(LoginItemNewView loginItemNewView) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) loginItemNewView.getLayoutParams();
        layoutParams.width = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(260);
        layoutParams.height = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(90);
        loginItemNewView.setLayoutParams(layoutParams);
    }


    /**
     * Sets only the right margin, leaving the button's own width and height; it also needs the
     * view already added to a parent.
     */
    public void setSize(LoginItemView loginItemView) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) loginItemView.getLayoutParams();
        layoutParams.rightMargin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(50);
        loginItemView.setLayoutParams(layoutParams);
    }


    /**
     * Reads the JSON saved under UserLoginEventLoginBtn and rebuilds both rows once per button
     * item. In the normal-mode branches every pass clears the rows and adds the same fixed views,
     * so the layout ends up the same whatever the item, and only the presenter labelling of the
     * view matching that item's type builds up across passes. In custom mode each item appends its
     * own view in data order. setLastLoginHint runs once after the loop.
     */
    private void resetBtn() {
        String btnData = PreferenceUitl.getInstance(mContext).getString("UserLoginEventLoginBtn", "");
        LOG.i("获取登录按钮数据", btnData);
        LoginInfo info = GsonUtil.parseJsonToBean(btnData, LoginInfo.class);
        if (info != null) {
            List<LoginBtnItem> btnItems = info.getLoginBtnItems();
            LOG.i("获取登录按钮数据 btnItems.size() = ", "btnItems.size() = " + btnItems.size());
            // With exactly 2 items or more than 5, setNormal labels the four default buttons and
            // hides the second row first. The removeAllViews calls just below undo its addView
            // calls, but the labels remain; for example, 2 items still leave WeChat, phone and
            // account labelled.
            if (btnItems.size() == 2 || btnItems.size() > 5) {
                setNormal();
            }
            int count = 0;
            // Read once before the loop, so every item sees the same visitor state.
            boolean isVisitor = RecordStatusUtil.getInstance().getVisitorStatus();
            // Clearing comes before any addView because adding a view that already has a parent
            // throws IllegalStateException, and the same views are added again on each pass.
            login_touch.removeAllViews();
            pl_login_touch.removeAllViews();
            for (LoginBtnItem btnItem : btnItems) {
                count++;
                if (RecordStatusUtil.getInstance().isNormal()) {
                    if (!DensityUtil.isPhone(getContext())) {
                        // This branch is for non-phone devices where the user is not a visitor and
                        // the saved loginType is 0, which is also the value when nothing has been
                        // saved. The top row holds only the visitor button; account, QQ and phone
                        // sit below with margins, and WeChat comes last without one.
                        if (!isVisitor && preferences.getInt("loginType", 0) == 0) {
                            Log.d(TAG, "resetBtn: 游客未绑定 ========");
                            login_touch.removeAllViews();
                            pl_login_touch.removeAllViews();
                            login_touch.addView(visitorLoginView);
                            pl_login_touch.addView(accountLoginNewView);
                            pl_login_touch.addView(qqLoginNewView);
                            pl_login_touch.addView(phoneLoginNewView);
                            pl_login_touch.addView(weiChatLoginNewView);
                            setSize(accountLoginNewView);
                            setSize(qqLoginNewView);
                            setSize(phoneLoginNewView);
                            setNewSize(weiChatLoginNewView);
                            // Only the view matching this item's type is labelled. Type 4 labels
                            // the visitor button and hides syncLoginView, which is in neither row
                            // here; a QQ item without the SDK hides the QQ button.
                            if (btnItem.getLoginType() == 0) {
                                presenter.setLoginBtn(accountLoginNewView, btnItem);
                            } else if (btnItem.getLoginType() == 1) {
                                presenter.setLoginBtn(weiChatLoginNewView, btnItem);
                            } else if (btnItem.getLoginType() == 2) {
                                presenter.setLoginBtn(phoneLoginNewView, btnItem);
                            } else if (btnItem.getLoginType() == 5) {
                                if (isExistQQSdk) {
                                    presenter.setLoginBtn(qqLoginNewView, btnItem);
                                } else {
                                    qqLoginNewView.setVisibility(View.GONE);
                                }
                            } else if (btnItem.getLoginType() == 4) {
                                presenter.setLoginBtn(visitorLoginView, btnItem);
                                syncLoginView.setVisibility(View.GONE);
                            }
                            // The group-number text is hidden in this layout on every pass.
                            tv_service_info.setVisibility(View.INVISIBLE);
                        } else {
                            // For bound users on non-phone devices, account, QQ, phone and WeChat
                            // share the top row, WeChat last without a margin, and the second row
                            // is hidden. Items of type 4 label nothing here.
                            Log.d(TAG, "resetBtn: 已绑定 ========");
                            login_touch.removeAllViews();
                            pl_login_touch.removeAllViews();
                            login_touch.addView(accountLoginView);
                            login_touch.addView(qqLoginView);
                            login_touch.addView(phoneLoginView);
                            login_touch.addView(weiChatLoginView);
                            setSize(accountLoginView);
                            setSize(qqLoginView);
                            setSize(phoneLoginView);
                            pl_login_touch.setVisibility(View.GONE);
                            if (btnItem.getLoginType() == 0) {
                                presenter.setLoginBtn(accountLoginView, btnItem);
                            } else if (btnItem.getLoginType() == 1) {
                                presenter.setLoginBtn(weiChatLoginView, btnItem);
                            } else if (btnItem.getLoginType() == 2) {
                                presenter.setLoginBtn(phoneLoginView, btnItem);
                            } else if (btnItem.getLoginType() == 5) {
                                if (isExistQQSdk) {
                                    presenter.setLoginBtn(qqLoginView, btnItem);
                                } else {
                                    qqLoginView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // On phones, QQ, phone and WeChat go in the top row, and the account and
                        // sync new-style views go in the second row. What follows depends on the
                        // QQ SDK and on whether setSyncBtn hid the sync button.
                        Log.d(TAG, "resetBtn: 手机版本  ========" + isExistSync);
                        login_touch.removeAllViews();
                        pl_login_touch.removeAllViews();
                        login_touch.addView(qqLoginView);
                        login_touch.addView(phoneLoginView);
                        login_touch.addView(weiChatLoginView);
                        setSize(qqLoginView);
                        setSize(phoneLoginView);
                        pl_login_touch.addView(accountLoginNewView);
                        pl_login_touch.addView(syncLoginNewView);
                        setSize(accountLoginNewView);
                        setNewSize(syncLoginNewView);
                        if (isExistQQSdk) {
                            // With sync hidden, the account LoginItemView joins the top row and
                            // the second row is hidden. WeChat is no longer last, so it now gets a
                            // right margin.
                            if (isExistSync) {
                                login_touch.addView(accountLoginView);
                                setSize(weiChatLoginView);
                                if (btnItem.getLoginType() == 0) {
                                    presenter.setLoginBtn(accountLoginView, btnItem);
                                } else if (btnItem.getLoginType() == 1) {
                                    presenter.setLoginBtn(weiChatLoginView, btnItem);
                                } else if (btnItem.getLoginType() == 2) {
                                    presenter.setLoginBtn(phoneLoginView, btnItem);
                                } else if (btnItem.getLoginType() == 5) {
                                    presenter.setLoginBtn(qqLoginView, btnItem);
                                }
                                pl_login_touch.setVisibility(View.GONE);
                            } else {
                                // With sync shown, an account item labels the second-row
                                // accountLoginNewView rather than the top-row one.
                                if (btnItem.getLoginType() == 0) {
                                    presenter.setLoginBtn(accountLoginNewView, btnItem);
                                } else if (btnItem.getLoginType() == 1) {
                                    presenter.setLoginBtn(weiChatLoginView, btnItem);
                                } else if (btnItem.getLoginType() == 2) {
                                    presenter.setLoginBtn(phoneLoginView, btnItem);
                                } else if (btnItem.getLoginType() == 5) {
                                    presenter.setLoginBtn(qqLoginView, btnItem);
                                }
                            }
                        } else {
                            // Without the QQ SDK, account and sync LoginItemViews are appended to
                            // the top row. A QQ item sets the QQ button to GONE, so it stays in
                            // the row but takes no space.
                            login_touch.addView(accountLoginView);
                            login_touch.addView(syncLoginView);
                            setSize(accountLoginView);
                            setSize(weiChatLoginView);
                            if (btnItem.getLoginType() == 0) {
                                presenter.setLoginBtn(accountLoginView, btnItem);
                            } else if (btnItem.getLoginType() == 1) {
                                presenter.setLoginBtn(weiChatLoginView, btnItem);
                            } else if (btnItem.getLoginType() == 2) {
                                presenter.setLoginBtn(phoneLoginView, btnItem);
                            } else if (btnItem.getLoginType() == 5) {
                                qqLoginView.setVisibility(View.GONE);
                            }
                            pl_login_touch.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Custom mode hides the second row and appends one button per item, looked up
                    // by type. Every button but the last gets a right margin, and the first is
                    // made focusable. For example, types 1, 0, 2 give WeChat (margin, focusable),
                    // account (margin), then phone (no margin).
                    pl_login_touch.setVisibility(View.GONE);
                    if (count == btnItems.size()) {
                        LoginItemView loginItemView = integerLoginItemView.get(btnItem.getLoginType());
                        login_touch.addView(loginItemView);
                    } else {
                        LoginItemView loginItemView = integerLoginItemView.get(btnItem.getLoginType());
                        login_touch.addView(loginItemView);
                        setSize(integerLoginItemView.get(btnItem.getLoginType()));
                        if (count == 1) {
                            LoginItemView item = integerLoginItemView.get(btnItem.getLoginType());
                            item.setFocusable(true);
                        }
                    }
                    // Types 0, 1, 2 and 3 are always labelled, and type 5 only when the QQ SDK
                    // exists (otherwise it is hidden). A type 4 button is added to the row but
                    // left unlabelled.
                    if (btnItem.getLoginType() == 0) {
                        presenter.setLoginBtn(integerLoginItemView.get(btnItem.getLoginType()), btnItem);
                    } else if (btnItem.getLoginType() == 1) {
                        presenter.setLoginBtn(integerLoginItemView.get(btnItem.getLoginType()), btnItem);
                    } else if (btnItem.getLoginType() == 2) {
                        presenter.setLoginBtn(integerLoginItemView.get(btnItem.getLoginType()), btnItem);
                    } else if (btnItem.getLoginType() == 5) {
                        if (isExistQQSdk) {
                            presenter.setLoginBtn(integerLoginItemView.get(btnItem.getLoginType()), btnItem);
                        } else {
                            integerLoginItemView.get(btnItem.getLoginType()).setVisibility(View.GONE);
                        }
                    } else if (btnItem.getLoginType() == 3) {
                        presenter.setLoginBtn(integerLoginItemView.get(btnItem.getLoginType()), btnItem);
                    }
                }
            }
            // Runs after placement, so the hint goes on whichever button views are current.
            setLastLoginHint();
        } else {
            // Reached when parsing gives null, for example when nothing was ever saved and the
            // default empty string is parsed.
            LOG.i("按钮info数据为空 设置默认", btnData);
            setNormal();
        }
    }

    /**
     * Maps the saved loginType to the button that gets the hint: 1 WeChat, 2 phone, 5 QQ, 6
     * account, 3 channel. The default 0, and 4, show no hint. doLogin saves 1, so after a WeChat
     * login the WeChat button carries the hint the next time the dialog opens.
     */
    public void setLastLoginHint() {
        int loginType = preferences.getInt("loginType", 0);
        if (loginType == 1) {
            weiChatLoginView.showLoginHint();
        } else if (loginType == 2) {
            phoneLoginView.showLoginHint();
        } else if (loginType == 5) {
            qqLoginView.showLoginHint();
        } else if (loginType == 6) {
            accountLoginView.showLoginHint();
        } else if (loginType == 3) {
            channelsLoginView.showLoginHint();
        }
    }

    /**
     * Adds the four default buttons to the top row and labels them with items built from the type
     * alone. On the empty-data path the rows are not cleared first, which works because
     * setDefaultTouch has just created views with no parent. QQ is labelled only when
     * RecordStatusUtil reports the SDK, read directly rather than from the field; otherwise the QQ
     * view is added unlabelled.
     */
    private void setNormal() {
        login_touch.addView(accountLoginView);
        login_touch.addView(qqLoginView);
        login_touch.addView(phoneLoginView);
        login_touch.addView(weiChatLoginView);
        setSize(accountLoginView);
        setSize(qqLoginView);
        setSize(phoneLoginView);
        pl_login_touch.setVisibility(View.GONE);
        presenter.setLoginBtn(weiChatLoginView, new LoginBtnItem(1));
        presenter.setLoginBtn(phoneLoginView, new LoginBtnItem(2));
        presenter.setLoginBtn(accountLoginView, new LoginBtnItem(0));
        if (RecordStatusUtil.getInstance().isExistQQSdk())
            presenter.setLoginBtn(qqLoginView, new LoginBtnItem(5));
    }

    /**
     * Shows the sync button only when all four hold: the device is a phone, the channel is not
     * listed, the online "sync" switch is open, and isWxAppQr is false. The QQ SDK decides whether
     * the new-style or old-style sync view is configured. When sync is shown the channel button is
     * hidden; when it is not, isExistSync becomes true.
     */
    private void setSyncBtn() {
        List<String> ch = Arrays.asList(channels);
        boolean containsCh = false;
        // A null channel leaves containsCh false, so it counts as not listed.
        if (Launcher.mChannel != null) containsCh = ch.contains(Launcher.mChannel);
        boolean isOpen = MainConfigManager.getIns().isConfigOpen(getContext(), "sync");
        // The four values are concatenated without separators, for example "truetruetruetrue".
        Log.d(TAG, "setSyncBtn: " + DensityUtil.isPhone(getContext()) + !containsCh + isOpen + !LoginByWeChatDialog.isWxAppQr());
        if (isExistQQSdk) {
            if (DensityUtil.isPhone(getContext()) && !containsCh && isOpen && !LoginByWeChatDialog.isWxAppQr()) {
                syncLoginNewView.setVisibility(View.VISIBLE);
                syncLoginNewView.setIcon(R.drawable.icon_ph_sync);
                syncLoginNewView.setTitle("同步账号");
                channelsLoginView.setVisibility(View.GONE);
            } else {
                syncLoginNewView.setVisibility(View.GONE);
                LOG.i("dev", "setSyncBtn:  关闭了同步账号");
                isExistSync = true;
            }
        } else {
            if (DensityUtil.isPhone(getContext()) && !containsCh && isOpen && !LoginByWeChatDialog.isWxAppQr()) {
                syncLoginView.setVisibility(View.VISIBLE);
                syncLoginView.setIcon(R.drawable.icon_ph_sync);
                syncLoginView.setTitle("同步账号");
                channelsLoginView.setVisibility(View.GONE);
            } else {
                syncLoginView.setVisibility(View.GONE);
                LOG.i("dev", "setSyncBtn:  关闭了同步账号新");
                isExistSync = true;
            }
        }
    }

    /**
     * On click, reports an event, tells the presenter the login type is Other, starts third-party
     * login through both Launcher and XYSDK, then dismisses the dialog.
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


    /**
     * The presenter receives this dialog as its view, which is what the presenter.* calls
     * throughout rely on.
     */
    @Override
    protected LoginMainPresenter createPresenter() {
        return new LoginMainPresenter(this);
    }


    /**
     * A null result does nothing. Clearing the cache first means a later show will not replay this
     * result. Saving loginType 1 and visitor status true changes the branch resetBtn takes and the
     * hint shown next time. dismiss then unregisters the receiver.
     */
    private void doLogin(LoginResult info) {
        if (info != null) {
            // 设置一个空的
            WxLoginHelper.getInstance().setLoginInfo(null);
            Launcher.getInstance().callNativeLogin(info);
            PreferenceUitl.getInstance(getContext()).saveInt("loginType", 1);
            RecordStatusUtil.getInstance().setVisitorStatus(true);
            dismiss();
        }
    }


    private static void setCanExit(Context context) {
        PreferenceUitl.getInstance(context).saveBoolean("plugin_can_exit", true);
    }

    /**
     * Back does not close the dialog; it asks Launcher to show its exit prompt with argument 0,
     * and the dialog stays open.
     */
    @Override
    public void onBackPressed() {
        Launcher.getInstance().showExit(0);
    }


    /**
     * Receives a login result broadcast while the dialog is showing. If the extra is absent,
     * getSerializableExtra returns null, which doLogin ignores; an extra of another Serializable
     * type makes the cast throw.
     */
    private class WxReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LoginResult info = (LoginResult) intent.getSerializableExtra("wx_login_info");
            LOG.e(TAG, "Receiver...WxLoginInfo:" + GsonUtil.toString(info));
            doLogin(info);
        }
    }


    /**
     * Listens only for the WeChat login action. The RECEIVER_NOT_EXPORTED flag exists from API 33
     * (TIRAMISU) and limits delivery to broadcasts from this app; earlier releases use the
     * two-argument form.
     */
    private void registerReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordalia.remote.wx.login.received");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(receiver, filter);
        }
    }

    /**
     * Loads the customer-service values used by the service-info click. This runs after resetBtn
     * and only ever sets text or INVISIBLE, never VISIBLE, so text hidden by resetBtn stays
     * hidden. The group number is shown only when it is non-empty and Utils.showServicesInfo() is
     * true.
     */
    private void initData() {
        qrUrl = DatConfigManager.getInstance().getServiceQQQr();
        qqNumber = DatConfigManager.getInstance().getServiceQQ();
        mobileKey = DatConfigManager.getInstance().getServiceQQKey();
        if (!TextUtils.isEmpty(qqNumber) && Utils.showServicesInfo()) {
            tv_service_info.setText(String.format("官方交流QQ群: %s", qqNumber));
        } else {
            tv_service_info.setVisibility(View.INVISIBLE);
        }
    }

}
