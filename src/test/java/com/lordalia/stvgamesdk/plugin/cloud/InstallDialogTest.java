package com.lordalia.stvgamesdk.plugin.cloud;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.lordalia.presenter.HomePresenterTest;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.DownloadDialog;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.cloud.comment.DownloadManagerTest;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import stubs.device.Device;
import stubs.server.PluginRoutes;
import stubs.server.RealNameRoutes;
import stubs.server.UpgradeRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class InstallDialogTest {

    /**
     * While the cloud game plays, the user centre's 下载本地版 asks whether to download the full game;
     * 下载完整版游戏 checks for the full package, downloads it under the download window and hands it to
     * the package installer.
     */
    @Test
    public void downloadingTheLocalVersionFromTheUserCentre() throws Exception {
        // the operators open the 下载本地版 row (a row as the server gives the others)
        JsonObject rows = PluginRoutes.ONLINE_PARAMS.getAsJsonObject("mainConfig");
        rows.add("downwhole", rows.get("gameBooster").deepCopy());
        RealNameRoutes.certify("cloud11", "张三", "110101199003074514");
        HomePresenterTest.playCloudGame("cloud11", null);
        UpgradeRoutes.putFile(6, "game-full-3.apk", "full package 3".getBytes("UTF-8"), Util.md5("full package 3"));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);

        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.find(R.id.btn_menu) != null;
            }
        });
        Device.tap(Device.find(R.id.btn_menu));
        assertNotNull(Device.waitForDialog(UserCenterDialog.class));
        Device.tap("更多");
        Device.tap("下载本地版");
        assertNotNull(Device.waitForDialog(InstallDialog.class));
        Device.tap("下载完整版游戏");

        assertNotNull(Device.waitForDialog(DownloadDialog.class));
        Intent install = DownloadManagerTest.installer();
        assertTrue(install.getData().toString().endsWith("/game-full-3.apk"));
    }
}
