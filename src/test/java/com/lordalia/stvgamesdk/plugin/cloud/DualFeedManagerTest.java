package com.lordalia.stvgamesdk.plugin.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lordalia.MainActivity;
import com.lordalia.presenter.HomePresenterTest;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;
import com.privilin.hmcp.widgets.HmcpVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.RealNameRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class DualFeedManagerTest {

    /**
     * While the cloud game plays, the game in the cloud logs the player out:
     * the server logs the account out and the plugin tells the host (4114), which closes the stream;
     * the plugin says the account changed and 知道了 leaves the stream screen.
     */
    @Test
    public void logoutDuringPlayClosesTheStream() throws Exception {
        RealNameRoutes.certify("cloud08", "张三", "110101199003074514");
        MainActivity activity = HomePresenterTest.playCloudGame("cloud08", null);
        final HmcpVideoView video = activity.getHmcpVideo();

        video.receiveMessage("{\"event\":\"logout\",\"value\":{\"type\":\"1\"}}");
        assertNotNull(Device.waitForDialog(DurationHintSingleDialog.class));
        assertNotNull(Device.find("注销后将退出云游戏，需要重新进入游戏"));
        assertEquals("HMCP stand-in: released", ((TextView) video.getChildAt(0)).getText().toString());

        Device.tap("知道了");
        assertTrue(activity.isFinishing());
    }
}
