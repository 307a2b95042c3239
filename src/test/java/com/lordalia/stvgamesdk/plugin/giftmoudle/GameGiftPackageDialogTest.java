package com.lordalia.stvgamesdk.plugin.giftmoudle;

import static org.junit.Assert.assertNotNull;

import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class GameGiftPackageDialogTest {

    @Test
    public void giftPackageRowOpensThePackagesAndADetail() throws Exception {
        UserCenterDialogTest.openUserCentre("gift20");
        Device.tap("游戏礼包");
        assertNotNull(Device.waitForDialog(GameGiftPackageDialog.class));
        Device.show("gift-packages");
        Device.tap(Device.waitForText("新手礼包1"));
        assertNotNull(Device.waitForDialog(GameGiftPackageDetailDialog.class));
        Device.show("gift-package-detail");
    }
}
