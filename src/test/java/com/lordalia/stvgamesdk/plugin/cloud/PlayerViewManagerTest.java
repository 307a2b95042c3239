package com.lordalia.stvgamesdk.plugin.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.PriviLinPlayerWindow;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.privilin.hmcp.widgets.HmcpVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.CloudRoutes;
import stubs.server.RealNameRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PlayerViewManagerTest {

    /**
     * Without the host's stream screen the plugin plays in its own player window: after login it asks
     * the server for the player's start values (the account's recorded play time) and plays the game;
     * the game in the cloud then logs in through the plugin and gets the account back, and its pay
     * offers the pay types for its goods, also when its attach holds a bare "%".
     */
    @Test
    public void pluginsOwnWindowPlaysAndAnswersTheGamesLogin() throws Exception {
        Accounts.register("cloud06", Util.md5("secret01"));
        RealNameRoutes.certify("cloud06", "张三", "110101199003074514");
        CloudRoutes.playTime("cloud06", 30);
        Device.startPlugin();
        LoginAccountPresenterTest.logInFromChooser("cloud06", "secret01");
        final String playing = "HMCP stand-in: playing cloud.game." + Launcher.mAppId + " LANDSCAPE, user cloud06";
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.find(playing) != null;
            }
        });

        assertNotNull(Device.find(playing));
        assertEquals("hmy", Launcher.presenter.getSdkType());
        PriviLinPlayerWindow window = Device.dialog(PriviLinPlayerWindow.class);
        final HmcpVideoView video = videoIn(window.getWindow().getDecorView());

        video.receiveMessage("{\"event\":\"login\"}");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !video.sentMessages().isEmpty();
            }
        });
        String reply = video.sentMessages().get(0);
        assertTrue(reply, reply.contains("\"event\":\"login\""));
        assertTrue(reply, reply.contains("cloud06"));

        video.receiveMessage("{\"event\":\"pay\",\"value\":{\"orderId\":\"C1001\",\"goodsId\":\"G6\","
                + "\"money\":\"6.00\",\"payDesc\":\"60钻石\",\"attach\":\"10%\"}}");
        assertNotNull(Device.waitForText("云游戏-60钻石"));
    }

    private static HmcpVideoView videoIn(View view) {
        if (view instanceof HmcpVideoView) {
            return (HmcpVideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HmcpVideoView found = videoIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
