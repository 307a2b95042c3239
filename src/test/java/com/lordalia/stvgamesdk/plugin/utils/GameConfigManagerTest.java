/*
 * Serves a version 2 game config zip through UpgradeRoutes and launches the game. The test waits
 * until UnityPlayer has recorded the loader message, then checks that GameConfigManager reports
 * version 2 as current. The zip is built in memory here, so the manager unpacks exactly the two
 * entries written below.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.unity3d.player.UnityPlayer;
import com.lordalia.stvgamesdk.plugin.business.OnSceneChangeEventTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.device.Device;
import stubs.server.UpgradeRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class GameConfigManagerTest {

    /**
     * A full-package game starts the SDK; a newer game config is up: it is downloaded and unzipped,
     * its version is the current one, and a Unity game's loader is told to load.
     */
    @Test
    public void aNewGameConfigIsDownloadedUnzippedAndTheUnityLoaderCalled() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        // gec.json gives version 2, engine 2 and one resource file; that file's path,
        // tv_control.cfg, names the zip's second entry.
        out.putNextEntry(new ZipEntry("gec.json"));
        out.write("{\"version\":2,\"engine\":2,\"resFiles\":[{\"name\":\"TVControl\",\"path\":\"tv_control.cfg\"}]}".getBytes(StandardCharsets.UTF_8));
        out.putNextEntry(new ZipEntry("tv_control.cfg"));
        out.write("keys".getBytes(StandardCharsets.UTF_8));
        out.close();
        UpgradeRoutes.putFile(3, "gec-2.zip", zip.toByteArray(), "");

        OnSceneChangeEventTest.launch(null);
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                // Matches the exact message text, trailing space included, among everything
                // UnityPlayer has recorded.
                return UnityPlayer.RECEIVED.contains("YTSUnityLoader LoadDll ");
            }
        });

        // The whole recorded list is the failure message, so a failed check shows every message
        // that reached UnityPlayer.
        assertTrue(UnityPlayer.RECEIVED.toString(), UnityPlayer.RECEIVED.contains("YTSUnityLoader LoadDll "));
        assertEquals(2, GameConfigManager.getInstance().getCurrentVersion());
    }
}
