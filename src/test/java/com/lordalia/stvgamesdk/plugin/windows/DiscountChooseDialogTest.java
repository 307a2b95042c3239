/*
 * Drives a payment with a held coupon through the order screen. A logged-in TV account receives a
 * coupon in CouponRoutes for Launcher.mAppId, and pay then opens DiscountChooseDialog with the
 * coupon already chosen. The test waits for the payment QR drawable, switches to no discount
 * through DiscountListDialog and presses back. The recorder fills the results list with each
 * payment callback as text, and the first entry must be the failure code -2 with its message.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.view.KeyEvent;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.business.StvPayEventTest;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import stubs.device.Device;
import stubs.server.CouponRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class DiscountChooseDialogTest {

    /**
     * With a coupon held, the order screen offers it at once (6 yuan less 1); the discount row lists
     * the choices and "不使用优惠" brings back the full price; back cancels the payment (-2).
     */
    @Test
    public void heldCouponIsOfferedCanBeDroppedAndBackCancels() throws Exception {
        final List<String> results = new ArrayList<>();
        StvPayEventTest.loggedInTv();
        // The coupon is given for the app id the plugin runs with, so that it matches this order.
        CouponRoutes.give("player01", String.valueOf(Launcher.mAppId));
        YTSSDK.getInstance().pay(StvPayEventTest.order("A2001", "6.00"), StvPayEventTest.recorder(results));

        final DiscountChooseDialog screen = Device.waitForDialog(DiscountChooseDialog.class);
        assertNotNull(Device.waitForText("1元代金券 >"));
        // The 6.00 order less the 1-yuan coupon gives the "5元" shown. Once the coupon is dropped
        // below, the price returns to "6元".
        assertNotNull(Device.find("5元"));
        // The QR drawable is awaited so that the payment code exists before the discount is
        // changed.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return ((ImageView) screen.findViewById(R.id.iv_pay_qr)).getDrawable() != null;
            }
        }));

        Device.tap("1元代金券 >");
        assertNotNull(Device.waitForDialog(DiscountListDialog.class));
        assertNotNull(Device.find("1元代金券"));
        Device.tap("不使用优惠");
        assertNotNull(Device.waitForText("不使用优惠 >"));
        assertNotNull(Device.find("6元"));

        Device.press(KeyEvent.KEYCODE_BACK);
        // Back closes the screen at once, and the failure callback is already recorded when it is
        // read.
        assertFalse(screen.isShowing());
        assertEquals("onFailure -2 订单有误，取消支付", results.get(0));
    }
}
