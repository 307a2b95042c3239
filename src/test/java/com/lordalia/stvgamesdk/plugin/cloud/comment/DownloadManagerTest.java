package com.lordalia.stvgamesdk.plugin.cloud.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.lordalia.stvgamesdk.plugin.cloud.dialog.DownloadDialog;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import stubs.device.Device;
import stubs.server.UpgradeRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class DownloadManagerTest {

    /**
     * A full package is offered (updateType 1): it downloads under the download window, its md5 is
     * checked and the package installer gets the file.
     */
    @Test
    public void aFullPackageIsDownloadedAndHandedToTheInstaller() throws Exception {
        UpgradeRoutes.putFile(6, "game-full-2.apk", "full package 2".getBytes("UTF-8"), Util.md5("full package 2"));
        // The device has 4 GB free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        Device.startPlugin();
        assertNotNull(Device.waitForDialog(DownloadDialog.class));
        Intent install = installer();
        assertTrue(install.getData().toString().endsWith("/game-full-2.apk"));
        assertEquals("full package 2", new String(java.nio.file.Files.readAllBytes(
                new java.io.File(Device.app().getFilesDir(), "game-full-2.apk").toPath()), "UTF-8"));
    }

    /** Waits until a package is handed to the installer; returns what it was handed. */
    public static Intent installer() {
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return shadowOf(Device.app()).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        return install;
    }
}
