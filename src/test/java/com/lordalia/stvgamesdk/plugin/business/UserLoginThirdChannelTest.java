/*
 * Checks what the plugin does at start when the saved channel is "leyou" and a token issued by the
 * server for a registered account is already stored. The token does reach the server's auto-login
 * route, but after that the plugin must open neither the account-switch window nor the touch login
 * window, and must store no cloud username. All setup writes happen before the plugin starts, so
 * it reads them on its first run.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.app.Dialog;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserLoginThirdChannelTest {

    /** A third-party channel logs in through the channel's SDK: an accepted token is not used. */
    @Test
    public void thirdPartyChannelNeverAutoLogsIn() throws Exception {
        Device.power();
        Accounts.register("player05", "secret5");
        final String token = Accounts.issueToken("player05");
        InitInfo.saveUserTk(Device.app(), token);
        // The channel is read from the "initChannel" preference, so it has to be written here,
        // before startPlugin, for the plugin to see it.
        PreferenceUitl.getInstance(Device.app()).saveString("initChannel", "leyou");

        Device.startPlugin();
        // Waits for an autologin request that carries exactly this token, so the window checks
        // below run only after the plugin has acted on it.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                for (GameServer.Request request : GameServer.requests()) {
                    if (request.path.endsWith("/login/autologin") && token.equals(request.param("userTk"))) {
                        return true;
                    }
                }
                return false;
            }
        }));
        // The five seconds give any login window time to appear; checking right after the request
        // would pass even if a window showed up later.
        Device.settle(Duration.ofSeconds(5));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof SwitchAccountDialog || shown instanceof LoginTouchNewDialog);
        }
        // Expects an empty stored cloud username after the wait.
        assertEquals("", InitInfo.getXyCloudUsername(Device.app()));
    }
}
