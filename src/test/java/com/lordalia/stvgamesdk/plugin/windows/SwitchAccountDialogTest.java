/*
 * Covers auto-login from a stored token. The test registers an account and stores a server-issued
 * token where the plugin keeps its user token, then starts the host. It checks that the
 * switch-account prompt shows in place of the login chooser and is still up after two seconds. It
 * then checks that the prompt closes with the account saved. A later SDK login call must return
 * that account's name and token along with the other login fields.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.ysdk.api.ResultCallback;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.device.Device;
import stubs.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SwitchAccountDialogTest {

    /**
     * A token saved by an earlier login: the start asks the server to log in with it, shows the
     * account for 3 s instead of the chooser, then logs in; the game's login gets that account.
     */
    @Test
    public void savedTokenLogsTheAccountInAfterThreeSeconds() throws Exception {
        Device.power();
        Accounts.register("player01", "secret1");
        String token = Accounts.issueToken("player01");
        // The token has to be stored before startHost, because the prompt-or-chooser choice is
        // made as the host starts.
        InitInfo.saveUserTk(Device.app(), token);

        Device.startHost();
        final SwitchAccountDialog prompt = Device.waitForDialog(SwitchAccountDialog.class);
        assertNotNull(prompt);
        assertNotNull(Device.find("账号 player01 登录中..."));
        assertNull(Device.dialog(LoginTouchNewDialog.class));

        // Two seconds into the three-second delay, the prompt must still be up; the wait below
        // then covers the remaining time.
        Device.settle(Duration.ofSeconds(2));
        assertTrue(prompt.isShowing());
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !prompt.isShowing();
            }
        }));
        assertEquals("player01", InitInfo.getXyCloudUsername(Device.app()));

        // A one-element array lets the anonymous callback, which can only capture final locals,
        // hand the bundle back to the test.
        final Bundle[] login = new Bundle[1];
        YTSSDK.getInstance().login(new ResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                login[0] = bundle;
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        // An empty onFailure leaves login[0] null, so a failed login shows up as this wait
        // returning false.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return login[0] != null;
            }
        }));
        assertEquals("player01", login[0].getString("userName"));
        assertEquals(token, login[0].getString("accessToken"));
        // Only the presence of these keys is checked; their values are not fixed by this test.
        assertTrue(login[0].containsKey("loginType") && login[0].containsKey("vMacNum") && login[0].containsKey("uuidInt"));
        assertFalse(prompt.isShowing());
    }
}
