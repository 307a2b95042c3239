/*
 * Plays a cloud game for cloud07 while the host's queue route reports a queue position for the
 * game, and checks the queue window from the callback given to playCloudGame. Leaving the queue
 * through 退出游戏 and 确认 must be recorded by the server and must finish the stream activity.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lordalia.MainActivity;
import com.lordalia.presenter.HomePresenterTest;
import com.lordalia.stvgamesdk.plugin.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.CloudRoutes;
import stubs.server.HostRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class QueueDialogTest {

    /**
     * With players ahead the queue window shows the server's queue text; 退出游戏 and 确认 leave the
     * queue on the server and close the stream screen.
     */
    @Test
    public void leavingTheQueueTellsTheServerAndCloses() throws Exception {
        // Position 50 for this game id; the window should read 49 players ahead (50 - 1), as the
        // text check below expects.
        HostRoutes.queue("cloud.game.184894", 50);
        // A one-element array, because the anonymous Condition below needs an effectively final
        // variable, while the activity is assigned only after playCloudGame returns.
        final MainActivity[] activity = new MainActivity[1];
        activity[0] = HomePresenterTest.playCloudGame("cloud07", new Runnable() {
            @Override
            public void run() {
                Device.waitForDialog(QueueDialog.class);
                assertNotNull(Device.waitForText("排队中，前面还有49人"));
            }
        });
        // While queued, no stream may be playing yet.
        assertFalse(Launcher.presenter.isStreamPlaying());

        Device.tap("退出游戏");
        Device.tap("确认");
        // Finishing the activity is waited for before the server check, so the leave request has
        // had time to go out.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return activity[0].isFinishing();
            }
        });
        assertTrue(CloudRoutes.leftQueue("cloud07"));
        assertTrue(activity[0].isFinishing());
    }
}
