/*
 * A personal-center dialog that shows the current user's account state and opens the child dialogs
 * that edit it. showMineCenter lazily builds a single static instance and shows it, and initView
 * wires every item row to onItemClick. Each time the dialog is shown, it fills its rows from the
 * cached UCUserInfo merged with a real-name lookup, and registers itself with
 * UserInfoChangeObservable; dismissing unregisters it. getServerInfo re-fetches the user info,
 * saves it to the cache and broadcasts it, so onChanged repaints the rows through initUserInfo
 * while the dialog is visible. For stream apps with the float box open, the header shows either
 * the VIP expiry or the remaining play time.
 */
package com.lordalia.stvgamesdk.plugin.minemoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RadioGroup;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.bean.RealInfo;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.InfoChange;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.v.dialog.CompleteUserInfoDialog;
import com.lordalia.stvgamesdk.plugin.widgets.NewRadioButton;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.UserMineItem;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.BindPhoneTipsDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificatedDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.GiftCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.PhoneConfirmDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserAddQQDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterIconDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserChangeNickNameDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;
import com.lordalia.stvgamesdk.plugin.windows.UserReBindDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserRePWDDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserWalletDialog;

import java.util.Date;

/**
 * 我的个人中心
 */
public class UserMineDialog extends BaseDialog implements UserMineItem.OnItemClickListener, InfoChange {
    private static final String TAG = "UserMineDialog";
    /**
     * Shared instance reused by showMineCenter and dismissMCImmediately; it keeps the Context
     * passed on first creation.
     */
    private static UserMineDialog userMineDialog;
    /**
     * Starts false, so the first onWindowFocusChanged call only sets it and skips the refresh; it
     * is never cleared, so every later focus gain of this instance triggers getServerInfo.
     */
    private boolean isShowWindow = false;


    /**
     * Preference key for the auto-login flag; every read here passes true as the default, so an
     * unset key counts as enabled.
     */
    public static final String SWITCH_AOTU_LOGIN = "isAotuLogin";


    private int screenWidth;

    /**
     * 左边栏的控件
     */
    private static PercentLinearLayout ll_left_mine;
    /**
     * Item rows of the left column; most of them route clicks to onItemClick by view id, but
     * rl_userid gets no listener and only supplies its right text.
     */
    private UserMineItem rl_pc, rl_nickname, rl_modify_pwd, rl_userid, rl_bind_phone, rl_authen, rl_add_qq, rl_complete_info,
    		rl_receive_gift_pack, rl_coupon, rl_wollet,rl_vip;
    private RadioGroup rg_group;
    private NewRadioButton rb_open, rb_close;
    private CompleteUserInfoDialog mComInfoDialog;
    /**
     * Header view that holds the nickname, avatar, ID label and the VIP or remaining-time lines.
     */
    private MineLeftLayout mineLeftLayout;
    private PercentRelativeLayout rl_switch;
    private Button bt_auto_swith;


    //切换头像/昵称/添加QQ/修改密码
    private UserCenterIconDialog iconDialog;
    private UserChangeNickNameDialog nickNameDialog;
    private UserAddQQDialog addQQDialog;
    private PhoneConfirmDialog phoneConfirmDialog;
    private UserRePWDDialog rePWDDialog;
    private BindPhoneTipsDialog phoneTipsDialog;
    private UserReBindDialog userReBindDialog;

    /**
     * - 账号是否已经认证
     * - 账号是否已经设置密码
     * - 手机是否已经绑定
     */
    private boolean isAuthed;
    /**
     * Both are set by initUserInfo and decide which dialog showRePWDDialog and showReBindDialog
     * open; lastPhoneNumber keeps the last non-empty phone seen and is not cleared when the phone
     * becomes empty.
     */
    private boolean isHasSetPwd, isBinded;
    private String lastPhoneNumber;


    /**
     * Filled from the real-name response in onShow and handed to CertificatedDialog; identity is
     * also overwritten by initUserInfo when the account counts as authenticated.
     */
    private String realName; // 真实姓名
    private String identity; // 身份证号


    private UserWalletDialog walletDialog;


    private UserCouponMall userCouponMall;


    /**
     * Only the screen width is recorded here; the focus listener added below just logs focus
     * moves.
     */
    public UserMineDialog(@NonNull Context context) {
        super(context);
        int[] screenSize = DisplayHelper.getRealScreenSize(context);
        screenWidth = screenSize[0];

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                LOG.i(TAG,"oldFocus:"+oldFocus+" newFocus:"+newFocus);
            }
        });
    }

    @Override
    public int getLayout() {
        // Picks the portrait layout when the device reports portrait orientation, else the
        // landscape layout; both layouts must contain every view id that initView looks up.
        return DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_user_mine_dialog_portrait : R.layout.layout_user_mine_dialog;
    }

    @Override
    public void initView(View rooView) {
        ll_left_mine = (PercentLinearLayout) rooView.findViewById(R.id.ll_left_mine);
        /** 左边栏 */
        rl_vip = (UserMineItem) rooView.findViewById(R.id.rl_vip);
        rl_vip.setOnItemClickListener(rl_vip, this);
        rl_vip.setBackgroundResource(R.drawable.mine_item_cloud_vip_selector);
        rl_vip.setRightArrow(R.drawable.icon_cloud_vip_right_arrow);
        // The VIP row is only made visible for stream apps; otherwise it stays in whatever
        // visibility the layout gives it.
        if (CloudUtil.isStreamApp()) {
            rl_vip.setVisibility(View.VISIBLE);
        }

        rl_pc = (UserMineItem) rooView.findViewById(R.id.rl_pc);
        rl_pc.setOnItemClickListener(rl_pc, this);
        rl_nickname = (UserMineItem) rooView.findViewById(R.id.rl_nickname);
        rl_nickname.setOnItemClickListener(rl_nickname, this);
        rl_userid = (UserMineItem) rooView.findViewById(R.id.rl_userid);
        rl_modify_pwd = (UserMineItem) rooView.findViewById(R.id.rl_modify_pwd);
        rl_modify_pwd.setOnItemClickListener(rl_modify_pwd, this);
        rl_add_qq = (UserMineItem) rooView.findViewById(R.id.rl_add_qq);
        rl_add_qq.setOnItemClickListener(rl_add_qq, this);
        rl_bind_phone = (UserMineItem) rooView.findViewById(R.id.rl_bind_phone);
        rl_bind_phone.setOnItemClickListener(rl_bind_phone, this);
        rl_wollet = (UserMineItem) rooView.findViewById(R.id.rl_wollet);
        rl_wollet.setOnItemClickListener(rl_wollet,this);
        rl_coupon = (UserMineItem) rooView.findViewById(R.id.rl_coupon);
        rl_coupon.setOnItemClickListener(rl_coupon,this);
        rl_authen = (UserMineItem) rooView.findViewById(R.id.rl_authen);
        rl_authen.setOnItemClickListener(rl_authen, this);
        rl_complete_info = (UserMineItem) rooView.findViewById(R.id.rl_complete_info);
        rl_complete_info.setOnItemClickListener(rl_complete_info, this);
        rl_receive_gift_pack = (UserMineItem) rooView.findViewById(R.id.rl_receive_gift_pack);

        rl_receive_gift_pack.setOnItemClickListener(rl_receive_gift_pack,this);
        rl_switch = (PercentRelativeLayout) rooView.findViewById(R.id.rl_switch);
        rb_open = (NewRadioButton) rooView.findViewById(R.id.rb_open);
        rb_close = (NewRadioButton) rooView.findViewById(R.id.rb_close);
        rg_group = (RadioGroup) rooView.findViewById(R.id.rg_group);

        mineLeftLayout = (MineLeftLayout) rooView.findViewById(R.id.rl_mine_left_layout);

        bt_auto_swith = (Button) rooView.findViewById(R.id.bt_auto_swith);


        // 未开启完善信息时隐藏领取礼包项，并让完善信息项获得焦点
        if(!DatConfigManager.getInstance().improveInfomation()){
            rl_receive_gift_pack.setVisibility(View.GONE);
            // On devices that DensityUtil does not class as phones, focus has to be placed
            // explicitly so remote or key navigation starts on a visible row.
            if (!DensityUtil.isPhone(mContext)) {
                rl_complete_info.setFocusable(true);
                rl_complete_info.setFocusableInTouchMode(true);
                rl_complete_info.requestFocus();
            }
        }

        // Tapping the switch area flips the stored flag: if it reads true (or is unset), it shows
        // the off drawable, checks rb_close and saves false; otherwise the reverse.
        rl_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = PreferenceUitl.getInstance(mContext).getBoolean(SWITCH_AOTU_LOGIN,true);
                // 开
                if (isOpen) {
                    bt_auto_swith.setBackgroundResource(R.drawable.switch_off);
                    rb_close.setChecked(true);
                    PreferenceUitl.getInstance(mContext).saveBoolean(SWITCH_AOTU_LOGIN,false);
                } else {
                    // 关
                    bt_auto_swith.setBackgroundResource(R.drawable.switch_on);
                    rb_open.setChecked(true);
                    PreferenceUitl.getInstance(mContext).saveBoolean(SWITCH_AOTU_LOGIN,true);
                }
            }
        });
        // Saves the flag from whichever radio button is checked, so setChecked calls made in the
        // click handler and in initUserInfo also write the preference again with the same value.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_open) {
                    PreferenceUitl.getInstance(mContext).saveBoolean(SWITCH_AOTU_LOGIN,true);
                } else {
                    PreferenceUitl.getInstance(mContext).saveBoolean(SWITCH_AOTU_LOGIN,false);
                }
            }
        });
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                LOG.i("sjy", "old focus = " + oldFocus + "  and new focus = " + newFocus);
            }
        });

        // The title-bar action closes this dialog through the static helper, which works because
        // this instance is the shared one.
        mineLeftLayout.getTopBarLayout().setTitleAndAction("个人中心",new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismissMCImmediately();
            }
        });


        // Runs on every show, so the focus target, hidden rows, ID label and user data are
        // refreshed each time the dialog opens.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                LOG.i(TAG, "...onShow()...");
                // On non-phone devices, initial focus goes to the VIP row for stream apps and to
                // the gift-pack row otherwise.
                if (!DensityUtil.isPhone(mContext)) {
                    if(CloudUtil.isStreamApp()){
                        rl_vip.setFocusable(true);
                        rl_vip.setFocusableInTouchMode(true);
                        rl_vip.requestFocus();
                    } else {
                        rl_receive_gift_pack.setFocusable(true);
                        rl_receive_gift_pack.setFocusableInTouchMode(true);
                        rl_receive_gift_pack.requestFocus();
                    }
                }
                // Wallet and coupon rows are hidden on every show, so their click branches are not
                // reachable from these rows unless other code makes them visible.
                rl_wollet.setVisibility(View.GONE);
                rl_coupon.setVisibility(View.GONE);

                // The ID label is built from the cloud username, for example "ID:  " followed by
                // that name.
                final String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
                mineLeftLayout.setTvUserId(String.format("ID:  %s", xyCloudUsername));

                final UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                // Registration here is paired with the unregister in the dismiss listener, so
                // updates from UserInfoChangeObservable reach this dialog only while it is shown.
                UserInfoChangeObservable.getInstance().registerObserver(UserMineDialog.this);
                // The real-name request decides when the rows are first painted: on error the
                // cached info is shown unchanged, and on success the name and ID card are copied
                // into the cached object before painting.
                Api.getUsernameInfo(new JsonCallback<RealInfo>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("sjy", "get id card has exception = " + e.getMessage());
                        // If no cached user info exists, nothing is painted and the rows keep
                        // their layout defaults.
                        if (ucUserInfo != null) {
                            initUserInfo(ucUserInfo);
                        }
                    }

                    @Override
                    public void onResponse(RealInfo response) {
                        // A response with either value null is ignored entirely, leaving the rows
                        // unpainted and realName/identity unchanged.
                        if ((response != null) && (ucUserInfo != null)) {
                            ucUserInfo.setIdentity(response.getIdcard());
                            ucUserInfo.setRealName(response.getName());
                            initUserInfo(ucUserInfo);
                            realName = response.getName();
                            identity = response.getIdcard();
                        }
                    }
                });
                // VIP or play-time data is only requested when both conditions hold; otherwise the
                // header's VIP and time lines are left as the layout sets them.
                if(CloudUtil.isStreamApp() && FloatBoxManager.getIns().isFloatBoxOpen()) {
                    getVipInfo();
                }
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LOG.i(TAG, "...OnDismiss()...");
                // Without this, the shared observable would keep calling onChanged on the
                // dismissed dialog.
                UserInfoChangeObservable.getInstance().unregisterObserver(UserMineDialog.this);
            }
        });
    }

    /**
     * A user type of 1 shows the VIP expiry; any other type, or a failed call, falls back to the
     * remaining play time; a successful call with null info changes nothing.
     */
    private void getVipInfo(){
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo vipInfo) {
                if(vipInfo != null){
                    if(vipInfo.getUserType() == 1){
                        initVipInfo(vipInfo);
                    } else {
                        availableTime();
                    }
                }
            }

            @Override
            public void onFailure() {
                availableTime();
            }
        });
    }

    /**
     * Turns the header into VIP mode by showing the VIP mark and coloring the nickname.
     */
    private void initVipInfo(VipInfo vipInfo){
        mineLeftLayout.setVipVisible(true);
        mineLeftLayout.setTvNicknameColor(mContext.getResources().getColor(R.color.vip_color));
        mineLeftLayout.setSingleTime("会员有效期", true);
        // The expiry value is passed to Date(long), so it is read as milliseconds since the epoch,
        // and is shown as yyyy-MM-dd HH:mm followed by the suffix.
        String expireDate = DateUtil.formatDate(new Date(vipInfo.getExpireDate()), "yyyy-MM-dd HH:mm");
        mineLeftLayout.setSingleDay(expireDate + "到期");
    }

    /**
     * Switches the header to non-VIP mode and shows today's and this session's remaining minutes;
     * for example, a getSingleDayRemain of 30 shows as "今日剩余时长：30分钟".
     */
    public void setGameTime(AvailableTime gameTime) {
        mineLeftLayout.setVipVisible(false);
        mineLeftLayout.setTvNicknameColor(mContext.getResources().getColor(R.color.White));
        mineLeftLayout.setSingleDay("今日剩余时长：" + gameTime.getSingleDayRemain() + "分钟");
        mineLeftLayout.setSingleTime("本次剩余时长：" + gameTime.getSingleTimeRemain() + "分钟", false);


        // The same time data is passed on to the user center dialog if it is open, so both views
        // show the same figures.
        if (UserCenterDialog.userCenterDialog != null && UserCenterDialog.userCenterDialog.isShowing()) {
            UserCenterDialog.userCenterDialog.setGameTime(gameTime);
        }

    }


    /**
     * Requests the remaining play time for the logged-in user and shows it only when the server
     * reports it as available.
     */
    private void availableTime() {

        String MqttAndroidId;
        MqttAndroidId = MainPresenter.getMqttAndroidId();
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        // With no UserLogin or no InitInfo the request is skipped silently, and the header keeps
        // its current text.
        if (userLogin != null) {
            InitInfo initInfo = userLogin.getInitInfo();
            if (initInfo != null) {
                // The request carries the MQTT Android id from MainPresenter, the app id, a fixed
                // "2", the channel, and both usernames from InitInfo.
                Api.getAvailableTime(MqttAndroidId, String.valueOf(Launcher.mAppId),
                        "2", Launcher.mChannel, initInfo.getUserName(),
                        initInfo.getXyCloudUserName(), new JsonCallback<AvailableTime>() {
                            @Override
                            public void onError(Exception e) {
                                LOG.i("gxl", e.getMessage());
                            }

                            @Override
                            public void onResponse(AvailableTime gameTIme) {
                                LOG.i("gxl", "" + gameTIme);
                                if (gameTIme != null) {
                                    int haveRemainDuration = gameTIme.getHaveRemainDuration();
                                    // Only a value of 1 updates the header; 0 is logged as not
                                    // found, and any other value is ignored.
                                    switch (haveRemainDuration) {
                                        case 0:
                                            Log.d("gxl", "onResponse: 未查到用户的剩余时长");
                                            break;
                                        case 1:
                                            setGameTime(gameTIme);
                                            break;
                                        default:
                                            break;
                                    }
                                }else {
                                    Log.d("gxl", "onResponse: 服务端数据跑丢了");
                                }
                            }
                        });
            }
        }
    }


    /**
     * Paints every row from the given info and updates the flags that later decide which edit
     * dialog a click opens.
     */
    private void initUserInfo(UCUserInfo userInfo) {
        String Icon = userInfo.getHeadPortrait();
        String name = userInfo.getNickName();

        rl_nickname.setRightText("" + name);
        mineLeftLayout.setTvNickname(name);
        mineLeftLayout.setIvUserIcon(Icon);

        String isSetPwd = userInfo.getIsSetPwd();
        String phone = userInfo.getPhone();
        String identity = userInfo.getIdentity();

        // Only an exact "N" (any case) means no password is set; null or any other value counts as
        // set and labels the row as a change.
        if ("N".equalsIgnoreCase(isSetPwd)) {
            isHasSetPwd = false;
            rl_modify_pwd.setLeftText("设置新密码");
        } else {
            isHasSetPwd = true;
            rl_modify_pwd.setLeftText("修改密码");
        }

        // A null or empty phone counts as unbound; a non-empty phone is also stored for the rebind
        // and password-confirm dialogs.
        if (!TextUtils.isEmpty(phone)) {
            isBinded = true;
            lastPhoneNumber = phone;
            rl_bind_phone.setRightText("已绑定");
            rl_bind_phone.setRightTextColor(mContext.getResources().getColor(R.color.score_select_color));
        } else {
            isBinded = false;
            rl_bind_phone.setRightText("未绑定");
            rl_bind_phone.setRightTextColor(mContext.getResources().getColor(R.color.Red));
        }


        // 判断是否已经认证
        if (userInfo.getIsReal() == 1 || userInfo.getIsReal() == 2) {
            // Both status values 1 and 2 count as authenticated; any other value shows the row as
            // unauthenticated in red.
            isAuthed = true;
            // Only the authenticated branch copies the ID card into the field, so an
            // unauthenticated refresh leaves the earlier value in place.
            this.identity = identity;
            rl_authen.setRightText("已认证");
            rl_authen.setRightTextColor(mContext.getResources().getColor(R.color.score_select_color));
        } else {
            isAuthed = false;
            rl_authen.setRightText("未认证");
            rl_authen.setRightTextColor(mContext.getResources().getColor(R.color.Red));
        }


        // 是否完善了个人信息
        if (userInfo.getIsCompletePersonInfo() == 1) {
            rl_complete_info.setRightText("已完善");
            rl_complete_info.setRightTextColor(mContext.getResources().getColor(R.color.score_select_color));
        }else{
            rl_complete_info.setRightText("未完善");
            rl_complete_info.setRightTextColor(mContext.getResources().getColor(R.color.Red));
        }

        // 是否领取了礼包
        if(userInfo.getIsReceiveGiftBag() == 1){
            rl_receive_gift_pack.setRightText("已完成");
            rl_receive_gift_pack.setRightTextColor(mContext.getResources().getColor(R.color.score_select_color));
        }else {
            rl_receive_gift_pack.setRightText("去完成");
            rl_receive_gift_pack.setRightTextColor(mContext.getResources().getColor(R.color.Red));
        }
        //是否自动登陆(false为不自动登陆)
        final boolean isOpen = PreferenceUitl.getInstance(mContext).getBoolean(SWITCH_AOTU_LOGIN,true);
        // The switch UI is synced to the stored preference on every repaint, not only when the
        // switch is tapped.
        if (isOpen) {
            rb_open.setChecked(true);
            bt_auto_swith.setBackgroundResource(R.drawable.switch_on);
        } else {
            rb_close.setChecked(true);
            bt_auto_swith.setBackgroundResource(R.drawable.switch_off);
        }
    }


    /**
     * Later calls reuse the existing instance and ignore their Context argument.
     */
    public static void showMineCenter(Context context) {
        if (userMineDialog == null) {
            userMineDialog = new UserMineDialog(context);
        }
        //已在显示时不重复显示
        if (!userMineDialog.isShowing()) {
            userMineDialog.show();
        } else {
            LOG.i(TAG, "UserMineDialog ... isShowing...");
        }
    }


    /**
     * Safe to call when the dialog was never created or is already hidden; it then does nothing.
     */
    public static void dismissMCImmediately() {
        if(userMineDialog != null && userMineDialog.isShowing()) {
            userMineDialog.dismiss();
        }
    }

    @Override
    public int getBackGroundColor() {
        // Returns a fully transparent background color.
        return Color.parseColor("#00000000");
    }

    /**
     * 按返回键取消当前MCDialog
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses through the shared instance before the normal key handling runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                UserMineDialog.dismissMCImmediately();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isShowWindow) {
            if (hasFocus) {
                getServerInfo();
            }
        } else {
            isShowWindow = true;
        }
    }


    @Override
    public void onItemClick(View v) {


        // Routes each row's click by view id; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.rl_complete_info:
                new CompleteUserInfoDialog(getContext(),0).show();
                break;
            case R.id.rl_authen:
                // Authenticated users see their stored real-name details; others get the
                // certification form.
                if (isAuthed) {
                    showCertificatedDialog();
                } else {
                    showCertificationDialog();
                }

                break;
            case R.id.rl_wollet:
                showWallet();
                break;
            case R.id.rl_coupon:
                showCoupon();
                break;
            case R.id.rl_pc:
                showIcons();
                break;
            case R.id.rl_nickname:
                showNickNames();
                break;
            case R.id.rl_add_qq:

                showAddQQDialog();
                break;
            case R.id.rl_bind_phone:
                showReBindDialog();

                break;
            case R.id.rl_modify_pwd:
                showRePWDDialog();
                break;
            case R.id.rl_receive_gift_pack:
                // The gift center is created on the Launcher activity rather than this dialog's
                // context, and a new one is built on each click.
                GiftCenterDialog giftCenterDialog = new GiftCenterDialog(Launcher.activity);
                giftCenterDialog.show();
                break;
            case R.id.rl_vip:
                CloudVipManager.getInstance().openVipMall();
                break;
        }
    }
    /**
     * 个人中心用户信息更新
     */
    public void updateUserInfo(UCUserInfo userInfo) {
        // The isShowing check stops repaints of a hidden dialog even if a notification arrives
        // outside the show and dismiss window.
        if (this.isShowing()) {
            initUserInfo(userInfo);
        }
    }

    /**
     * The icon, nickname and QQ dialogs are each created once and reused; a click while one is
     * already showing does nothing.
     */
    private void showIcons() {
        if (iconDialog == null) {
            iconDialog = new UserCenterIconDialog(mContext);
        }
        if (!iconDialog.isShowing()) {
            iconDialog.show();
        }
    }

    private void showNickNames() {
        if (nickNameDialog == null) {
            nickNameDialog = new UserChangeNickNameDialog(mContext);
        }
        if (!nickNameDialog.isShowing()) {
            nickNameDialog.show();
        }
    }


    private void showAddQQDialog() {
        if (addQQDialog == null) {
            addQQDialog = new UserAddQQDialog(mContext);
        }
        if (!addQQDialog.isShowing()) {
            addQQDialog.show();

        }
    }


    /* 使用渠道支付且非手机时，提示下载手机版使用货币和代金券 */
    private void showGuideToast() {
        // The hint is shown only when channel pay is in use and DensityUtil does not report a
        // phone.
        if (XYSDK.getInstance().isUseChannelPay() && !DensityUtil.isPhone(null)) {
            ToastUtil.getInstance(mContext).makeText("下载手机版可使用" + SubjectManager.getInstance().getPayDesc() + "和代金券");
        }
    }
    public void  showWallet (){
            // A new wallet dialog is built only when none is showing and InitInfo.isHasTk passes;
            // otherwise the click does nothing.
            if((walletDialog == null || !walletDialog.isShowing()) && InitInfo.isHasTk(mContext)){
            showGuideToast( );
            walletDialog = new UserWalletDialog(mContext);
            walletDialog.show();
        }
    }

    /**
     * Follows the same rule as showWallet: a new coupon mall is created only if none is showing
     * and InitInfo.isHasTk passes.
     */
    public void  showCoupon (){
        if((userCouponMall == null || !userCouponMall.isShowing()) && InitInfo.isHasTk(mContext)){
        showGuideToast( );
        userCouponMall = new UserCouponMall(mContext);
        userCouponMall.show();
    }
    }

    private void showCertificatedDialog() {
        CertificatedDialog certificatedDialog = new CertificatedDialog(mContext);
        // The username comes from the rl_userid row's right text, not from InitInfo as in
        // showCertificationDialog.
        certificatedDialog.setUserName(rl_userid.getRightText());
        certificatedDialog.setID(identity);
        certificatedDialog.setRealName(realName);
        certificatedDialog.show();
    }

    private void showCertificationDialog() {
        String userName = InitInfo.getUserName(Launcher.getInstance().getContext());
        CertificationDialog certificationDialog = new CertificationDialog(getContext(), new CertificationDialog.CertificationDialogCallback() {
            @Override
            public void ok() {
              // A successful certification re-fetches user info, whose broadcast repaints the
              // authentication row through onChanged.
              getServerInfo();
            }

            @Override
            public void cancel() {

            }
        });
        certificationDialog.setUserName(userName);
        certificationDialog.show();
    }


    /**
     * Three cases: password set and phone bound opens phone confirmation (type 0) with the last
     * phone; password set without phone opens the password dialog as type 2; no password opens it
     * as type 0.
     */
    private void showRePWDDialog() {
        if (isHasSetPwd) {
            if (isBinded) {
                if (phoneConfirmDialog != null) {
                    if (phoneConfirmDialog.isShowing()) {
                        phoneConfirmDialog.dismiss();
                    }
                    phoneConfirmDialog = null;
                }
                // Any earlier instance is dismissed and discarded first, so each click gets a
                // dialog built from the current flags.
                phoneConfirmDialog = new PhoneConfirmDialog(mContext);
                phoneConfirmDialog.setCurrentType(0);
                phoneConfirmDialog.setLastPhone(lastPhoneNumber);
                phoneConfirmDialog.show();
            } else {
                if (rePWDDialog != null) {
                    if (rePWDDialog.isShowing()) {
                        rePWDDialog.dismiss();
                    }
                    rePWDDialog = null;
                }
                // As with the phone dialog, a fresh password dialog replaces any earlier one so
                // the type set here always applies.
                rePWDDialog = new UserRePWDDialog(mContext);
                rePWDDialog.setCurrentType(2);
                rePWDDialog.show();
            }
        } else {
            if (rePWDDialog != null) {
                if (rePWDDialog.isShowing()) {
                    rePWDDialog.dismiss();
                }
                rePWDDialog = null;
            }
            // Reached when initUserInfo saw "N" for the password flag; the dialog is rebuilt with
            // type 0.
            rePWDDialog = new UserRePWDDialog(mContext);
            rePWDDialog.setCurrentType(0);
            rePWDDialog.show();
        }
    }


    /**
     * A bound phone shows the tips dialog with the last phone; an unbound one opens the rebind
     * dialog as type 0; either one is rebuilt on every click.
     */
    private void showReBindDialog() {
        if (isBinded) {
            if (phoneTipsDialog != null) {
                if (phoneTipsDialog.isShowing()) {
                    phoneTipsDialog.dismiss();
                }
                phoneTipsDialog = null;
            }
            phoneTipsDialog = new BindPhoneTipsDialog(mContext);
            phoneTipsDialog.setLastPhone(lastPhoneNumber);
            phoneTipsDialog.show();

        } else {
            if (userReBindDialog != null) {
                if (userReBindDialog.isShowing()) {
                    userReBindDialog.dismiss();
                }
                userReBindDialog = null;
            }
            userReBindDialog = new UserReBindDialog(mContext);
            userReBindDialog.setCurrentType(0);
            userReBindDialog.show();
        }
    }


    /**
     * Called by UserInfoChangeObservable while this dialog is registered, i.e. between show and
     * dismiss.
     */
    @Override
    public void onChanged(UCUserInfo userInfo) {
        updateUserInfo(userInfo);
    }


    /**
     * Refreshes user info from the server; the result reaches this dialog only indirectly, through
     * the cache and the observable broadcast.
     */
    public void getServerInfo() {
        //先判断是否登录。如果未登录，不做请求
        String tk = InitInfo.getUserTk(mContext);
        // The request is skipped when the value from InitInfo.getUserTk is empty, so nothing is
        // refreshed in that case; errors are ignored.
        if (!TextUtils.isEmpty(tk)) {
            Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(UCUserInfo ucUserInfo) {
                    Log.d("gxl", "onResponse: " + ucUserInfo);
                    // The cache is written before the broadcast, so observers and any later
                    // UCUserInfo.getUcUserInfo call see the same data.
                    UCUserInfo.saveCache(mContext, ucUserInfo);

                    // Broadcasting instead of calling initUserInfo directly also updates other
                    // registered observers.
                    UserInfoChangeObservable.getInstance().notifyChanged(ucUserInfo);
                }
            });
        }
    }
}
