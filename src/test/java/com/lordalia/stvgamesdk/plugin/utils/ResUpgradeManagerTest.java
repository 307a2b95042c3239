/*
 * Runs a full resource upgrade for a sub_pack launch: two one-entry zips are published, and the
 * resource window downloads and installs them. The test then checks the window's counter, the
 * unpacked files, the LitePal rows and the fusion-package reports, and closes the app through the
 * window's button. The helpers build zips in memory, read files as UTF-8 and collect reports from
 * GameServer's request log. zip is also used by ResUpgradeKeptResourceTest.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.business.OnSceneChangeEventTest;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.ResListsEntity;
import com.lordalia.stvgamesdk.plugin.windows.ResUpgradeWindow;
import com.xy51.litepal.LitePal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.device.Device;
import stubs.server.GameServer;
import stubs.server.UpgradeRoutes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ResUpgradeManagerTest {

    /**
     * This app (184894) brings its sub-package's resources up to date before the login: at its
     * launch the resource window downloads and installs the two resource zips the server lists into
     * the app's files, keeps each one's state in LitePal and reports both steps for the start's
     * session; the app needs a restart for them, which 关闭应用 does.
     */
    @Test
    public void theResourceWindowInstallsThePackAndTheAppRestarts() throws Exception {
        UpgradeRoutes.putResource("maps-1.zip", zip("maps/town.map", "town"));
        UpgradeRoutes.putResource("sounds-1.zip", zip("sounds/bell.ogg", "bell"));
        // Sets 1 << 20 blocks as the data directory's total, free and available counts, so free
        // space leaves room for the download.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // the session an earlier start of this fused package recorded
        PreferenceUitl.getInstance(Device.app()).saveString("startSessionId", "s-41");
        // a map the previous resources left
        new File(Device.app().getFilesDir(), "maps").mkdirs();
        // The old map sits at the same path the new zip writes to; the later check reads town, not
        // old town, so it must be replaced.
        Files.write(new File(Device.app().getFilesDir(), "maps/town.map").toPath(), "old town".getBytes(StandardCharsets.UTF_8));
        Activity game = OnSceneChangeEventTest.launch("sub_pack");
        final ResUpgradeWindow window = Device.waitForDialog(ResUpgradeWindow.class);
        assertNotNull(window);
        Device.show("res-upgrade");
        assertNotNull(Device.waitForText("完整资源更新完成，请重新启动游戏"));
        // Waits until four reports, two for each zip, are logged, so the exact comparison below
        // does not depend on when they arrive.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return reports().size() == 4;
            }
        });

        // (2/2) is the counter at the last of the two zips.
        assertEquals("(2/2)", ((TextView) window.findViewById(R.id.tv_res_count)).getText().toString());
        assertEquals("town", read(new File(game.getFilesDir(), "maps/town.map")));
        assertEquals("bell", read(new File(game.getFilesDir(), "sounds/bell.ogg")));
        // Both rows are looked up by group 1, the group the server's pack uses.
        List<ResListsEntity> rows = LitePal.where("groupid = ?", "1").find(ResListsEntity.class);
        assertEquals(2, rows.size());
        for (ResListsEntity row : rows) {
            // 2 in both statuses is the finished state, the same values ResUpgradeKeptResourceTest
            // stores for a kept resource.
            assertEquals(2, row.getDownloadStatus());
            assertEquals(2, row.getUnzipStatus());
        }
        // Two reports for zip 1 of 2, then two for zip 2 of 2, each carrying the session s-41
        // saved before launch.
        assertEquals(Arrays.asList("s-41 1/2", "s-41 1/2", "s-41 2/2", "s-41 2/2"), reports());
        // Device.exits returns the exit codes seen while the runnable runs; tapping 关闭应用 must exit
        // exactly once, with code 0.
        List<Integer> exits = Device.exits(new Runnable() {
            @Override
            public void run() {
                Device.tap("关闭应用");
            }
        });
        assertEquals(Arrays.asList(0), exits);
        assertFalse(window.isShowing());
    }

    /** What the fused package reported: session, then download or install progress. */
    private static List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (GameServer.Request request : GameServer.requests()) {
            // endsWith matches the report whatever prefix comes before /fusionPackage/report in
            // its path.
            if (request.path.endsWith("/fusionPackage/report")) {
                reports.add(request.param("startSessionId") + " " + request.param("zipDownload") + request.param("zipInstall"));
            }
        }
        return reports;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Builds a zip with one entry in memory. The bytes are taken only after close, which completes
     * the archive.
     */
    static byte[] zip(String name, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        out.putNextEntry(new ZipEntry(name));
        out.write(content.getBytes(StandardCharsets.UTF_8));
        out.close();
        return bytes.toByteArray();
    }
}
