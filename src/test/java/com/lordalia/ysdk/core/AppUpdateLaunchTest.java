package com.lordalia.ysdk.core;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.UpgradeTipsDialog;
import com.lordalia.ysdk.api.YTSSDK;
import com.lordalia.ysdk.utils.ResourceUtil;
import com.lordalia.ysdk.window.UpdateFromStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.GameServer;
import stubs.server.SdkRoutes;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppUpdateLaunchTest {

    /**
     * A full-package game with a newer app version published: the launch offers the update, and
     * after 确定 the plugin starts, offers it too and, put off, checks its game config, which the
     * app's version is not.
     */
    @Test
    public void offeredUpdateThenThePluginStarts() throws Exception {
        SdkRoutes.publishUpdate(184894, 1000, false, "新版本");
        Device.power();
        Device.meta("STV_PACKAGE_TYPE", null);
        final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        YTSSDK.getInstance().launch(game, null);
        UpdateFromStore update = Device.waitForDialog(UpdateFromStore.class);
        assertNotNull(Device.find("新版本"));

        Device.tap(update.findViewById(ResourceUtil.getId(game, "btn_ok")));
        // the plugin's own check of the app offers it too; put off
        Device.tap(Device.waitForDialog(UpgradeTipsDialog.class).findViewById(R.id.btn_cancel));
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                for (GameServer.Request request : GameServer.requests()) {
                    if ("3".equals(request.param("resType"))) {
                        return true;
                    }
                }
                return false;
            }
        }));
        Device.settle();
        assertNotNull(Launcher.getInstance().getUserLogin());
    }
}
