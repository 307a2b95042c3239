package com.lordalia.stvgamesdk.plugin.business;

import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.addication.AddictionDialogTest;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.ysdk.api.LaunchCallback;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.RealNameRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Logout as the game asks for it through YTSSDK on the host's stream screen: the host's
 * "LogoutEventExit" event reaches the plugin's LogoutEvent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LogoutEventTest {

    /** What the host's launch callback was told, as "success:code" or "failure:code:message". */
    private final List<String> logouts = new ArrayList<>();

    @Test
    public void gameLogoutEndsTheSessionAndShowsTheChooserAgainOrReportsARefusal() throws Exception {
        String token = startLoggedIn("xy16001");

        YTSSDK.getInstance().logout();
        LoginTouchNewDialog chooser = Device.waitForDialog(LoginTouchNewDialog.class);

        assertNotNull(chooser);
        assertEquals("[success:0]", logouts.toString());
        assertNull(Accounts.accountForToken(token));
        assertEquals("", InitInfo.getUserTk(Device.app()));
        assertEquals("", InitInfo.getUserName(Device.app()));
        assertEquals("", InitInfo.getXyCloudUsername(Device.app()));

        // logged in again; the server ends that session before the game asks to log out
        logouts.clear();
        String second = AddictionDialogTest.login("xy16001");
        Accounts.dropToken(second);
        YTSSDK.getInstance().logout();
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !logouts.isEmpty();
            }
        });

        assertEquals("[failure:-1:注销失败]", logouts.toString());
        assertEquals(second, InitInfo.getUserTk(Device.app()));
        assertNull(Device.dialog(LoginTouchNewDialog.class));
    }

    /**
     * Starts the host's stream screen and logs in a certified adult account through the login
     * chooser's own login path, as a login the server answered would; the host's launch callback
     * is watched.
     */
    private String startLoggedIn(String account) throws Exception {
        RealNameRoutes.certify(account, "张三", "110101199003074514");
        Device.startHost();
        String token = AddictionDialogTest.login(account);

        final LaunchCallback hostCallback = ReflectionHelpers.getField(YTSSDK.getInstance(), "mLaunchCallback");
        ReflectionHelpers.setField(YTSSDK.getInstance(), "mLaunchCallback", new LaunchCallback() {
            @Override
            public void onComplete(boolean success) {
                hostCallback.onComplete(success);
            }

            @Override
            public void onLogoutSuccess(Bundle bundle) {
                logouts.add("success:" + bundle.getInt("code", -9));
                hostCallback.onLogoutSuccess(bundle);
            }

            @Override
            public void onLogoutFailure(int code, String message) {
                logouts.add("failure:" + code + ":" + message);
                hostCallback.onLogoutFailure(code, message);
            }
        });
        return token;
    }
}
