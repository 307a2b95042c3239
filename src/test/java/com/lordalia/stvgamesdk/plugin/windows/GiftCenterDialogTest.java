/*
 * Claims a gift through the user's mine dialog. The account's phone is bound so its phone task
 * counts as done, the gift centre opens, and the claim is expected to be recorded on the server
 * profile as well as on screen.
 */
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
import stubs.server.Accounts;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class GiftCenterDialogTest {

    @Test
    public void giftOfADoneTaskIsClaimed() throws Exception {
        UserMineDialogTest.openMine("task20");
        // the account has bound its phone (the phone task is done)
        Accounts.bindPhone("task20", "13800000000");
        Device.tap("领取礼包");
        assertNotNull(Device.waitForDialog(GiftCenterDialog.class));
        Device.tap("领取");
        assertNotNull(Device.waitForText("已领取"));
        // The profile key checks that the claim reached the server, not just that the label
        // changed.
        assertTrue(UserMineDialogTest.profile("task20").has("claimed2"));
        Device.show("gift-tasks");
    }
}
