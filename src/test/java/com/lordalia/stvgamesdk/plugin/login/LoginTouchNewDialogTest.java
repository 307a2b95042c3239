/*
 * Starts the plugin's test activity and checks the recorded server requests: init must carry the
 * test channel and the banner list must be fetched. It then checks that the chooser shows its
 * three login buttons and that back opens the exit confirmation. request is the lookup over that
 * request log.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.app.Activity;
import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LoginTouchNewDialogTest {

    /**
     * The plugin's test activity launches the plugin with its channel: the config and marquee are
     * asked for, then the chooser shows the channel's buttons; back asks whether to leave.
     */
    @Test
    public void pluginStartShowsTheChooserAndBackAsksToExit() throws Exception {
        Activity activity = Device.startPlugin();
        LoginTouchNewDialog chooser = Device.waitForDialog(LoginTouchNewDialog.class);
        assertNotNull(chooser);
        // The launcher singleton must hold the started activity as its context.
        assertSame(activity, Launcher.getInstance().getContext());
        assertEquals("test", request("/game-center/param/init").param("channel"));
        assertNotNull(request("/game-center/banner/bannerList"));
        assertNotNull(Device.find("星河账号"));
        assertNotNull(Device.find("手机号"));
        assertNotNull(Device.find("微信"));

        Device.press(KeyEvent.KEYCODE_BACK);
        assertNotNull(Device.waitForDialog(MyAlertDialog.class));
        assertNotNull(Device.find("您确认要退出游戏吗？"));
    }

    /**
     * Returns the first recorded request whose path equals the given one exactly, or null when no
     * such request was made. A path that carries a query or a different prefix does not match.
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
