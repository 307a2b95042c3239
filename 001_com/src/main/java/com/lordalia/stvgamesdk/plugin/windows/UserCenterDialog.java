/*
 * A sliding user-center dialog: a left menu of feature entries built from the channel's online
 * config, a profile header at the top, and red-point badges refreshed from the server. One
 * instance lives in the static userCenterDialog field. showUserCenter creates and shows it, show()
 * rebuilds the entries (setDatas, then addItemsView) and starts the badge requests, and onShow
 * registers the logout observer and the red-point receiver. Closing normally goes through
 * dismissUserCenter, whose slide-out animation calls dismiss when it ends. onDismiss undoes the
 * registrations and clears the static field, so the next show builds a fresh dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.Guide2PhoneRuleBean;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageResult;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.bean.SyncSwitch;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserInfoModule;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.InstallDialog;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.couponmodule.UserCouponMallPortrait;
import com.lordalia.stvgamesdk.plugin.giftmoudle.CopyBoardDialog;
import com.lordalia.stvgamesdk.plugin.giftmoudle.GameGiftPackageDialog;
import com.lordalia.stvgamesdk.plugin.giftmoudle.GameGiftPackagePortraitDialog;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.home.CenterItemModel;
import com.lordalia.stvgamesdk.plugin.home.CenterItemType;
import com.lordalia.stvgamesdk.plugin.home.UserMoreListPortraitDialog;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.minemoudle.UserMineDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreCenterDialog;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreCenterPortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.utils.UserLogout;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.widgets.CircleImageView;
import com.lordalia.stvgamesdk.plugin.widgets.H5CloudCenterView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterItemView;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

/**
 * Implements UserLogout so that userLogout runs while this dialog is registered with
 * UserLogoutObservable, which is between onShow and onDismiss. It also acts as the CopyBoardDialog
 * close listener set in initView, whose close() hides the user center.
 */
public class UserCenterDialog extends BaseDialog implements UserLogout, CopyBoardDialog.CloseListener {

    /**
     * Preference key. Once it is stored as true, the sync entry no longer asks for default focus,
     * so only the first build after install focuses it.
     */
    private final static String HAS_SHOW_SYNC = "hasShowSync";

    public static final String WALLET_SWITCH = "walletSwitch";

    public static final String SUSPENSION_BAL = "SUSPENSION_BAL";

    public static final String LOGOUT_ACTION = "com.lordalia.logout.action";

    /**
     * Broadcast action the dialog listens for while it is showing; each matching broadcast
     * re-queries the unread notice count through checkNoticeMessage.
     */
    public static final String ACTION_RED_POINT = "com.lordalia.stvgamesdk.plugin.RED_POINT";

    private static final String TAG = "UserCenterDialog";

    /**
     * Context passed to the constructor. It is used for resources, preferences and receiver
     * registration, and the static helpers reach it through userCenterDialog.mContext.
     */
    private Context mContext;

    /**
     * Entries shown directly in the menu. setDatas caps it at five: the first four accepted
     * features plus a generated "more" entry.
     */
    private List<CenterItemModel> mItems;

    private PercentRelativeLayout rl_userinfo;

    private UserCenterLayout layout_user_center;

    private H5CloudCenterView h5_cloud_qr_view;

    private CircleImageView iv_icon;

    private TextView tv_user_name, tv_user_info_des, tv_arrow, tv_hint_time,tv_visitor_hint;

    private ImageView iv_vip, iv_red_point;

    private PercentLinearLayout ll_left_menu;

    public static BindPhoneTipsDialog bindPhoneTipsDialog;

    /**
     * Shared instance. It is set by showUserCenter and showUserCenterAvailableTime and nulled in
     * onDismiss. showWallet, showCoupon and showGuideToast dereference it, so they need a live
     * instance.
     */
    public static UserCenterDialog userCenterDialog;
    /**
     * The static sub-dialog references below let showCoupon and showWallet skip opening a second
     * copy while one is still showing.
     */
    private static UserCouponMall userCouponMall;
    private static UserCouponMallPortrait userCouponMallPortrait;
    private static UserWalletDialog walletDialog;
    /**
     * The item-view references are captured by addItemsView from the built entries. They stay null
     * when the feature was not built or was pushed into the overflow list, and the badge callbacks
     * then skip the view update.
     */
    private UserCenterItemView userCenterItemViewWallet;
    private UserCenterItemView userCenterItemScore;

    private UserCenterItemView userCenterItemViewCoupon;

    /**
     * Counts from the two coupon requests. Either being non-zero keeps the coupon badge lit when
     * the coupon entry is clicked. couponHint resets both.
     */
    private int existMineCoupon = 0;
    private int existMallCoupon = 0;

    /**
     * Overflow entries past the fourth, handed to the "more" dialogs when the "more" entry is
     * clicked.
     */
    private List<CenterItemModel> moreCenterItemList = new LinkedList<CenterItemModel>();
    private UserComicDialog userComicDialog;
    /**
     * Registered in onShow and unregistered in clearRegister, so red-point broadcasts only refresh
     * the badges while the dialog is visible.
     */
    private BroadcastReceiver messageRedPointReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_RED_POINT)) {
                checkNoticeMessage();
            }
        }
    };
    /**
     * Height of the divider placed under each menu entry, computed in the constructor as one unit
     * of DisplayHelper's min-width scale.
     */
    private int lineHeight = 0;
    /**
     * Real screen width, used by onTouchEvent to decide whether a touch lies outside the menu
     * area.
     */
    private int screenWidth;
    private UserMallDialog userMallDialog;
    private int screenHeight;
    private UserMoreListPortraitDialog moreListDialog;
    private UserMoreListDialog moreListLandscapeDialog;
    private UserCenterItemView messageBoxItemView;
    /**
     * Static currency label appended to balances and default descriptions. Each constructor call
     * refreshes it from SubjectManager.
     */
    private static String payDesc;
    private String availableTime;

    // 服务端返回的礼包数量
    private int giftBagCenter = 0;
    private UserCenterItemView userCenterItemViewGift;
    public static long startAutoFight;

    /**
     * Only caches the screen metrics and the currency label here; the view lookups and listeners
     * are set up later in initView.
     */
    public UserCenterDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        mItems = new ArrayList<>();
        int[] realScreenSize = DisplayHelper.getRealScreenSize(context);
        screenWidth = realScreenSize[0];
        screenHeight = realScreenSize[1];
        // Scales one unit by the device's minimum width, so dividers keep a similar visual
        // thickness across densities.
        lineHeight = DisplayHelper.getInstance(context).getSizeByMinWidth(1);
        payDesc = SubjectManager.getInstance().getPayDesc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取UserCenterDialog实例以及展示
     *
     * @param context
     */
    public static void showUserCenter(Context context) {
        if (Launcher.getInstance().getContext() == null) {
            return;
        }
        if (Launcher.getInstance().getContext().isFinishing()) {
            return;
        }
        // Reuses the cached instance. Because onDismiss clears it, each open after a dismissal
        // constructs a new dialog with freshly read config.
        if (userCenterDialog == null) {
            userCenterDialog = new UserCenterDialog(context);
        }

        // The isShowing check stops a second show() call, which would otherwise rebuild the menu
        // and repeat every badge request.
        if (!userCenterDialog.isShowing() && !Launcher.getInstance().getContext().isFinishing()) {
            userCenterDialog.show();
        }
    }

    /**
     * Called from onShow only for stream apps with the float box open. A member (userType 1) gets
     * the VIP header. Any other type falls back to the remaining-play-time request. A null VIP
     * result or a failure leaves the header as initView set it.
     */
    private void getVipInfo() {
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo vip) {
                if (vip == null) {
                    return;
                }
                if (vip.getUserType() == 1) {
                    // 是会员
                    initVipInfo(vip);
                } else {
                    availableTime();
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Shows the VIP badge, switches the name to the VIP colour selector, and shows the expiry
     * taken from getExpireDate, read as epoch milliseconds and formatted as year-month-day
     * hour:minute.
     */
    private void initVipInfo(VipInfo vip) {
        iv_vip.setVisibility(View.VISIBLE);
        tv_user_name.setTextColor(mContext.getResources().getColorStateList(R.color.button_vip_selector));
        tv_hint_time.setVisibility(View.VISIBLE);
        String date = DateUtil.formatDate(new Date(vip.getExpireDate()), "yyyy-MM-dd HH:mm");
        tv_hint_time.setText("有效期：" + date + "到期");
    }

    /**
     * 设置剩余游戏时间是否显示
     */
    public void setGameTime(AvailableTime data) {
        // 显示剩余游戏时间信息
        if (!TextUtils.isEmpty(data.getMsg())) {
            // When the server sends a message, it replaces the subject-name line with the time
            // hint. An empty message just hides the hint and leaves the description as it was.
            tv_user_info_des.setVisibility(View.GONE);
            tv_hint_time.setVisibility(View.VISIBLE);
            tv_hint_time.setText(data.getMsg());
        } else {
            tv_hint_time.setVisibility(View.GONE);
        }

        // Reverts what initVipInfo sets: hides the VIP badge and restores the normal text colour
        // selector, because this path is used for non-members.
        iv_vip.setVisibility(View.GONE);
        tv_user_name.setTextColor(mContext.getResources().getColorStateList(R.color.button_text_selector));
    }

    /**
     * 获取当前用户剩余可游戏时间
     */
    private void availableTime() {
        //请求游戏时间
        String androidId = MainPresenter.getMqttAndroidId();
        // No request is sent without a login and its init info, so the header keeps its default
        // text.
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            InitInfo initInfo = userLogin.getInitInfo();
            if (initInfo != null) {
                Api.getAvailableTime(androidId,
                        String.valueOf(Launcher.mAppId),
                        "2",
                        Launcher.mChannel,
                        initInfo.getUserName(),
                        initInfo.getXyCloudUserName(),
                        new JsonCallback<AvailableTime>() {
                            @Override
                            public void onError(Exception e) {
                                LOG.i("devA", e.getMessage());
                            }

                            @Override
                            public void onResponse(AvailableTime data) {
                                LOG.i("devA", data + "");
                                if (data != null) {
                                    int haveRemainDuration = data.getHaveRemainDuration();

                                    // Only haveRemainDuration 1 updates the header. A value of 0
                                    // is logged, and any other value falls through silently.
                                    switch (haveRemainDuration) {
                                        case 0:
                                            Log.d("devA", "onResponse: 未查到用户的剩余时长");
                                            break;
                                        case 1:
                                            //显示剩余时间
                                            setGameTime(data);
                                            break;
                                    }
                                } else {
                                    Log.d("devA", "onResponse: 服务端数据跑丢了");
                                }
                            }
                        });
            }
        }
    }

    /**
     * 查询手机是否绑定
     */
    public static void showBindPhoneDialog(Context context) {
        final String[] type = {"1"};
        Api.getUserInfo(InitInfo.getXyCloudUsername(context), new JsonCallback<UserInfoModule>() {
            @Override
            public void onError(Exception e) {
                LOG.e("devB", "get user info in user center dialog has exception = " + e.getMessage());
                // The callback arrives later, so the activity is checked again here before a
                // dialog is attached to it.
                if (Launcher.getInstance().getContext() == null) {
                    return;
                }
                if (Launcher.getInstance().getContext().isFinishing()) {
                    return;
                }
                new BindPhoneTipsDialog(context, type[0]).show();
            }

            @Override
            public void onResponse(UserInfoModule data) {
                LOG.i("devB", "get user info in user center dialog = " + data);
                if (data == null) {
                    type[0] = "0";
                } else {
                    type[0] = data.getFlag();
                }
                if (Launcher.getInstance().getContext() == null) {
                    return;
                }
                if (Launcher.getInstance().getContext().isFinishing()) {
                    return;
                }
                new BindPhoneTipsDialog(context, type[0]).show();
            }
        });
    }

    /**
     * Does not dismiss at once. hideAnimation slides the menu out over 300 ms and calls dismiss
     * when it ends, while the QR panel slides out in parallel. It does nothing when there is no
     * instance or it is not showing.
     */
    public static void dismissUserCenter() {
        if (userCenterDialog != null && userCenterDialog.isShowing()) {
            userCenterDialog.hideAnimation();
            userCenterDialog.hideQrView();
        }

    }

    public static UserCenterDialog getUserCenterDialog() {
        return userCenterDialog;
    }

    @Override
    public int getLayout() {
        return DeviceState.getOrientation(getContext()) ==
                Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_user_center_dialog_portrait : R.layout.layout_user_center_dialog;
    }

    @Override
    public void initView(View rooView) {
        // Registers this dialog as the copy-board close listener; onDismiss removes it again.
        CopyBoardDialog.setOnCloseListener(this);
        rl_userinfo = rooView.findViewById(R.id.rl_userinfo);
        rl_userinfo.setBackgroundResource(R.drawable.selector_btn_user_center_top);
        layout_user_center = rooView.findViewById(R.id.layout_user_center);
        iv_icon = rooView.findViewById(R.id.iv_icon);
        h5_cloud_qr_view = rooView.findViewById(R.id.h5_cloud_qr_view);
        // The QR panel and the left menu start INVISIBLE. They become visible only in the
        // onAnimationStart callbacks of showQrView and showAnimation, so the dialog does not flash
        // them before they slide in.
        h5_cloud_qr_view.setVisibility(View.INVISIBLE);
        tv_user_name = rooView.findViewById(R.id.tv_user_name);
        tv_user_info_des = rooView.findViewById(R.id.tv_user_info_des);
        // Default header description is the subject name. setGameTime may hide it later in favour
        // of the remaining-time hint.
        tv_user_info_des.setText(SubjectManager.getInstance().getSubjectName());
        ll_left_menu = rooView.findViewById(R.id.ll_left_menu);
        ll_left_menu.setVisibility(View.INVISIBLE);
        tv_arrow = rooView.findViewById(R.id.tv_arrow);
        tv_hint_time = rooView.findViewById(R.id.tv_hint_time);
        iv_red_point = rooView.findViewById(R.id.iv_red_point);
        iv_red_point.setVisibility(View.GONE);
        iv_vip = rooView.findViewById(R.id.iv_vip);
        tv_visitor_hint = rooView.findViewById(R.id.tv_visitor_hint);
        rl_userinfo.setFocusable(true);
        // Only the portrait layout has the top bar with a back action; the landscape layout is
        // never searched for top_back.
        if (DeviceState.getOrientation(getContext()) == ORIENTATION_PORTRAIT) {
            ScoreTopBarLayout topBarLayout = rooView.findViewById(R.id.top_back);
            topBarLayout.setTitleAndAction("", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissUserCenter();
                }
            });
        }

        // On non-phone devices the header may take focus even in touch mode, so focus-driven
        // highlighting works there.
        if (!DensityUtil.isPhone(mContext)) {
            rl_userinfo.setFocusableInTouchMode(true);
        }
        // Mirrors header focus into the selected state of its texts and VIP icon, letting their
        // selectors change colour together.
        rl_userinfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                tv_user_name.setSelected(hasFocus);
                tv_visitor_hint.setSelected(hasFocus);
                tv_user_info_des.setSelected(hasFocus);
                iv_vip.setSelected(hasFocus);
            }
        });
        rl_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // visitorBindStatus true opens the personal center; false means a visitor account,
                // for which the bind dialog is shown instead.
                if (visitorBindStatus()) {
                    UserMineDialog.showMineCenter(mContext);
                } else {
                    // 已登录游客  未登陆游客
                    new LoginVisitorBindDialog(getContext()).show();
                }

            }
        });

        // Starts the profile request during view setup; its response updates the header and the
        // wallet balance if the wallet entry already exists.
        getServerInfo();

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (!DensityUtil.isPhone(mContext)) {
                    rl_userinfo.setFocusableInTouchMode(true);

                }
                // Shows the cached profile at once, so the header is filled before the network
                // refresh from getServerInfo returns.
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if (ucUserInfo != null) {
                    initUserInfo(ucUserInfo);
                }
                UserLogoutObservable.getInstance().registerObserver(UserCenterDialog.this);
                showAnimation();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ACTION_RED_POINT);

                // Registered on every show; clearRegister unregisters it on every dismissal,
                // keeping the two calls paired.
                mContext.registerReceiver(messageRedPointReceiver, intentFilter);
                // Slides the QR panel in only when it is not already visible and
                // Guide2PhoneRuleBean.canShowQr() allows it.
                if (h5_cloud_qr_view.getVisibility() != View.VISIBLE && Guide2PhoneRuleBean.canShowQr()) {
                    showQrView();
                }

                // The VIP/remaining-time header only applies to stream apps with the float box
                // open.
                if (CloudUtil.isStreamApp() && FloatBoxManager.getIns().isFloatBoxOpen()) {
                    getVipInfo();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Undoes the onShow registrations, stops the QR panel, and clears the shared
                // instance so static helpers do not keep using a dismissed dialog.
                clearRegister();
                CopyBoardDialog.removeOnCloseListener(UserCenterDialog.this);
                h5_cloud_qr_view.stop();
                userCenterDialog = null;
            }
        });

    }

    /**
     * On phones it also resets the floating menu button. unregisterReceiver must follow a matching
     * registerReceiver, or Android throws IllegalArgumentException, which is why it runs only from
     * onDismiss after onShow.
     */
    public void clearRegister() {
        if (DensityUtil.isPhone(mContext)) {
            FloatMenuBtnWindow.resetFloatMenuBtn();
        }
        UserLogoutObservable.getInstance().unregisterObserver(this);
        mContext.unregisterReceiver(messageRedPointReceiver);
    }


    /**
     * Scales the view from one factor to another on both axes at once over 200 ms, using an
     * AnimatorSet so X and Y stay in step.
     */
    private void scaleAmination(View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleX", from, to);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", from, to);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(animatorY);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    @Override
    public int getBackGroundColor() {
        // Fully transparent, because alpha is 00; only the layout's own backgrounds are drawn.
        return Color.parseColor("#00000000");
    }

    @Override
    public void show() {
        // Calls super.show first, then rebuilds the entry models and their views. The badge
        // requests run after addItemsView, so the item-view fields their callbacks update are
        // already assigned for this build.
        super.show();
        setDatas();
        addItemsView();
        updateCoupon();
        updateGiftBag();
        checkNoticeMessage();
    }

    /**
     * Badge rule: one or more packages lights the gift entry and stores the count, for example 3
     * packages giving giftBagCenter 3. An empty or null list clears both. Nothing changes when the
     * gift entry is not in the main list.
     */
    private void updateGiftBag() {
        String userTk = InitInfo.getUserTk(mContext);
        String appId = String.valueOf(Launcher.mAppId);
        Api.getGiftPackageList(userTk, appId, new JsonCallback<List<GiftPackageBean>>() {
            @Override
            public void onError(Exception e) {
                LOG.e("JsonCallback", "get gift package has exception = " + e.getMessage());
            }

            @Override
            public void onResponse(List<GiftPackageBean> data) {
                LOG.i("devA", "gift bag center data : " + data);
                if (userCenterItemViewGift != null) {
                    if (data != null && data.size() > 0) {
                        giftBagCenter = data.size();
                        userCenterItemViewGift.showRedPoint();

                    } else {
                        giftBagCenter = 0;
                        userCenterItemViewGift.hideRedPoint();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds both entry lists from the channel config map, one case per config key. Each case
     * takes the title and description from the config, with a built-in default when they are
     * empty, and attaches a click action. The actions open the feature's dialog, report a UMEvent,
     * and often clear the badge through recordLastRPClickTime. Entries appear in the map's
     * iteration order.
     */
    private void setDatas() {
        mItems.clear();
        moreCenterItemList.clear();
        Map<String, MainConfig> map = MainConfigManager.getIns().getCurrentChannelOpenConfig(getContext());
        // With no config both lists stay empty, so addItemsView renders an empty menu.
        if (map == null || map.isEmpty()) {
            Log.i(TAG, "数据为空return");
            return;
        }

        // 同步功能 默认开始游标
        boolean hasShowSync = PreferenceUitl.getInstance(mContext).getBoolean(HAS_SHOW_SYNC, false);
        // hasShowSync is read once before the loop; the sync case saves it as true, so only the
        // first build ever focuses sync by default.
        for (Map.Entry<String, MainConfig> item : map.entrySet()) {
            final String key = item.getKey();
            final MainConfig onlineSwitch = item.getValue();
            Log.i(TAG, "在线参数:" + onlineSwitch.toString());
            CenterItemModel centerItemModel = null;
            // Keys without a case leave centerItemModel null, and the entry is dropped at the
            // placement step.
            switch (key) {
                case "wallet":
                    // A closed wallet switch only hides the entry on non-phone devices; on phones
                    // it is built whatever isOpen returns.
                    if (!onlineSwitch.isOpen() && !DensityUtil.isPhone(mContext)) break;
                    Log.d("devA", "setDatas: onlineSwitch.getTitle() ==" + onlineSwitch.getTitle());
                    String titleWallet;
                    if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                        titleWallet = "钱包";
                    } else {
                        titleWallet = onlineSwitch.getTitle();
                    }

                    String descWallet;
                    if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                        descWallet = "使用" + payDesc + "可以购买道具";
                    } else {
                        descWallet = onlineSwitch.getDescribe();
                    }
                    // Right-hand text is the cached balance plus the currency label, or empty
                    // without a cache. getServerInfo later overwrites it with the fresh balance.
                    String desc = "";
                    UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                    if (ucUserInfo != null) {
                        desc = MoneyFormat.formatMoney(ucUserInfo.getyCoin()) + payDesc;
                    }
                    centerItemModel = new CenterItemModel(R.drawable.uc_wallet_selector, titleWallet, descWallet, desc, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserCenterDialog.showWallet();
                            recordLastRPClickTime(v, key);
                            UMEvent.onEvent(mContext, "user_center_item_click", key);
                        }
                    });
                    // The WALLET type lets addItemsView find this entry's view for balance
                    // updates.
                    centerItemModel.setItemType(CenterItemType.WALLET);
                    break;
                case "coupon":
                    if (!onlineSwitch.isOpen() && !DensityUtil.isPhone(mContext)) break;
                    String title;
                    if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                        title = "代金券";
                    } else {
                        title = onlineSwitch.getTitle();
                    }

                    String desMail;
                    if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                        desMail = "代金券可抵扣现金购买游戏道具";
                    } else {
                        desMail = onlineSwitch.getDescribe();
                    }
                    centerItemModel = new CenterItemModel(R.drawable.uc_coupon_selector, title, desMail, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserCenterDialog.showCoupon();

                            // Keeps the badge lit while either coupon count is non-zero; only when
                            // both are zero does the click record its time and clear it.
                            if (existMallCoupon > 0 || existMineCoupon > 0) {
                                userCenterItemViewCoupon.showRedPoint();
                            } else {
                                recordLastRPClickTime(v, key);
                            }
                            UMEvent.onEvent(mContext, "user_center_item_click", key);
                        }
                    });
                    centerItemModel.setItemType(CenterItemType.MALL);
                    centerItemModel.setItemType(CenterItemType.MALL);
                    break;
                case "xiaoyGames":
                    LOG.i(TAG, "case xiao y games");
                    String titleXYGames;
                    if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                        titleXYGames = "更多游戏";
                    } else {
                        titleXYGames = onlineSwitch.getTitle();
                    }

                    String describeXYGames;
                    if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                        describeXYGames = "更多精彩游戏等你来战";
                    } else {
                        describeXYGames = onlineSwitch.getDescribe();
                    }
                    // This entry never calls recordLastRPClickTime, so a click does not clear any
                    // badge for it.
                    centerItemModel = new CenterItemModel(R.drawable.more_game_selector, titleXYGames, describeXYGames, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new UserMoreDialog(mContext).show();
                            UMEvent.onEvent(mContext, "user_center_item_click", key);

                        }
                    });

                    break;
                case "downPHGame":
                    String titleDownPHGame;
                    if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                        titleDownPHGame = "下载手机版";
                    } else {
                        titleDownPHGame = onlineSwitch.getTitle();
                    }
                    String describeDownPHGame;
                    if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                        describeDownPHGame = "随时随地 想玩就玩";
                    } else {
                        describeDownPHGame = onlineSwitch.getDescribe();
                    }
                    centerItemModel = new CenterItemModel(R.drawable.uc_download_pv, titleDownPHGame, describeDownPHGame, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The phone filter after the switch removes this entry, so it appears
                            // only on non-phone devices.
                            CountSyncWindow countSyncWindow = new CountSyncWindow(mContext);
                            countSyncWindow.show();
                            recordLastRPClickTime(v, key);
                            UMEvent.onEvent(mContext, "user_center_item_click", key);

                        }
                    });


                    break;


                case "webActivity":
                    String titleWeb;
                    if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                        titleWeb = "两元拼宝";
                    } else {
                        titleWeb = onlineSwitch.getTitle();
                    }
                    String descWeb;
                    if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                        descWeb = "两元小金刚、折扣元宝、话费京东卡等你来拼!";
                    } else {
                        descWeb = onlineSwitch.getDescribe();
                    }
                    centerItemModel = new CenterItemModel(R.drawable.uc_webmall, titleWeb, descWeb, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Returns early while a mall dialog from an earlier click is still
                            // showing, preventing stacked copies.
                            if (userMallDialog != null && userMallDialog.isShowing()) {
                                return;
                            }

                            userMallDialog = new UserMallDialog(mContext);
                            userMallDialog.show();
                            recordLastRPClickTime(v, key);
                            UMEvent.onEvent(mContext, "user_center_item_click", key);

                        }
                    });
                    break;
                case "points":
                    // Built only when SyncSwitch.isAllow accepts the config's allowed channels;
                    // otherwise the case leaves no model.
                    if (!SyncSwitch.isAllow(onlineSwitch.getAllowChannels())) {
                        break;
                    }
                    String titlePoint;
                    if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                        titlePoint = "每日任务";
                    } else {
                        titlePoint = onlineSwitch.getTitle();
                    }
                    String describePoint;
                    if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                        describePoint = "完成任务可以领取积分,积分可以兑换" + payDesc;
                    } else {
                        describePoint = onlineSwitch.getDescribe();
                    }
                    centerItemModel = new CenterItemModel(R.drawable.uc_score_selector, titlePoint, describePoint, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The orientation is read at click time, so a rotation after the build
                            // still opens the matching score dialog.
                            if (DeviceState.getOrientation(mContext) == ORIENTATION_PORTRAIT) {
                                new ScoreCenterPortraitDialog(mContext).show();
                            } else {
                                new ScoreCenterDialog(mContext).show();
                            }
                            recordLastRPClickTime(v, key);
                            UMEvent.onEvent(mContext, "user_center_item_click", key);

                        }
                    });
                    break;
                case "giftPackage":
                    if (!SyncSwitch.isAllow(onlineSwitch.getAllowChannels())) {
                        break;
                    }
                    String titleGiftPackage = null;
                    if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                        titleGiftPackage = "游戏礼包";
                    } else {
                        titleGiftPackage = onlineSwitch.getTitle();
                    }
                    String describeGiftPackage = null;
                    if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                        describeGiftPackage = "新福利来了，领取游戏礼包兑换游戏道具";
                    } else {
                        describeGiftPackage = onlineSwitch.getDescribe();
                    }
                    centerItemModel = new CenterItemModel(R.drawable.uc_gift_package_selector, titleGiftPackage, describeGiftPackage, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // While the server reports packages the badge stays lit; with zero
                            // packages the click records its time and clears it.
                            if (giftBagCenter > 0) {
                                userCenterItemViewGift.showRedPoint();
                            } else {
                                recordLastRPClickTime(v, key);
                            }
                            if (DeviceState.getOrientation(getContext()) == ORIENTATION_PORTRAIT) {
                                new GameGiftPackagePortraitDialog(mContext).show();
                            } else {
                                new GameGiftPackageDialog(mContext).show();
                            }
                            UMEvent.onEvent(mContext, "user_center_item_click", key);

                        }
                    });
                    break;

                case "meetacg":
                    String titleComic;
                    if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                        titleComic = "元旦399动漫大礼包";
                    } else {
                        titleComic = onlineSwitch.getTitle();
                    }
                    String descComic;
                    if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                        descComic = "迎新春、庆元旦，歪歪娘给你们送福利啦~";
                    } else {
                        descComic = onlineSwitch.getDescribe();
                    }
                    centerItemModel = new CenterItemModel(R.drawable.uc_comic_selector, titleComic, descComic, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Guards against stacking. The event is reported before the dialog is
                            // created, and no badge time is recorded.
                            if (userComicDialog != null && userComicDialog.isShowing()) {
                                return;
                            }
                            UMEvent.onEvent(mContext, "user_center_item_click", key);

                            userComicDialog = new UserComicDialog(mContext);
                            userComicDialog.show();
                        }
                    });
                    break;

                case "questionnaire":
                    if (!SyncSwitch.isAllow(onlineSwitch.getAllowChannels())) {
                        break;
                    }
                    String titleQuestionnaire;
                    if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                        titleQuestionnaire = "调查问卷";
                    } else {
                        titleQuestionnaire = onlineSwitch.getTitle();
                    }
                    String describeQuestionnaire;
                    if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                        describeQuestionnaire = "参与问卷领取" + payDesc;
                    } else {
                        describeQuestionnaire = onlineSwitch.getDescribe();
                    }
                    centerItemModel = new CenterItemModel(R.drawable.uc_questionnaire_selector,
                            titleQuestionnaire,
                            describeQuestionnaire,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // showQuestion loads the questionnaire state from the server
                                    // and chooses the window to open from its flag.
                                    showQuestion();
                                    UMEvent.onEvent(mContext, "user_center_item_click", key);
                                    recordLastRPClickTime(v, key);
                                }
                            });
                    break;

                case "downwhole":
                    // Stream apps only, with fixed texts, so the config title and description are
                    // ignored. dismiss is called directly, closing the user center without the
                    // slide-out animation.
                    if (CloudUtil.isStreamApp()) {
                        String titleDownwhole = "下载本地版";
                        String descDownwhole = "下载本地版获得更好游戏体验";
                        centerItemModel = new CenterItemModel(R.drawable.download_selector, titleDownwhole, descDownwhole, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new InstallDialog(getContext()).show();
                                dismiss();
                            }
                        });
                    }
                    break;
                case "cloud_gaming_membership":
                    if (CloudUtil.isStreamApp()) {
                        String titleMembership = "会员";
                        String descMembership = "成为会员畅玩云游戏";
                        centerItemModel = new CenterItemModel(R.drawable.membership_selector, titleMembership, descMembership, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CloudVipManager.getInstance().openVipMall();
                                dismiss();
                            }
                        });
                    }
                    break;

                case "switchResolution":
                    if (CloudUtil.isStreamApp()) {
                        // When a presenter exists but its stream is not playing yet the entry is
                        // skipped; with no presenter at all it is still built.
                        if (Launcher.presenter != null && !Launcher.presenter.isStreamPlaying()) {
                            LOG.i(TAG, "播流还未开始");
                            break;
                        }
                        String titleResolution = "画质调整";
                        String descResolution = "清晰度调整";
                        centerItemModel = new CenterItemModel(R.drawable.resolution_selector, titleResolution, descResolution, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new ResolutionSelectDialog(getContext()).show();
                                dismiss();
                            }
                        });
                    }
                    break;

                case "sync":
                    String titleSync;
                    if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                        titleSync = "同步账号到手机";
                    } else {
                        titleSync = onlineSwitch.getTitle();
                    }
                    String describeSync;
                    if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                        describeSync = "手机、电视同一账号";
                    } else {
                        describeSync = onlineSwitch.getDescribe();
                    }
                    centerItemModel = new CenterItemModel(R.drawable.uc_sync_selector, titleSync, describeSync, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyEventInvocationHandler.onMenuClickedUserCenter();
                            recordLastRPClickTime(v, key);
                            UMEvent.onEvent(mContext, "user_center_item_click", key);

                        }
                    });
                    // Gives the sync entry initial focus on the first build only, and persists the
                    // flag at once, so a build that is never shown still counts.
                    if (!hasShowSync) {
                        centerItemModel.setDefaultFocuse(true);
                        PreferenceUitl.getInstance(mContext).saveBoolean(HAS_SHOW_SYNC, true);
                    }
                    break;

                case "messageBox":
                    String noticeTitle;
                    if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                        noticeTitle = "消息";
                    } else {
                        noticeTitle = onlineSwitch.getTitle();
                    }
                    String noticeDesc;
                    if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                        noticeDesc = "福利、活动、公告都可以从这里获取喔~";
                    } else {
                        noticeDesc = onlineSwitch.getDescribe();
                    }
                    centerItemModel = new CenterItemModel(R.drawable.uc_message_selector, noticeTitle, noticeDesc, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a user token the click does nothing; the check reads the
                            // context of the shared instance.
                            if (!InitInfo.isHasTk(userCenterDialog.mContext)) {
                                return;
                            }
                            UMEvent.onEvent(mContext, "user_center_item_click", key);
                            NoticeMessageDialog noticeMessageDialog = new NoticeMessageDialog(mContext);
                            noticeMessageDialog.show();
                        }
                    });
                    break;


                case "FAQ":
                    String titleQA;
                    if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                        titleQA = "常见问题";
                    } else {
                        titleQA = onlineSwitch.getTitle();
                    }
                    String descQA;
                    if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                        descQA = "疑难杂症不求人";
                    } else {
                        descQA = onlineSwitch.getDescribe();
                    }
                    centerItemModel = new CenterItemModel(R.drawable.uc_question_selector, titleQA, descQA,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserQuestionDialog questionDialog = new UserQuestionDialog(mContext);
                                    questionDialog.show();
                                    recordLastRPClickTime(v, key);
                                    UMEvent.onEvent(mContext, "user_center_item_click", key);

                                }
                            });
                    break;

                case "share":
                    // Built only when the device is a phone and the allowed-channel check passes;
                    // either condition failing skips it.
                    if (!(DensityUtil.isPhone(mContext) && SyncSwitch
                            .isAllow(onlineSwitch.getAllowChannels()))) {
                        break;
                    }

                    String titleShareXY;
                    if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                        titleShareXY = "呼朋唤友，福利共享！";
                    } else {
                        titleShareXY = onlineSwitch.getTitle();
                    }
                    String descShareXY;
                    if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                        descShareXY = "呼朋唤友，福利共享！一起来战！";
                    } else {
                        descShareXY = onlineSwitch.getDescribe();
                    }
                    centerItemModel = new CenterItemModel(R.drawable.uc_share_xy_selector, titleShareXY,
                            descShareXY, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareDialog shareDialog = new ShareDialog(mContext);
                            shareDialog.show();
                            UMEvent.onEvent(mContext, "user_center_item_click", key);

                        }
                    });
                    break;

                case "help":
                    // Skipped when DatConfigManager has no service QR configured, since the
                    // service window would have nothing to show.
                    if (TextUtils.isEmpty(DatConfigManager.getInstance().getServiceQQQr())) {
                        break;
                    }
                    String titleService;
                    if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                        titleService = "客服QQ";
                    } else {
                        titleService = onlineSwitch.getTitle();
                    }
                    String describeService;
                    if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                        describeService = "有任何问题都可以联系客服MM的";
                    } else {
                        describeService = onlineSwitch.getDescribe();
                    }
                    centerItemModel = new CenterItemModel(R.drawable.uc_qq_selector, titleService, describeService, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openQQService();
                            recordLastRPClickTime(v, key);
                            UMEvent.onEvent(mContext, "user_center_item_click", key);

                        }
                    });
                    break;
                // The braces give this case its own scope for its locals.
                case "gameBooster": {
                    String titleBooster;
                    if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                        titleBooster = "游戏加速";
                    } else {
                        titleBooster = onlineSwitch.getTitle();
                    }
                    String descBooster;
                    if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                        descBooster = "超级倍速 快人一步";
                    } else {
                        descBooster = onlineSwitch.getDescribe();
                    }
                    centerItemModel = new CenterItemModel(R.drawable.uc_speed_selector, titleBooster, descBooster, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new GameBoosterWindow(getContext()).show();
                            dismiss();
                        }
                    });
                    break;
                }
                case "moreGames":
                    String titleMoreGame;
                    // Falls back to the subject name so the entry is never titleless.
                    if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                        //避免服务端未下发文案
                        titleMoreGame = SubjectManager.getInstance().getSubjectName();
                    } else {
                        titleMoreGame = onlineSwitch.getTitle();
                    }
                    String describeMoreGame;
                    if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                        describeMoreGame = "";
                    } else {
                        describeMoreGame = onlineSwitch.getDescribe();
                    }
                    centerItemModel = new CenterItemModel(R.drawable.uc_more_game_selector, titleMoreGame,
                            describeMoreGame, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "onClick: " + onlineSwitch.getDownloadUrl()
                                    + "title" + onlineSwitch.getTitle());
                            // On phones with a download URL it opens the URL in a browsable VIEW
                            // activity. FLAG_ACTIVITY_NEW_TASK is set because the context may not
                            // be an activity. Launch failures, such as no handler, are caught and
                            // printed. Otherwise the download window is shown with the whole
                            // config.
                            if (DensityUtil.isPhone(mContext)
                                    && !TextUtils.isEmpty(onlineSwitch.getDownloadUrl())) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    intent.addCategory("android.intent.category.BROWSABLE");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri = Uri.parse(onlineSwitch.getDownloadUrl().trim());
                                    intent.setData(uri);
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                MoreGameToDownWindow moreGameToDownWindow = new MoreGameToDownWindow(mContext);
                                moreGameToDownWindow.setOnlineSwitch(onlineSwitch);
                                moreGameToDownWindow.show();
                            }
                            recordLastRPClickTime(v, key);

                            // Reports the fixed value "yfans" instead of the config key used by
                            // the other entries.
                            UMEvent.onEvent(mContext, "user_center_item_click", "yfans");

                        }
                    });
                    centerItemModel.setRecomm(onlineSwitch.getRecomm());
                    centerItemModel.setRecommImg(onlineSwitch.getRecommImg());



                    break;

                case "counterPartHangUp":
                    // This key is recognised but deliberately produces no entry.
                    break;
            }

            if (!TextUtils.isEmpty(key) && centerItemModel != null) {
                // The tag is the config key. addItemsView, checkNoticeMessage and
                // setMoreCenterItemListStatus find entries by it.
                centerItemModel.setTag(key);
            }

            int size = mItems.size();

            // On phones, downPHGame and sync entries, untagged entries and missing models are all
            // dropped before placement.
            if (DensityUtil.isPhone(mContext)) {
                if (centerItemModel == null || centerItemModel.getTag() == null || centerItemModel.getTag().equalsIgnoreCase("downPHGame") || centerItemModel.getTag().equalsIgnoreCase("sync")) {
                    centerItemModel = null;
                }
            }

            // Placement by current main-list size: under four the entry goes to the main list. At
            // exactly four a "more" entry is appended first and this entry goes to the overflow
            // list. Above four it goes to the overflow list. For seven accepted entries A to G,
            // the main list becomes A, B, C, D, more and the overflow list E, F, G.
            if (centerItemModel != null) {
                if (size < 4) {
                    mItems.add(centerItemModel);
                } else if (size == 4) {
                    String tittleMore = "更多";
                    String descMore = "更多功能来这里";
                    CenterItemModel itemModel = new CenterItemModel(R.drawable.uc_more_selector, tittleMore,
                            descMore, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog type follows the orientation at click time, and both
                            // receive the moreCenterItemList reference.
                            if (DeviceState.getOrientation(mContext) == ORIENTATION_PORTRAIT) {
                                moreListDialog = new UserMoreListPortraitDialog(mContext);
                                moreListDialog.setMoreCenterItemList(moreCenterItemList);
                                moreListDialog.show();
                            } else {

                                moreListLandscapeDialog = new UserMoreListDialog(mContext);
                                moreListLandscapeDialog.setOnMoreDissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                    }
                                });
                                moreListLandscapeDialog.setMoreCenterItemList(moreCenterItemList);
                                moreListLandscapeDialog.show();

                            }

                        }
                    });

                    mItems.add(itemModel);

                    moreCenterItemList.add(centerItemModel);

                } else if (size > 4) {
                    moreCenterItemList.add(centerItemModel);
                }
            }

        }
    }

    /**
     * Adds to the front of the overflow list once the main list has more than four entries;
     * otherwise it appends to the main list. At exactly four it makes the main list five long
     * without a "more" entry.
     */
    private void addToList(CenterItemModel centerItemMod) {
        if (mItems.size() > 4) {
            moreCenterItemList.add(0, centerItemMod);
        } else {
            mItems.add(centerItemMod);
        }
    }


    private void recordLastRPClickTime(View v, String key) {
        // Only keys present in FloatMenuBtnWindow.map are handled. The map's value is saved under
        // the key, the floating button's badge is refreshed, and the clicked entry's badge is
        // hidden. Any other key changes nothing.
        if (FloatMenuBtnWindow.map.containsKey(key)) {
            PreferenceUitl.getInstance(mContext).saveInt(key, FloatMenuBtnWindow.map.get(key));
            FloatMenuBtnWindow.updateRedPointUi(mContext);
            if (v instanceof UserCenterItemView) {
                UserCenterItemView userCenterItemView = (UserCenterItemView) v;
                userCenterItemView.hideRedPoint();
            }
        }
    }

    private static void showGuideToast() {
        // Shows the download-phone-version hint only when the SDK uses channel payment on a device
        // that DensityUtil does not report as a phone.
        if (XYSDK.getInstance().isUseChannelPay() && !(DensityUtil.isPhone(null))) {
            ToastUtil.getInstance(userCenterDialog.mContext).makeText("下载手机版可使用" + payDesc + "和代金券");
        }
    }

    /**
     * Static and reads userCenterDialog.mContext, so it needs a live user center. It returns while
     * a wallet dialog is showing or when there is no user token; otherwise it shows the hint toast
     * and opens a new wallet dialog.
     */
    public static void showWallet() {
        if (walletDialog != null && walletDialog.isShowing()) {
            return;
        }

        if (!InitInfo.isHasTk(userCenterDialog.mContext)) {
            return;
        }

        showGuideToast();

        walletDialog = new UserWalletDialog(userCenterDialog.mContext);
        walletDialog.show();
    }

    public static void showCoupon() {

        // Portrait and landscape coupon malls are tracked in separate fields, so each orientation
        // only guards against its own open copy.
        if (DeviceState.getOrientation(userCenterDialog.mContext) == ORIENTATION_PORTRAIT) {
            if (userCouponMallPortrait != null && userCouponMallPortrait.isShowing()) {
                return;
            }
            if (!InitInfo.isHasTk(userCenterDialog.mContext)) {
                return;
            }
            showGuideToast();
            userCouponMallPortrait = new UserCouponMallPortrait(userCenterDialog.mContext);
            userCouponMallPortrait.show();
        } else {
            if (userCouponMall != null && userCouponMall.isShowing()) {
                return;
            }
            if (!InitInfo.isHasTk(userCenterDialog.mContext)) {
                return;
            }
            showGuideToast();
            userCouponMall = new UserCouponMall(userCenterDialog.mContext);
            userCouponMall.show();
        }

    }

    /**
     * The loading view stays up until either callback. Flag "1" opens the reward window and
     * dismisses the user center. Flag "2" only shows a toast and keeps the user center open. Any
     * other flag opens the questionnaire and dismisses.
     */
    public void showQuestion() {
        showLoadingView();
        String userTk = InitInfo.getUserTk(getContext());
        Api.getQuestionInfo(userTk, new JsonCallback<Questionnaire>() {

            @Override
            public void onError(Exception e) {
                hideLoadingView();
            }

            @Override
            public void onResponse(Questionnaire questionnaire) {
                hideLoadingView();
                if ("1".equals(questionnaire.getFlag())) {
                    //已经答完问卷之后，问卷领取逻辑
                    QuestionGiftWindow giftWindow = new QuestionGiftWindow(mContext,
                            questionnaire.getsQuestionnaireId());
                    giftWindow.setYCoin(questionnaire.getYCount());
                    giftWindow.show();
                    dismiss();
                } else if ("2".equals(questionnaire.getFlag())) {
                    ToastUtil.getInstance(mContext).makeText("您已参与过此次问卷");
                } else {
                    //没有完成问卷
                    QuestionnaireWindow questionnaireWindow = new QuestionnaireWindow(mContext,
                            questionnaire);
                    questionnaireWindow.setYCoin(questionnaire.getYCount());
                    questionnaireWindow.show();
                    dismiss();
                }
            }
        });
    }

    public boolean isWalletOpen() {
        return MainConfigManager.getIns().isConfigOpen(getContext(), "wallet");
    }

    /**
     * Replaces all child views with one item view per model, each followed by a divider, so five
     * models give ten children. It also captures the views that the badge and balance updates
     * need.
     */
    private void addItemsView() {
        View focusView = null;
        layout_user_center.removeAllViews();
        for (int i = 0; i < mItems.size(); i++) {
            final CenterItemModel model = mItems.get(i);
            UserCenterItemView userCenterItemView = new UserCenterItemView(mContext);
            userCenterItemView.setCenterItemModel(model);
            userCenterItemView.setFocusable(true);
            layout_user_center.addView(userCenterItemView);

            View view = new View(mContext);
            PercentLinearLayout.LayoutParams layoutParams = new PercentLinearLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.color.pay_bg_color);
            layout_user_center.addView(view);
            // Default focus applies only on non-phone devices, where the view is made focusable in
            // touch mode first.
            if (model.isDefaultFocuse()) {
                if (!DensityUtil.isPhone(mContext)) {
                    userCenterItemView.setFocusableInTouchMode(true);
                    focusView = userCenterItemView;
                }
            }

            if (model.getItemType() != null && model.getItemType() == CenterItemType.WALLET) {
                this.userCenterItemViewWallet = userCenterItemView;
            }

            if (model.getTag() != null && model.getTag().equals("messageBox")) {
                messageBoxItemView = userCenterItemView;
            }

            if (model.getTag() != null && model.getTag().equals("points")) {
                userCenterItemScore = userCenterItemView;
            }

            if (model.getTag() != null && "coupon".equals(model.getTag())) {
                userCenterItemViewCoupon = userCenterItemView;
            }

            if (model.getTag() != null && "giftPackage".equals(model.getTag())) {
                userCenterItemViewGift = userCenterItemView;
            }

            // Entries tagged h5_cloud forward focus changes to their model.
            if (model.getTag() != null && model.getTag().equals("h5_cloud")) {
                userCenterItemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        model.onFocusChange(hasFocus);
                    }
                });
            }

        }


        // Focus is requested after every view is attached, and only if some model asked for it.
        if (focusView != null) {
            focusView.requestFocus();
        }
    }

    public void getServerInfo() {
        String userTk = InitInfo.getUserTk(mContext);
        // Without a token there is no request; the header shows the default icon and the visitor
        // greeting.
        if (TextUtils.isEmpty(userTk)) {
            iv_icon.setImageResource(R.drawable.uc_default_icon);
            tv_user_name.setText("Hi,游客");
        } else {
            Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
                @Override
                public void onError(Exception e) {
                    LOG.i("JsonCallback", e.getMessage());
                }

                @Override
                public void onResponse(UCUserInfo data) {
                    LOG.i(TAG, data.toString());
                    // The response is cached before the header is updated, so later reads such as
                    // onShow and setDatas get the fresh profile.
                    UCUserInfo.saveCache(mContext, data);
                    initUserInfo(data);

                    // The balance is rewritten only when the wallet entry exists in the main list
                    // and its switch is open.
                    if (userCenterItemViewWallet != null && isWalletOpen()) {
                        LOG.i("更新y币金额", MoneyFormat.formatMoney(data.getyCoin()) + "y币");
                        userCenterItemViewWallet.updateRightDesc(MoneyFormat.formatMoney(data.getyCoin()) + payDesc);
                    }
                    // Other UserInfoChangeObservable observers get the same fresh profile.
                    UserInfoChangeObservable.getInstance().notifyChanged(data);

                }
            });
        }
    }

    private void openQQService() {
        CustomServiceWindow csWindow = new CustomServiceWindow(mContext);
        csWindow.show();
    }


    private void initUserInfo(UCUserInfo data) {
        String head = data.getHeadPortrait();
        String nickName = data.getNickName();
        LOG.i(TAG, "head:" + head);
        // Glide is bound to the application context, so the image request is not tied to this
        // dialog's lifecycle.
        Glide.with(getContext().getApplicationContext())
                .load(head)
                .centerCrop()
                .into(iv_icon);
        tv_user_name.setText(nickName);
    }

    private void updateCoupon() {
        // couponHint first clears the badge and both counts. Each of the two requests can then
        // light it again, so either list having coupons is enough.
        couponHint();
        Api.getCouponBeanList(mContext, Launcher.mChannel,
                String.valueOf(Launcher.mAppId), 1, 10, new JsonCallback<List<CouponBean>>() {
                    @Override
                    public void onError(Exception e) {
                        hideLoadingView();
                        Log.d("devA", "  center coupon data onError:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(List<CouponBean> data) {
                        hideLoadingView();
                        LOG.i("devA", "lv_coupon data size :" + (data == null ? 0 : data.size()));
                        if (userCenterItemViewCoupon != null) {
                            if (data != null && data.size() > 0) {
                                existMallCoupon = data.size();
                                userCenterItemViewCoupon.showRedPoint();
                            }
                        }

                    }
                });
        Api.getMineCouponLists(mContext, 1, 10, new JsonCallback<List<MineCoupon>>() {
            @Override
            public void onError(Exception e) {

                hideLoadingView();
                Log.d("devA", " mine coupon onError: " + e.getMessage());
            }

            @Override
            public void onResponse(List<MineCoupon> data) {

                hideLoadingView();
                LOG.i("devA", "lv_mine data size:" + (data == null ? 0 : data.size()));
                if (userCenterItemViewCoupon != null) {
                    if (data != null && data.size() > 0) {
                        // A mine coupon counts only when some item's flag equals "Y", ignoring
                        // case. The stored count is then the whole list size, for example 3 for a
                        // list of three with one "Y".
                        for (int i = 0; i < data.size(); i++) {
                            MineCoupon mineCoupon = data.get(i);
                            if (mineCoupon.getCouponFlag().equalsIgnoreCase("Y")) {
                                existMineCoupon = data.size();
                                userCenterItemViewCoupon.showRedPoint();
                            }
                        }
                    }
                }

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back or menu on key-down starts the animated dismissal; the event is still passed to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                dismissUserCenter();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down whose raw X lies past 43% of the screen width dismisses. With a width of
        // 1920 the threshold is 825, so a touch at x 900 closes the dialog and one at x 800 does
        // not.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getRawX();

            if (x > (int) (screenWidth * 0.43)) {
                dismissUserCenter();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void userLogout() {
        if (DeviceState.getOrientation(mContext) == ORIENTATION_PORTRAIT) {
            if (moreListDialog != null) {
                moreListDialog.dismiss();
            }
        } else {
            if (moreListLandscapeDialog != null) {
                moreListLandscapeDialog.dismiss();

            }
        }
        dismiss();
    }

    private void showAnimation() {
        // Slides the menu in from one menu-width left of its place to 0 over 300 ms, making it
        // visible when the animation starts.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ll_left_menu, "translationX",
                -ll_left_menu.getWidth(), 0);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ll_left_menu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    private void hideAnimation() {
        // The reverse slide. At the end the menu becomes invisible and dismiss runs, which
        // triggers onDismiss.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ll_left_menu, "translationX", 0, -ll_left_menu.getWidth());
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                ll_left_menu.setVisibility(View.INVISIBLE);
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    private void showQrView() {
        // Slides the QR panel in from the right by its own width; the panel's start() runs only
        // after the slide ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(h5_cloud_qr_view, "translationX", h5_cloud_qr_view.getWidth(), 0);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                h5_cloud_qr_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                h5_cloud_qr_view.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    public void hideQrView() {
        // Does nothing unless the panel is visible. The panel is hidden at the end of the slide,
        // and onDismiss stops it.
        if (h5_cloud_qr_view.getVisibility() == View.VISIBLE) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(h5_cloud_qr_view, "translationX", 0, h5_cloud_qr_view.getWidth());
            objectAnimator.setDuration(300);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    h5_cloud_qr_view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator.start();
        }
    }

    /**
     * 用户展示用户剩余可游戏时长
     *
     * @param context
     */
    public static void showUserCenterAvailableTime(Context context) {
        if (Launcher.getInstance().getContext() == null) {
            return;
        }
        if (Launcher.getInstance().getContext().isFinishing()) {
            return;
        }
        if (userCenterDialog == null) {
            userCenterDialog = new UserCenterDialog(context);
        }

        if (!userCenterDialog.isShowing() && !Launcher.getInstance().getContext().isFinishing()) {
            userCenterDialog.show();
        }
    }

    @Override
    public void close() {
        // Invoked as the CopyBoardDialog close listener; it hides the user center through the
        // animated path only while it is showing.
        if (isShowing()) {
            dismissUserCenter();
        }
    }

    public void couponHint() {
        Log.d("devA", " coupon hint data size zero");
        // Resets nothing until the coupon entry view exists in the main list.
        if (userCenterItemViewCoupon != null) {
            existMineCoupon = 0;
            existMallCoupon = 0;
            userCenterItemViewCoupon.hideRedPoint();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window regains focus, for example after a sub-dialog closes. It
        // refreshes the coupon, gift and notice badges and the cached profile, then sets the
        // header for visitor state. Every branch leaves iv_red_point GONE.
        if (hasFocus) {
            updateCoupon();
            updateGiftBag();
            getServerInfoData();

            checkNoticeMessage();
            final UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
            // Bound accounts show the nickname and hide the visitor hint; visitors get the hint in
            // place of the name.
            if (visitorBindStatus()) {
                if (DatConfigManager.getInstance().improveInfomation()) {
                    if (ucUserInfo != null && ucUserInfo.getIsReceiveGiftBag() != 1) {
                        iv_red_point.setVisibility(View.GONE);
                    } else {
                        iv_red_point.setVisibility(View.GONE);
                    }
                }

                tv_user_name.setVisibility(View.VISIBLE);
                tv_visitor_hint.setVisibility(View.GONE);

            } else {
                tv_user_name.setVisibility(View.INVISIBLE);
                iv_red_point.setVisibility(View.GONE);
                tv_visitor_hint.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 游客或者切换账号的账号状态
     */
    public boolean visitorBindStatus() {
        // True when any of the three RecordStatusUtil checks holds: the visitor status flag,
        // isVisitor, or the account not being normal.
        return RecordStatusUtil.getInstance().getVisitorStatus() ||
                RecordStatusUtil.getInstance().isVisitor() || !RecordStatusUtil.getInstance().isNormal();
    }

    // 获取用户服务端数据 最新的剩余信息
    public void getServerInfoData() {
        // Unlike getServerInfo, this refresh only updates the cache and notifies observers; the
        // header is left alone.
        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo data) {
                LOG.i(TAG, data.toString());
                UCUserInfo.saveCache(mContext, data);
                UserInfoChangeObservable.getInstance().notifyChanged(data);
            }
        });
    }

    /**
     * Sends nothing without a login and its init info. The try only catches exceptions thrown
     * while the request is being set up; callback errors are logged through onError.
     */
    public void checkNoticeMessage() {
        try {
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            if (userLogin != null
                    && userLogin.getInitInfo() != null) {
                Api.checkNoticeMessageListStatus(String.valueOf(Launcher.mAppId),
                        userLogin.getInitInfo().getXyCloudUserName(),
                        new JsonCallback<NoticeMessageResult>() {
                            @Override
                            public void onError(Exception e) {
                                LOG.i("JsonCallback", e.getMessage());
                            }

                            @Override
                            public void onResponse(NoticeMessageResult data) {

                                if (data != null) {
                                    LOG.i(TAG + "1", data.toString());
                                    boolean hasUnread = false;
                                    // One or more unread messages counts as unread, for example 2
                                    // gives true and 0 gives false.
                                    if (data.haveUnRead >= 1) {
                                        hasUnread = true;
                                    } else {
                                        hasUnread = false;
                                    }

                                    // Updates the messageBox view when it is in the main list;
                                    // otherwise it marks the matching overflow model so the "more"
                                    // list can show the badge. The floating button's badge is set
                                    // either way.
                                    if (messageBoxItemView != null) {
                                        if (hasUnread) {
                                            messageBoxItemView.showRedPoint();
                                        } else {
                                            messageBoxItemView.hideRedPoint();
                                        }

                                    } else {
                                        setMoreCenterItemListStatus(hasUnread, "messageBox");
                                    }
                                    FloatMenuBtnWindow.showRedPoint(getContext(), data.haveUnRead < 1 ? false : true);
                                }
                            }
                        });

            }
        } catch (Exception e) {
            LOG.CC("checkNoticeMessage" + e.getMessage());
        }

    }

    /**
     * Sets the badge flag on the first overflow entry whose tag equals the key and stops there;
     * when no entry matches nothing changes.
     */
    public void setMoreCenterItemListStatus(boolean showRedPoint, String key) {
        for (int i = 0; i < moreCenterItemList.size(); i++) {
            if (moreCenterItemList.get(i).getTag().equals(key)) {
                moreCenterItemList.get(i).setShowRedPoint(showRedPoint);
                break;
            }
        }

    }


}
