package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.PluginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ScannerUtilTest {

    /**
     * With sync open for phones in the game's online config, the phone's chooser offers the sync
     * button, which opens a QR scanner app to read the TV's account QR code.
     */
    @Test
    public void syncButtonOpensTheQrScanner() throws Exception {
        JsonObject mainConfig = new JsonParser().parse("{\"sync\":{\"status\":\"open\",\"allowChannels\":[\"all\"],"
                + "\"ignoreChannels\":[],\"devicePlatform\":[\"phone\"],\"systemPlatform\":[\"android\"]}}").getAsJsonObject();
        PluginRoutes.ONLINE_PARAMS.add("mainConfig", mainConfig);
        Device.startHost();
        assertNotNull(Device.waitForDialog(LoginTouchNewDialog.class));

        Device.tap("同步账号");
        Intent scanner = shadowOf(Device.app()).getNextStartedActivity();
        assertNotNull(scanner);
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        assertEquals("QR_CODE_MODE", scanner.getStringExtra("SCAN_MODE"));
    }
}
