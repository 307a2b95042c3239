/*
 * Checks that a host start fetches the game's splash picture for the next start. The stub
 * publisher route maps the game id to a picture address, and the stub game server serves bytes at
 * that path. After startHost the test waits for the address to appear in default shared
 * preferences as SPLASH_IMG_URL. It then inspects the recorded request and waits for the file to
 * reach the served length.
 */
package com.lordalia.ysdk.business;

import android.preference.PreferenceManager;

import com.lordalia.analysis.security.Base64Coder;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.utils.ChannelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import stubs.device.Device;
import stubs.server.GameServer;
import stubs.server.PublisherRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SplashLoaderTest {

    /**
     * The start's splash asks the server for the game's splash picture and keeps its address
     * and a file for it, for the next start to show.
     */
    @Test
    public void startSplashFetchesTheGamesSplashForTheNextStart() throws Exception {
        // The same game id keys the publisher route, the picture path, and the gameId parameter
        // expected in the request.
        final String gameId = String.valueOf(ApiConstant.getAppid(Device.app()));
        final String picUrl = "https://portal.gamehost.example/splash/" + gameId + ".png";
        PublisherRoutes.SPLASHES.put(gameId, picUrl);
        final byte[] picture = "splash picture".getBytes("UTF-8");
        GameServer.file("/splash/" + gameId + ".png", picture);

        Device.startHost();
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return picUrl.equals(PreferenceManager.getDefaultSharedPreferences(Device.app()).getString("SPLASH_IMG_URL", null));
            }
        }));
        GameServer.Request asked = null;
        // The loop keeps the last matching request; if none matches, asked stays null and the next
        // assertion throws NullPointerException.
        for (GameServer.Request request : GameServer.requests()) {
            if (request.path.equals("/wshouyou/placardAction_getPlacardDetail")) {
                asked = request;
            }
        }
        assertEquals(gameId, asked.param("gameId"));
        assertEquals(ChannelUtils.getXiaoYSDKChannel(Device.app()), asked.param("channel"));
        assertEquals("2", asked.param("orientation"));
        // The saved file is named by the Base64 encoding of the picture's address, in the splash
        // folder under the app's files directory.
        final File saved = new File(Device.app().getFilesDir(), "splash/" + Base64Coder.encodeString(picUrl));
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                // The download counts as done when the file holds all 14 bytes of "splash picture"
                // in UTF-8.
                return saved.length() == picture.length;
            }
        }));
    }
}
