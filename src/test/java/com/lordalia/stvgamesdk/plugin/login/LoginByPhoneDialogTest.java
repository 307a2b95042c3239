/*
 * Logs a phone in by SMS code from the plugin's start, then logs out through the alert dialog
 * until the chooser returns with no token. It then logs the same phone in again with the saved
 * password. The server's request log then shows which account the new token belongs to and which
 * appName the password login sent.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginPhonePresenterTest;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.GameServer;
import stubs.server.RealNameRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LoginByPhoneDialogTest {

    /**
     * From the plugin's start: a phone logged in by SMS code, then logged out (测试注销); 手机号 again
     * shows the saved number and logs it in with its saved password, under this app's name.
     */
    @Test
    public void savedPhoneLogsInAgainWithItsPassword() throws Exception {
        // The account is certified up front under the name the phone login produces: xy followed
        // by the number.
        RealNameRoutes.certify("xy13912345678", "张三", "110101199003074514");
        Device.startPlugin();
        Device.tap("手机号");
        final LoginByPhoneDialog first = Device.waitForDialog(LoginByPhoneDialog.class);
        LoginPhonePresenterTest.logIn(first, LoginPhonePresenterTest.askCode(first, "13912345678"));
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !first.isShowing();
            }
        });
        Device.tap("测试注销");
        Device.waitForDialog(MyAlertDialog.class);
        Device.tap("确定");
        Device.waitForDialog(LoginTouchNewDialog.class);
        // An empty token shows that the logout cleared the saved login.
        assertEquals("", InitInfo.getUserTk(Device.app()));

        Device.tap("手机号");
        final LoginByPhoneDialog again = Device.waitForDialog(LoginByPhoneDialog.class);
        // The saved number comes back in 3-4-4 groups separated by spaces, so 13912345678 reads
        // 139 1234 5678.
        assertEquals("139 1234 5678", ((EditText) again.findViewById(R.id.et_phone_number)).getText().toString());
        Device.tap(again.findViewById(R.id.btu_login_phone));
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !again.isShowing();
            }
        }));
        assertEquals("xy13912345678", Accounts.accountForToken(InitInfo.getUserTk(Device.app())));
        String appName = null;
        // Walks every recorded request and keeps the appName of the last password login, so a
        // later matching request overrides an earlier one.
        for (GameServer.Request request : GameServer.requests()) {
            if (request.path.endsWith("/xyPasswordLogin")) {
                appName = request.param("appName");
            }
        }
        assertEquals("QHJX", appName);
    }
}
