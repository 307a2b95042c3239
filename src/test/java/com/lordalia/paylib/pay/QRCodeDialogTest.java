/*
 * Runs a pay on a landscape TV screen under Robolectric and follows it from the discount screen to
 * the QR checkout. It logs in a TV user, starts a 6.00 order through YTSSDK and taps "提交订单". It
 * then checks that the checkout lists its pay types, that its QR image gets filled, that it stays
 * open while the order is unpaid, and that it closes once the stub server marks the order paid.
 * The results list is shared with the recorder callback, and the last wait polls it.
 */
package com.lordalia.paylib.pay;

import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.business.StvPayEventTest;
import com.lordalia.stvgamesdk.plugin.windows.DiscountChooseDialog;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.device.Device;
import stubs.server.PayRoutes;
import stubs.server.PluginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class QRCodeDialogTest {

    /**
     * "提交订单" on the order screen opens the TV checkout with its pay types and the QR code of the
     * default one (Hua-bei scan); it waits while unpaid and closes with the order code once paid.
     */
    @Test
    public void checkoutShowsTheQrOfTheDefaultPayTypeAndClosesOncePaid() throws Exception {
        // The recorder writes a line here when the pay ends, so the list stays empty for as long
        // as the order is unpaid.
        final List<String> results = new ArrayList<>();
        // the game's operator has the Y-coin wallet closed: the checkout starts on WeChat
        PluginRoutes.ONLINE_PARAMS.getAsJsonObject("mainConfig").remove("wallet");
        StvPayEventTest.loggedInTv();
        YTSSDK.getInstance().pay(StvPayEventTest.order("A5001", "6.00"), StvPayEventTest.recorder(results));
        Device.waitForDialog(DiscountChooseDialog.class);
        // Polls until the stub server has one pay-type request for A5001, so the discount screen
        // has its data before the tap.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return PayRoutes.payTypes("A5001").size() == 1;
            }
        });
        Device.tap("提交订单");

        final QRCodeDialog checkout = Device.waitForDialog(QRCodeDialog.class);
        assertNotNull(checkout);
        assertNotNull(Device.find("微信扫码"));
        assertNotNull(Device.find("使用支付宝扫描二维码"));
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                // The QR drawable is set later than the dialog appears, so the check polls until
                // it is non-null.
                return ((ImageView) checkout.findViewById(R.id.iv_pay_mode_code)).getDrawable() != null;
            }
        }));
        // The tap adds a second pay-type request for the order, and the value at index 1 must be
        // "77".
        assertEquals("77", PayRoutes.payTypes("A5001").get(1));
        // Eight seconds with no payment show that the checkout does not close by itself while the
        // order is unpaid.
        Device.settle(Duration.ofSeconds(8));
        assertTrue(checkout.isShowing());

        // Marks the order paid on the stub server, and the checkout has to notice this without any
        // further tap.
        PayRoutes.pay("A5001");
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !results.isEmpty();
            }
        }));
        // A single line means the success callback fired once, carried the order code, and no
        // failure was reported.
        assertEquals(Collections.singletonList("onSuccess A5001"), results);
        assertFalse(checkout.isShowing());
    }
}
