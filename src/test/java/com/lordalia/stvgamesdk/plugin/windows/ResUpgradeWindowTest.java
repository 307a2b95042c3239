/*
 * Drives the resource-upgrade window end to end against a stubbed server and a stubbed device. It
 * publishes two resource packs, marks the device as a sub-package build and reports its data
 * directory as full, then logs an account in from the chooser. The test checks the window's
 * out-of-space texts and that its work area is hidden. It also checks that login still completes
 * and that no pack file lands in the app's files directory.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.UpgradeRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ResUpgradeWindowTest {

    /**
     * A sub-package whose device has no room for the resource pack: the window says how much room
     * the pack needs, downloads nothing, and the login goes on.
     */
    @Test
    public void aFullDeviceIsToldHowMuchRoomThePackNeeds() throws Exception {
        // Two one-byte packs give the upgrade something to fetch; only the first pack's file is
        // checked at the end.
        UpgradeRoutes.putResource("maps-1.zip", new byte[]{1});
        UpgradeRoutes.putResource("sounds-1.zip", new byte[]{2});
        Device.meta("STV_PACKAGE_TYPE", "sub_pack");
        // Reports the data directory as 100 blocks in total with 0 free and 0 available, so no
        // pack size can fit.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 0, 0);
        Accounts.register("full01", Util.md5("secret01"));

        Device.startPlugin();
        LoginAccountPresenterTest.logInFromChooser("full01", "secret01");
        ResUpgradeWindow window = Device.waitForDialog(ResUpgradeWindow.class);
        assertNotNull(window);
        // Settling lets the space check run before the texts are read; reading them earlier could
        // catch the window's initial layout.
        Device.settle();
        assertEquals("内存空间不足", ((TextView) window.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals("可用磁盘空间不足 2 M，请清理磁盘空间后重试",
                ((TextView) window.findViewById(R.id.tv_error_message)).getText().toString());
        assertEquals(View.GONE, window.findViewById(R.id.rl_work_ui).getVisibility());
        // Waiting on the login flag shows that the full disk ends the upgrade without holding back
        // the login.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Launcher.getInstance().getUserLogin().isLoginComplete();
            }
        });
        assertFalse(new File(Device.app().getFilesDir(), "maps-1.zip").exists());
    }
}
