/*
 * Decides how a login request is served and, on the local path, builds the list of login buttons
 * to offer. In cloud mode it only forwards a "login" event over IPC. In a streaming app it first
 * reports any pending cloud login once and stops there. Otherwise Launcher.boundType picks one of
 * three paths: build the button list, save it as JSON under USER_LOGIN_BTN_DATA and call
 * Launcher.userLogin(); open the WeChat login; or show a TV login dialog. boundType is then reset
 * to 0 so the next run takes the default path. Which buttons are offered depends on the channel
 * name, the app id and flags read from several singletons.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserLoginEvent extends ObservableEvent {

    /**
     * Fetched again from Launcher.activity on every run; in this class it is only read for the
     * stored "loginType" value.
     */
    private PreferenceUitl preferences;
    public static final String NAME = "userLogin";
    public static final int WEI_CHAT_TYPE = 1;
    public static final int PHONE_TYPE = 2;
    /**
     * Preference key for the JSON of the chosen button list; each default-path run overwrites it.
     */
    public static final String USER_LOGIN_BTN_DATA = "UserLoginEventLoginBtn";

    @Override
    public void run() {
        LOG.i(NAME, "userLogin start");
        preferences = PreferenceUitl.getInstance(Launcher.activity);
        // The cloud branch never reaches the boundType reset at the end, so a nonzero boundType
        // stays set until a non-cloud run.
        if (CloudUtil.isCloud()) {
            LOG.i(NAME, "userLogin is cloud");
            IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(new ApiEventMsg("login")));
            LOG.i(NAME, "userLogin send message end");
        } else {
            if (CloudUtil.isStreamApp()) {
                LOG.i(NAME, "播流登录");
                //云游戏主动登录
                LoginInfo4Cloud loginInfo4Cloud = MainPresenter.getInstance().getLoginInfo();
                // Status 0 marks login info that has not been reported yet. After loginCompleted
                // and sendLoginResult it is set to 1, so a second run falls through to normal
                // login instead of reporting twice. The early return also skips the boundType
                // reset.
                if (loginInfo4Cloud != null && loginInfo4Cloud.getLoginStatus() == 0) {
                    LOG.i(NAME, "云游戏登录信息:" + loginInfo4Cloud);
                    Launcher.getInstance().getSdkInterface().loginCompleted(loginInfo4Cloud.getLoginType(), loginInfo4Cloud.getUserName(), loginInfo4Cloud.getAccessToken(), 0, 0);
                    PlayerViewManager.getInstance().sendLoginResult(loginInfo4Cloud);
                    loginInfo4Cloud.setLoginStatus(1);
                    return;
                }
            }

            // Only 0, 1 and 2 are handled; any other value shows nothing but is still reset to 0
            // below.
            if (Launcher.boundType == 0) {
                LoginInfo loginInfo = new LoginInfo();
                List<LoginBtnItem> items = new ArrayList<>();
                // equalsIgnoreCase is called on this value, so a null channel throws
                // NullPointerException in the checks that follow.
                String channelStr = Launcher.mChannel;
                LOG.i("TAG", "UserLoginEvent run channelStr= " + channelStr);
                //个别渠道特殊处理登录界面
                if (channelStr.equalsIgnoreCase("leshi") ||
                        (channelStr.equalsIgnoreCase(ApiConstant.CHANNEL_LERONG)
                                && (Launcher.mAppId == ApiConstant.APPID_HLW || Launcher.mAppId == ApiConstant.APPID_HLSG || Launcher.mAppId == ApiConstant.APPID_ZCRY || Launcher.mAppId == ApiConstant.APPID_ATM))
                ) {
                    // The leshi channel, or lerong with one of the four listed app ids, gets
                    // button types 0 to 3. The order they are added is the order that is
                    // serialized.
                    items.add(new LoginBtnItem(0));
                    items.add(new LoginBtnItem(1));
                    items.add(new LoginBtnItem(2));
                    items.add(new LoginBtnItem(3));
                } else if (channelStr.equalsIgnoreCase("iqiyi")
                        || channelStr.equalsIgnoreCase("cantvpay")
                        || channelStr.equalsIgnoreCase("leyou")
                        || channelStr.equalsIgnoreCase("lehaihai")
                        || channelStr.equalsIgnoreCase("tianqi")
                        || channelStr.equalsIgnoreCase("youhao")
                        || channelStr.equalsIgnoreCase("jiuyao")
                        || channelStr.equalsIgnoreCase("niudao")
                        || channelStr.equalsIgnoreCase("miguo")
                        || channelStr.equalsIgnoreCase("tianyuyou")
                        || channelStr.equalsIgnoreCase("heziyouxi")
                        || channelStr.equalsIgnoreCase("hibei")
                        || channelStr.equalsIgnoreCase("landie")
                        || channelStr.equalsIgnoreCase("yeshen")
                        || channelStr.equalsIgnoreCase("guopan")
                        || channelStr.equalsIgnoreCase("dongmanyouxixiehui")
                        || channelStr.equalsIgnoreCase("haixinph")
                        || channelStr.equalsIgnoreCase("kuaiyouph")
                        || channelStr.equalsIgnoreCase("xiaoqi")
                        || channelStr.equalsIgnoreCase("youxifan")
                        || channelStr.equalsIgnoreCase("xiongmaowan")
                        || channelStr.equalsIgnoreCase("tt")
                ) {
                    // Each channel named above gets the single button type 3; shiboyun, below,
                    // gets the same.
                    items.add(new LoginBtnItem(3));
                } else if (channelStr.equalsIgnoreCase("shiboyun")) {
                    items.add(new LoginBtnItem(3));
                } else if (channelStr.equalsIgnoreCase("xielv")) {
                    items.add(new LoginBtnItem(1));
                    items.add(new LoginBtnItem(2));
                } else if (channelStr.equalsIgnoreCase("xiaomi") || (channelStr.equalsIgnoreCase("xiaomi_tv") && !DensityUtil.isPhone(Launcher.activity))) {
                    LOG.i("TAG", "UserLoginEvent into xiaomi");
                    items.add(new LoginBtnItem(3));
                    // Launcher.mAppId is boxed for contains, which matches against the Integer
                    // array. For example, app id 1022 gets buttons 3, 1 (skipped when isYouHao), 2
                    // and 0. An id not in the array gets only 3.
                    List xiaomiList = Arrays.asList(xiaomiLoginGame);
                    if (xiaomiList.contains(Launcher.mAppId)) {
                        if (!SubjectManager.getInstance().isYouHao()) {
                            items.add(new LoginBtnItem(1));
                        }
                        items.add(new LoginBtnItem(2));
                        items.add(new LoginBtnItem(0));
                    }
                } else {
                    // When WeChat QR login applies, type 1 is the only button and setNormal is not
                    // called.
                    if (LoginByWeChatDialog.isWxAppQr()) {
                        items.add(new LoginBtnItem(1));
                    } else {
                        // A visitor status or a stored nonzero loginType leaves out type 4. For
                        // example, with loginType still at the default 0 and no visitor status,
                        // the list becomes 4, 0, 2, then 1 unless isYouHao, then 5 if QQ login is
                        // enabled.
                        if (RecordStatusUtil.getInstance().getVisitorStatus() || preferences.getInt("loginType", 0) != 0) {
                            items.add(new LoginBtnItem(0));
                            items.add(new LoginBtnItem(2));
                            if (!SubjectManager.getInstance().isYouHao()) {
                                items.add(new LoginBtnItem(1));
                            }
                            if (DatConfigManager.getInstance().isQqLogin()) {
                                items.add(new LoginBtnItem(5));
                            }
                        } else {
                            items.add(new LoginBtnItem(4));
                            items.add(new LoginBtnItem(0));
                            items.add(new LoginBtnItem(2));
                            if (!SubjectManager.getInstance().isYouHao()) {
                                items.add(new LoginBtnItem(1));
                            }
                            if (DatConfigManager.getInstance().isQqLogin()) {
                                items.add(new LoginBtnItem(5));
                            }
                        }
                        // Runs after either sub-branch, but never on the WeChat-QR branch.
                        RecordStatusUtil.getInstance().setNormal(true);
                    }
                }
                loginInfo.setLoginBtnItems(items);
                // The list is serialized and saved before Launcher.userLogin() is called.
                String loginString = GsonUtil.bean2Json(loginInfo);
                LOG.self().hzw("userLogin:" + loginString);
                PreferenceUitl.getInstance(Launcher.activity).saveString(USER_LOGIN_BTN_DATA, loginString);
                Launcher.userLogin();

            } else if (Launcher.boundType == 1) {
                // 之前是什么类型的, 现在就是什么类型
                Launcher.getInstance().showLoginWeichat(null);
            } else if (Launcher.boundType == 2) {
                // Each key event the dialog receives is passed on to the launcher context's
                // dispatchKeyEvent.
                LoginTvDialog loginTvDialog = new LoginTvDialog(Launcher.getInstance().getContext(), new LoginTvDialog.TvDialogCallback() {
                    @Override
                    public void onDispatchKeyEvent(int keyCode, KeyEvent event) {
                        Launcher.getInstance().getContext().dispatchKeyEvent(event);
                    }
                }, 0);
                loginTvDialog.show();
            }

            // 设置为默认 type
            Launcher.boundType = 0;
        }
    }

    public static String[] notAutoLogin = {
            "xielv",
    };

    /**
     * App ids checked in the xiaomi branch. Integer elements let Arrays.asList(...).contains match
     * a boxed mAppId by equals.
     */
    private Integer[] xiaomiLoginGame = {1006, 1007, 1009, 1022, 1024, 1032, 1036, 1029, 1031, 1033, 1037};

}
