/*
 * Drives the user centre on a portrait phone screen: each entry opens its portrait dialog, which
 * is dismissed before the next tap, and the more list leads to a comic dialog. Device.show records
 * the named screens along the way.
 */
package com.lordalia.stvgamesdk.plugin.home;

import static org.junit.Assert.assertNotNull;

import com.lordalia.stvgamesdk.plugin.giftmoudle.GameGiftPackagePortraitDialog;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreCenterPortraitDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialogTest;
import com.lordalia.stvgamesdk.plugin.windows.UserComicDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class UserMoreListPortraitDialogTest {

    @Test
    public void phoneUserCentreOpensThePortraitScreensAndMoreList() throws Exception {
        UserCenterDialogTest.openUserCentre("phone20");
        Device.show("phone-user-centre");
        Device.tap("每日任务");
        // Dismissed so that the 游戏礼包 tap goes to the user centre underneath rather than the score
        // screen.
        Device.waitForDialog(ScoreCenterPortraitDialog.class).dismiss();
        Device.tap("游戏礼包");
        Device.waitForDialog(GameGiftPackagePortraitDialog.class).dismiss();

        Device.tapOnScreen("更多");
        assertNotNull(Device.waitForDialog(UserMoreListPortraitDialog.class));
        Device.show("phone-more");
        // The tap uses the view that waitForText returns, so it happens only once the list entry
        // has appeared.
        Device.tap(Device.waitForText("元旦399动漫大礼包"));
        assertNotNull(Device.waitForDialog(UserComicDialog.class));
    }
}
