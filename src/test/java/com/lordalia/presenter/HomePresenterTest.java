package com.lordalia.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lordalia.MainActivity;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.PriviLinPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QueueDialog;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.privilin.hmcp.widgets.HmcpVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.CloudRoutes;
import stubs.server.HostRoutes;
import stubs.server.RealNameRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomePresenterTest {

    /**
     * From the start: the player logs in with an account that has play time; the plugin's 4116 reaches
     * the host, which queues behind one player (the plugin's queue window), then plays the app's cloud
     * game on the HMCP player; the status relay tells the plugin it is playing and the HUD shows the
     * player's statistics.
     */
    @Test
    public void loginStartsTheCloudGameAfterTheQueue() throws Exception {
        HostRoutes.queue("cloud.game.184894", 1);
        RealNameRoutes.certify("cloud01", "张三", "110101199003074514");
        MainActivity activity = playCloudGame("cloud01", new Runnable() {
            @Override
            public void run() {
                assertNotNull(Device.waitForDialog(QueueDialog.class));
            }
        });

        assertTrue(Launcher.presenter.isStreamPlaying());
        assertEquals("hmy", Launcher.presenter.getSdkType());
        HmcpVideoView video = activity.getHmcpVideo();
        assertTrue(((TextView) video.getChildAt(0)).getText().toString()
                .startsWith("HMCP stand-in: playing cloud.game.184894 LANDSCAPE"));
        assertEquals("0 fps", ((TextView) activity.findViewById(com.xy51.yts.stream.R.id.tv_fps)).getText().toString());
        assertTrue(video.sentMessages().isEmpty());
        // the host plays the stream: the plugin's own player window stays closed, and once the queue
        // window goes the stream screen takes the keys
        Device.settle(Duration.ofSeconds(2));
        assertNull(Device.dialog(PriviLinPlayerWindow.class));
        assertSame(activity.getWindow().getDecorView(), Device.keyWindow());
    }

    /**
     * Starts the host, logs in by account (registered, with play time recorded on the server) and waits,
     * after whileWaiting, until the plugin is told the cloud game plays.
     */
    public static MainActivity playCloudGame(String account, Runnable whileWaiting) throws Exception {
        Accounts.register(account, Util.md5("secret01"));
        CloudRoutes.playTime(account, 60);
        MainActivity activity = (MainActivity) LoginAccountPresenterTest.logIn(account, "secret01");
        if (whileWaiting != null) {
            whileWaiting.run();
        }
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Launcher.presenter.isStreamPlaying();
            }
        });
        return activity;
    }
}
