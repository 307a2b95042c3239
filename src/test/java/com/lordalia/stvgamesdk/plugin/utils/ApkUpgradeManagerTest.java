package com.lordalia.stvgamesdk.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.UpgradeTipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;
import stubs.server.GameServer;
import stubs.server.SdkRoutes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ApkUpgradeManagerTest {

    /**
     * A newer, not forced version is published: the start stops at the upgrade prompt, which says
     * that a new version is out and can be put off; putting it off lets the launch go on to the
     * login chooser.
     */
    @Test
    public void aNewerVersionIsOfferedBeforeTheLaunchGoesOn() throws Exception {
        SdkRoutes.publishUpdate(184894, 1000, false, "新版本");
        Device.startPlugin();
        UpgradeTipsDialog tips = Device.waitForDialog(UpgradeTipsDialog.class);
        assertNotNull(tips);
        assertNull(Device.find("星河账号"));
        GameServer.Request check = null;
        for (GameServer.Request request : GameServer.requests()) {
            if (request.path.equals("/wshouyou/appUpdateAction_appUpdateProm")) {
                check = request;
            }
        }
        assertEquals("6", check.param("resType"));
        assertEquals("stream", check.param("packType"));
        assertNotNull(Device.waitForTextOnScreen("发现新版本，是否退出游戏去更新？"));
        Device.show("upgrade");
        assertEquals(View.VISIBLE, tips.findViewById(R.id.btn_cancel).getVisibility());

        Device.tapOnScreen("取消");
        assertFalse(tips.isShowing());
        assertNotNull(Device.waitForText("星河账号"));
    }
}
