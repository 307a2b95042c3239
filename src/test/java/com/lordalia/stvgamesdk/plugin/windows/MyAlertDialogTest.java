/*
 * Logs in and real-names an account, then calls YTSSDK.exit twice. A cancel must leave everything
 * as it was. A confirm must report the logout, call the game's exit listener once and finish the
 * host activity. The exit listener is wrapped so each call is recorded while the host's own
 * handling still runs.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.addication.AddictionDialogTest;
import com.lordalia.ysdk.api.ResultCallback;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.device.Device;
import stubs.server.RealNameRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Exit as the game asks for it through YTSSDK on the host's stream screen ("LogoutEventExit" 0):
 * the plugin asks, and only a yes reports the logout (login state 3, reported once the account is
 * real-named), reaches the game's exit listener and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MyAlertDialogTest {

    @Test
    public void gameExitAsksThenReportsTheLogoutTellsTheGameAndClosesTheStreamScreen() throws Exception {
        final String account = "xy16101";
        Activity host = Device.startHost();
        AddictionDialogTest.login(account);
        AddictionDialogTest.certify("王五", "110101198501011239");
        // Waits for the real-name report, so it is already listed before the logout adds its own;
        // the final check expects exactly those two, in that order.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !RealNameRoutes.reports(account).isEmpty();
            }
        });
        final List<String> exits = new ArrayList<>();
        // The listener the host registered is read from YTSSDK's private field, so the wrapper can
        // pass each exit on to it; the isFinishing check at the end depends on that forwarding.
        final ResultCallback hostExit = ReflectionHelpers.getField(YTSSDK.getInstance(), "mOnExitListener");
        YTSSDK.getInstance().setOnExitListener(new ResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                exits.add("exit");
                hostExit.onSuccess(bundle);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });

        YTSSDK.getInstance().exit();
        MyAlertDialog ask = Device.waitForDialog(MyAlertDialog.class);
        assertNotNull(ask);
        assertNotNull(Device.find("您确认要退出游戏吗？"));
        // Cancel must neither record an exit nor finish the host.
        Device.tap("取消");
        assertFalse(ask.isShowing());
        assertTrue(exits.isEmpty());
        assertFalse(host.isFinishing());

        // The second exit call needs a fresh dialog, because cancel dismissed the first.
        YTSSDK.getInstance().exit();
        Device.waitForDialog(MyAlertDialog.class);
        Device.tap("确定");

        // Exactly one entry proves the listener ran once, and only for the confirm.
        assertEquals("[exit]", exits.toString());
        assertEquals(Arrays.asList("1", "3"), RealNameRoutes.reports(account));
        assertNotNull(Device.find("HMCP stand-in: stopped"));
        assertTrue(host.isFinishing());
    }
}
