package com.lordalia.stvgamesdk.plugin.windows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class VisitorPayBindHintDialogTest {

    /**
     * A visitor's payment first asks to bind the account; "继续游戏" goes on with the payment
     * (on a TV, the discount choice).
     */
    @Test
    public void visitorIsAskedToBindBeforePaying() throws Exception {
        Visitors.login();
        Device.tap("继续游戏");
        Device.tap("测试支付");

        VisitorPayBindHintDialog hint = Device.waitForDialog(VisitorPayBindHintDialog.class);
        assertNotNull(hint);
        assertNotNull(Device.find("手机号"));
        assertNull(Device.dialog(DiscountChooseDialog.class));
        Device.tap("继续游戏");

        assertFalse(hint.isShowing());
        assertNotNull(Device.waitForDialog(DiscountChooseDialog.class));
    }
}
