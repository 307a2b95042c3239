package com.lordalia.stvgamesdk.plugin.login.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.server.Accounts;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LoginAccountPresenterTest {

    /** Starts the host and logs the account in as a user does, through the login chooser. */
    public static Activity logIn(String account, String password) throws Exception {
        Activity host = Device.startHost();
        logInFromChooser(account, password);
        return host;
    }

    /** On the login chooser (landscape or portrait): 星河账号, the account and password typed, 登录. */
    public static void logInFromChooser(String account, String password) {
        Device.waitForDialog(LoginTouchNewDialog.class);
        Device.tap("星河账号");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.find(R.id.et_y_account_number) != null;
            }
        });
        Device.type((EditText) Device.find(R.id.et_y_account_number), account);
        Device.type((EditText) Device.find(R.id.et_y_account_password), password);
        Device.tap("登录");
    }

    /**
     * From the login chooser: 星河账号, account and password, 登录. Empty fields are stopped by the
     * code's own check and a wrong password shows the server's message; the server's login of the
     * account is handed on for the game (the stream app's login info) and the login windows close.
     */
    @Test
    public void accountLoginFromTheChooserHandsTheAccountOn() throws Exception {
        Accounts.register("player01", Util.md5("secret01"));
        Device.startHost();
        Device.waitForDialog(LoginTouchNewDialog.class);

        Device.tap("星河账号");
        LoginByAccountDialog dialog = Device.waitForDialog(LoginByAccountDialog.class);
        Device.tap("登录");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        Device.type((EditText) dialog.findViewById(R.id.et_y_account_number), "player01");
        Device.tap("登录");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        Device.type((EditText) dialog.findViewById(R.id.et_y_account_password), "secret99");
        Device.tap("登录");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return "账号或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        Device.type((EditText) dialog.findViewById(R.id.et_y_account_password), "secret01");
        Device.tap("登录");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Launcher.presenter.getLoginInfo() != null;
            }
        });

        LoginInfo4Cloud login = Launcher.presenter.getLoginInfo();
        assertEquals("player01", login.getXyAccount());
        assertEquals("player01", login.getUserName());
        assertEquals("player01", Accounts.accountForToken(login.getAccessToken()));
        assertEquals(login.getAccessToken(), InitInfo.getUserTk(Device.app()));
        assertNull(Device.dialog(LoginByAccountDialog.class));
        assertNull(Device.dialog(LoginTouchNewDialog.class));
    }
}
