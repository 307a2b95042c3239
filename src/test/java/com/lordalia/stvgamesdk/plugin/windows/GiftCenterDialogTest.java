package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lordalia.stvgamesdk.plugin.minemoudle.UserMineDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class GiftCenterDialogTest {

    @Test
    public void giftOfADoneTaskIsClaimed() throws Exception {
        UserMineDialogTest.openMine("task20");
        // the account has added its QQ (the add-QQ task is done)
        UserMineDialogTest.profile("task20").addProperty("qq", "987654321");
        Device.tap("领取礼包");
        assertNotNull(Device.waitForDialog(GiftCenterDialog.class));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Device.settle(java.time.Duration.ofSeconds(2));
        Device.show("gift-tasks-debug");
        assertNotNull(Device.waitForText("添加QQ"));
        Device.tap("领取");
        assertNotNull(Device.waitForText("已领取"));
        assertTrue(UserMineDialogTest.profile("task20").has("claimed3"));
        Device.show("gift-tasks");
    }
}
