/*
 * Handles a logout request raised through the SDK. run() delegates to userLogout(), which
 * continues only when the Launcher and its context exist and UiName reports one of three UI
 * states; showExit() then picks the action. showExit reads the stored user name and sends a UI
 * refresh. It then either logs out or exits through XYSDK for channels in thirdLoginChannels,
 * calls the server logout, or shows the launcher's exit screen with mode 1 or 0. The static
 * channel arrays are used only for exact-name membership checks.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.content.Context;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

public class UserLogoutBySdkEvent extends ObservableEvent {

    public static final String NAME = "UserLogoutBySdkEvent";

    @Override
    public void run() {
        userLogout();
    }

    public static void userLogout() {

        LOG.i(NAME, "开始执行注销1");
        // showExit calls getContext() without a null check, so this guard keeps it from running on
        // a missing launcher or context.
        if (Launcher.getInstance() != null && Launcher.getInstance().getContext() != null) {
            LOG.i(NAME, "开始执行注销2");
            if (UiName.isCanShow() ||
                    UiName.isLogoutUi() ||
                    UiName.isLogoutUi2()
            ) {
                showExit();
            }
        }

    }

    public static void showExit() {
        String userName = InitInfo.getUserName(Launcher.getInstance().getContext());
        LOG.i(NAME, "userName:" + userName);
        PluginMessage.sendRefreshUi();
        LOG.i(NAME, "showExit 1");
        LOG.i(NAME, "isLogoutUi->" + UiName.isLogoutUi());
        LOG.i(NAME, "showExit 2");
        // Non-empty user name with the logout UI: third-party login channels log out through
        // XYSDK, with any Throwable caught and logged; other channels show the exit screen with
        // mode 1.
        if (!StringUtils.isEmpty(userName) && UiName.isLogoutUi()) {
            LOG.i(NAME, "showExit 3");
            if (isThirdLoginChannel()) {
                try {
                    XYSDK.getInstance().logout();
                } catch (Throwable e) {
                    LOG.i(NAME, "注销异常 不影响其他逻辑:" + e.getMessage());
                }
            } else {
                Launcher.getInstance().showExit(1);
            }
        } else if (!StringUtils.isEmpty(userName) && UiName.isLogoutUi2()) {
            LOG.i(NAME, "isLogoutUi2");
            Launcher.userLogoutFromServer();
        } else if (!StringUtils.isEmpty(userName) && UiName.isLogoutUi3()) {
            LOG.i(NAME, "isLogoutUi5 userLogoutFromServer");
            Launcher.userLogoutFromServer();
        } else {
            // Reached when the user name is empty or no logout UI state matches. xiaoqi appears in
            // thirdLoginChannels but is still sent to showExit(0) rather than XYSDK exit.
            LOG.i(NAME, "showExit 4");
            if ("xiaoqi".equals(Launcher.mChannel) || !isThirdLoginChannel()) {
                Launcher.getInstance().showExit(0);
            } else {
                try {
                    Context context = Launcher.getInstance().getContext();
                    String pkName = context.getPackageName();
                    // Only when the package name contains "sango2" and the channel is not
                    // tianyuyou is the launcher's onExit called before the XYSDK exit.
                    if (!Launcher.mChannel.equalsIgnoreCase("tianyuyou") && pkName.contains("sango2")) {
                        Launcher.getInstance().onExit();
                    }
                    // 调用 第三方渠道回调
                    XYSDK.getInstance().exit();
                } catch (Throwable e) {
                    LOG.i(NAME, "退出异常 不影响其他逻辑:" + e.getMessage());
                }
            }
        }
    }

    /**
     * List.contains uses equals, so the match is case-sensitive, unlike the equalsIgnoreCase
     * checks in UserLoginEvent. A null channel gives false.
     */
    public static boolean isThirdLoginChannel() {
        boolean result = false;
        if (Launcher.mChannel != null) {
            List thirdChannelsList = Arrays.asList(thirdLoginChannels);
            if (thirdChannelsList.contains(Launcher.mChannel)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The same exact, case-sensitive check, run against thirdChannelsUsexyExit instead.
     */
    public static boolean isThirdChannelUsexyExit() {
        boolean result = false;
        if (Launcher.mChannel != null) {
            List usexyExitChannel = Arrays.asList(thirdChannelsUsexyExit);
            if (usexyExitChannel.contains(Launcher.mChannel)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Consulted only by isThirdChannelUsexyExit; every name here also appears in
     * thirdLoginChannels.
     */
    public static String[] thirdChannelsUsexyExit = {
            "shiboyun",
            "dongmanyouxixiehui",
            "xiaoqi"
    };

    // 第三方渠道登录 渠道信息
    public static String[] thirdLoginChannels = {
            "shiboyun",
            "dongmanyouxixiehui",
            "hibei",
            "tt",
            "leyou",
            "xiaoqi",
            "youxifan",
            "lehaihai",
            "xiongmaowan",
            "tianqi",
            "youhao",
            "jiuyao",
            "niudao",
            "haixinph",
            "kuaiyouph",
            "miguo",
            "tianyuyou",
            "landie",
            "yeshen",
            "heziyouxi",
            "guopan"
    };
}
