package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.List;

/**
 * 登录界面的按钮，由 UserLoginEvent 以 JSON 存入 UserLoginEvent.USER_LOGIN_BTN_DATA
 */
public class LoginInfo {
    private List<LoginBtnItem> loginBtnItems;

    public List<LoginBtnItem> getLoginBtnItems() {
        return loginBtnItems;
    }

    public void setLoginBtnItems(List<LoginBtnItem> loginBtnItems) {
        this.loginBtnItems = loginBtnItems;
    }

    /**
     * True when the stored buttons are the third-party login button (type 3) alone, so the login
     * goes straight to the channel's own login instead of a login dialog.
     */
    public static boolean isThirdLogin(Context context) {
        String btnData = PreferenceUitl.getInstance(context).getString(UserLoginEvent.USER_LOGIN_BTN_DATA, "");
        LoginInfo info = GsonUtil.parseJsonToBean(btnData, LoginInfo.class);
        return info != null && info.getLoginBtnItems() != null && info.getLoginBtnItems().size() == 1
                && info.getLoginBtnItems().get(0).getLoginType() == 3;
    }
}
