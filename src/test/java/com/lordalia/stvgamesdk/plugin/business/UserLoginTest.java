/*
 * Checks how the plugin answers a game's login request when a token the stub server accepts is
 * stored and the preferences change between calls. Device state carries through one test. Each
 * step dismisses the chooser, changes "isAotuLogin" or "isresetedped", calls login and checks
 * which dialog opens. The last step sets Launcher.boundType to 2 and expects the TV login window,
 * with boundType back at 0 afterwards.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;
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
public class UserLoginTest {

    /**
     * A one-element array, so the anonymous callback can set it; it stays false because no step
     * completes a login.
     */
    private final boolean[] loggedIn = new boolean[1];

    /**
     * With a token the server accepts, each login the game asks for decides again: the chooser
     * while the auto-login setting is off or a password reset is pending, the switch-account
     * prompt otherwise, whose "switch" forgets the token and shows the chooser; boundType 2 asks
     * for the TV login window.
     */
    @Test
    public void autoLoginRunsOnlyWithTheSettingOnAndNoPendingReset() throws Exception {
        Device.power();
        Accounts.register("player02", "secret2");
        // The token is issued by the stub server and stored as the current user token, so each
        // login request has one the server accepts.
        InitInfo.saveUserTk(Device.app(), Accounts.issueToken("player02"));
        PreferenceUitl prefs = PreferenceUitl.getInstance(Device.app());
        // Auto-login is off before the host starts, so the login at startup opens the chooser and
        // not the switch-account prompt.
        prefs.saveBoolean("isAotuLogin", false);

        Device.startHost();
        LoginTouchNewDialog chooser = Device.waitForDialog(LoginTouchNewDialog.class);
        assertNotNull(chooser);
        assertNull(Device.dialog(SwitchAccountDialog.class));

        chooser.dismiss();
        prefs.saveBoolean("isAotuLogin", true);
        // With auto-login on, a pending reset still sends the login to the chooser.
        prefs.saveBoolean("isresetedped", true);
        login();
        assertNotNull(Device.waitForDialog(LoginTouchNewDialog.class));
        assertNull(Device.dialog(SwitchAccountDialog.class));

        chooser.dismiss();
        prefs.saveBoolean("isresetedped", false);
        login();
        assertNotNull(Device.waitForDialog(SwitchAccountDialog.class));
        assertNull(Device.dialog(LoginTouchNewDialog.class));

        // Switching clears the stored token, as the empty getUserTk below shows, and brings the
        // chooser back.
        Device.tap("切换账号");
        assertNull(Device.dialog(SwitchAccountDialog.class));
        assertNotNull(Device.waitForDialog(LoginTouchNewDialog.class));
        assertEquals("", InitInfo.getUserTk(Device.app()));
        // Four seconds pass with loggedIn still false, so switching accounts does not quietly log
        // in again.
        Device.settle(Duration.ofSeconds(4));
        assertFalse(loggedIn[0]);

        chooser.dismiss();
        Launcher.boundType = 2;
        login();
        assertNotNull(Device.waitForDialog(LoginTvDialog.class));
        // boundType is used once: after showing the TV window the plugin sets it back to 0.
        assertEquals(0, Launcher.boundType);
    }

    /**
     * Asks YTSSDK for a login and settles so the dialog it opens is on screen; onFailure records
     * nothing.
     */
    private void login() {
        YTSSDK.getInstance().login(new ResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                loggedIn[0] = true;
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        Device.settle();
    }
}
