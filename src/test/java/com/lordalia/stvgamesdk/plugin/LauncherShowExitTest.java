/*
 * Logs a certified account in through the plugin test activity and taps its logout row twice. The
 * first time cancels and the second confirms. After each answer it checks whether the server still
 * maps the login token to the account.
 */
package com.lordalia.stvgamesdk.plugin;

import com.lordalia.stvgamesdk.plugin.addication.AddictionDialogTest;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.RealNameRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The plugin test activity's "测试注销" row: MyAlertDialog asks; no keeps the login, yes logs out
 * on the server and the test activity asks for a login again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LauncherShowExitTest {

    @Test
    public void theLogoutRowAsksBeforeLoggingOut() throws Exception {
        // The account is certified before the login so that no certification stop covers the
        // activity rows.
        RealNameRoutes.certify("xy16201", "周九", "110101199003074514");
        Device.startPlugin();
        String token = AddictionDialogTest.login("xy16201");

        Device.tap("测试注销");
        MyAlertDialog ask = Device.waitForDialog(MyAlertDialog.class);
        assertNotNull(Device.find("您确认要注销登录吗？"));
        Device.tap("取消");
        assertFalse(ask.isShowing());
        // After a cancel, the server still maps the token to the account.
        assertEquals("xy16201", Accounts.accountForToken(token));

        Device.tap("测试注销");
        Device.waitForDialog(MyAlertDialog.class);
        Device.tap("确定");

        assertNotNull(Device.waitForDialog(LoginTouchNewDialog.class));
        // After the confirm, the server has dropped the token, the saved token reads as an empty
        // string, and the confirm dialog is gone.
        assertNull(Accounts.accountForToken(token));
        assertEquals("", InitInfo.getUserTk(Device.app()));
        assertNull(Device.dialog(MyAlertDialog.class));
    }
}
