/*
 * Logs in with a saved token on host start and checks which requests the plugin then sends to the
 * stub game server. The token is issued and saved before the host starts, so no login form is
 * needed. The waits poll the server's request log, and request() picks entries from it by path.
 * Each assert then reads the parameter that carries either the account name or the token.
 */
package com.lordalia.stvgamesdk.plugin;

import com.lordalia.stvgamesdk.plugin.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class CallNativeLoginTest {

    /**
     * Once the saved account has logged in, the plugin keeps the account and asks for the gift
     * bag, the user info, the token check, the real-name state, the notices and the visitor status of that account.
     */
    @Test
    public void loginStartsThePostLoginRequestsForTheAccount() throws Exception {
        Device.power();
        Accounts.register("player04", "secret4");
        final String token = Accounts.issueToken("player04");
        // The token has to be saved before startHost, because the plugin logs the saved account in
        // at start.
        InitInfo.saveUserTk(Device.app(), token);

        Device.startHost();
        // The account-switch dialog shows that the saved account was picked up without a login
        // form.
        assertNotNull(Device.waitForDialog(SwitchAccountDialog.class));
        // Waits for both the notice and the token-check requests to appear in the log before the
        // parameters below are read.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return request("/syhd-game-sdk/noticeDrainage/queryNoticeDrainage") != null
                        && request("/syhd-pulse/pulse/check_token") != null;
            }
        }));
        assertEquals("player04", InitInfo.getXyCloudUsername(Device.app()));
        assertEquals("player04", InitInfo.getAotuLoginname(Device.app()));
        // The gift-bag, anti-addiction and notice requests carry the account name. The user-info
        // and token-check requests carry the token itself.
        assertEquals("player04", request("/wshouyou-phone/gameGiftCardAction_loginGiftCard").param("userName"));
        assertEquals(token, request("/syhd/user/getUserInfo").param("userTk"));
        assertEquals(token, request("/syhd-pulse/pulse/check_token").param("token"));
        assertEquals("player04", request("/syhd-anti-addiction/switch/getSwitch").param("xyAccount"));
        assertEquals("player04", request("/syhd-anti-addiction/certification/findByXyAccount").param("xyAccount"));
        assertEquals("player04", request("/syhd-game-sdk/noticeDrainage/queryNoticeDrainage").param("xyAccount"));
        // The visitor check gets its own wait, rather than being assumed present after the first
        // one.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return request("/syhd-user/user/checkingVisitorUser") != null;
            }
        }));
        assertEquals("player04", request("/syhd-user/user/checkingVisitorUser").param("xyAccount"));
        // The stub server has no certification for this account, so the anti-addiction dialog
        // follows the login.
        assertNotNull(Device.waitForDialog(AddictionDialog.class));
    }

    /**
     * Returns the earliest recorded request whose path matches exactly, or null if there is none
     * yet. For example, before the token check is sent, request("/syhd-pulse/pulse/check_token")
     * is null and the wait above keeps polling.
     */
    private static GameServer.Request request(String path) {
        for (GameServer.Request request : GameServer.requests()) {
            if (request.path.equals(path)) {
                return request;
            }
        }
        return null;
    }
}
