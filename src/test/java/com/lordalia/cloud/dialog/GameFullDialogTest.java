package com.lordalia.cloud.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lordalia.presenter.HomePresenterTest;
import com.lordalia.stvgamesdk.plugin.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.device.Device;
import stubs.server.HostRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class GameFullDialogTest {

    /**
     * When the server answers that the game is full, the host shows its message in GameFullDialog and
     * asks again; once a place is free the dialog closes and the game plays.
     */
    @Test
    public void fullGameWaitsInTheFullDialogUntilAPlaceIsFree() throws Exception {
        HostRoutes.queue("cloud.game.184894", -1);
        final GameFullDialog[] full = new GameFullDialog[1];
        HomePresenterTest.playCloudGame("cloud03", new Runnable() {
            @Override
            public void run() {
                full[0] = Device.waitForDialog(GameFullDialog.class);
                assertNotNull(full[0]);
                assertNotNull(Device.find("游戏爆满，请稍后再试"));
                Device.settle(Duration.ofSeconds(6));
                assertTrue(full[0].isShowing());
                assertFalse(Launcher.presenter.isStreamPlaying());
                HostRoutes.queue("cloud.game.184894", 0);
            }
        });

        assertFalse(full[0].isShowing());
        assertTrue(Launcher.presenter.isStreamPlaying());
    }
}
