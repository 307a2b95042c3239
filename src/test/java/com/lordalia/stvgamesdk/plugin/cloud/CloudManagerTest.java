package com.lordalia.stvgamesdk.plugin.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.cloudplay.messagesdk.MessageSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.ysdk.api.ResultCallback;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class CloudManagerTest {

    /**
     * In the game package that runs in a cloud instance (package type "cloud"), the game's login goes
     * to the player's client over the instance's message SDK; the client's answer (the player's
     * account) reaches the game's login callback.
     */
    @Test
    public void gameLoginInTheCloudIsAnsweredByThePlayersClient() throws Exception {
        final List<String> logins = gameLoginInCloudPackage("haimayun_cloud");
        final MessageSDK client = MessageSDK.getInstance(Device.app().getPackageName(), "");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !client.sentMessages().isEmpty();
            }
        });
        assertEquals("[{\"event\":\"login\"}]", client.sentMessages().toString());

        client.receiveMessage("{\"event\":\"login\",\"value\":{\"loginType\":\"1\",\"userName\":\"cloud10\","
                + "\"accessToken\":\"tk10\",\"vMacNum\":\"0\",\"uuidInt\":\"0\"}}");
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !logins.isEmpty();
            }
        }));
        assertEquals("[1 cloud10 tk10]", logins.toString());
    }

    /** Starts the game package that runs in a cloud instance on the channel; the game asks for the login. */
    public static List<String> gameLoginInCloudPackage(String channel) throws Exception {
        Device.meta("STV_PACKAGE_TYPE", "cloud");
        Device.meta("STV_CHANNEL", channel);
        Device.startHost();
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Launcher.getInstance() != null && Launcher.getInstance().getUserLogin() != null;
            }
        });
        final List<String> logins = new ArrayList<>();
        YTSSDK.getInstance().login(new ResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                logins.add(bundle.getInt("loginType") + " " + bundle.getString("userName") + " " + bundle.getString("accessToken"));
            }

            @Override
            public void onFailure(int code, String message) {
                logins.add(code + " " + message);
            }
        });
        return logins;
    }
}
