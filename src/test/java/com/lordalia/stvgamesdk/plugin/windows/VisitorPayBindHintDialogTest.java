package com.lordalia.stvgamesdk.plugin.windows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;
import stubs.server.BindRoutes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class VisitorPayBindHintDialogTest {

    /**
     * A visitor's payment first asks to bind the account, by any of the four ways (QQ login is on
     * in the game's config); "继续游戏", whole on the screen below them, goes on with the payment
     * (on a TV, the discount choice).
     */
    @Test
    public void visitorIsAskedToBindBeforePaying() throws Exception {
        BindRoutes.openQQLogin();
        Visitors.login();
        Device.tap("继续游戏");
        Device.tap("测试支付");

        VisitorPayBindHintDialog hint = Device.waitForDialog(VisitorPayBindHintDialog.class);
        assertNotNull(hint);
        for (String way : new String[]{"星河账号", "QQ", "手机号", "微信"}) {
            assertNotNull(way, Device.waitForTextOnScreen(way));
        }
        assertNull(Device.dialog(DiscountChooseDialog.class));
        Device.show("visitor-pay-bind");
        Device.tapOnScreen("继续游戏");

        assertFalse(hint.isShowing());
        assertNotNull(Device.waitForDialog(DiscountChooseDialog.class));
    }
}
