package com.lordalia.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordalia.MainActivity;
import com.privilin.hmcp.widgets.HmcpVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PrivilinPresenterTest {

    /**
     * While the cloud game plays, the game in the cloud asks the SDK to log in: the host hands it to
     * YTSSDK and sends the logged-in account back to the cloud instance.
     */
    @Test
    public void cloudGameLoginIsAnsweredWithThePlayersAccount() throws Exception {
        MainActivity activity = HomePresenterTest.playCloudGame("cloud02", null);
        final HmcpVideoView video = activity.getHmcpVideo();

        video.receiveMessage("{\"event\":\"login\"}");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !video.sentMessages().isEmpty();
            }
        });

        assertEquals(1, video.sentMessages().size());
        String reply = video.sentMessages().get(0);
        assertTrue(reply, reply.contains("\"event\":\"login\""));
        assertTrue(reply, reply.contains("\"userName\":\"cloud02\""));
    }
}
