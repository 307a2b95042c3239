/*
 * Publishes two resource zips. Before launch, it stores a LitePal row saying the sounds zip was
 * already downloaded and unzipped, with the MD5 of that zip's bytes. The sub_pack launch must
 * still reach the completion text and unpack the maps zip into the game's files. The zip builder
 * comes from ResUpgradeManagerTest.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Environment;

import com.google.gson.Gson;
import com.lordalia.stvgamesdk.plugin.bean.ResListsEntity;
import com.lordalia.stvgamesdk.plugin.business.OnSceneChangeEventTest;
import com.xy51.litepal.LitePal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import stubs.device.Device;
import stubs.server.UpgradeRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ResUpgradeKeptResourceTest {

    /**
     * The pack's last resource was installed by an earlier version: the new one before it is
     * installed, the kept one skipped, and the upgrade completes.
     */
    @Test
    public void aResourceInstalledBeforeIsSkippedAndTheUpgradeCompletes() throws Exception {
        UpgradeRoutes.putResource("maps-2.zip", ResUpgradeManagerTest.zip("maps/town.map", "town"));
        byte[] sounds = ResUpgradeManagerTest.zip("sounds/bell.ogg", "bell");
        UpgradeRoutes.putResource("sounds-1.zip", sounds);
        // Gives the data directory 1 << 20 blocks as its total, free and available counts, so free
        // space leaves room for both zips.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        LitePal.initialize(Device.app());
        // Hex MD5 of the sounds zip, zero-padded to 32 characters. The signum of 1 keeps a set
        // high bit from making the number negative.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(sounds)));
        // Status 2 for both download and unzip is the finished state that ResUpgradeManagerTest
        // expects after a full install, so this row marks the sounds zip as done.
        new Gson().fromJson("{\"groupId\":1,\"resMd5\":\"" + md5 + "\",\"resSize\":\"1MB\",\"downloadStatus\":2,\"unzipStatus\":2}", ResListsEntity.class).save();

        Activity game = OnSceneChangeEventTest.launch("sub_pack");
        assertNotNull(Device.waitForText("完整资源更新完成，请重新启动游戏"));
        // Only the map is read from disk, since the sounds zip is the one expected to be skipped.
        assertEquals("town", new String(Files.readAllBytes(new File(game.getFilesDir(), "maps/town.map").toPath()), StandardCharsets.UTF_8));
    }
}
