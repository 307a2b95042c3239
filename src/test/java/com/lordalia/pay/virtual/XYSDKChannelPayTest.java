package com.lordalia.pay.virtual;

import com.lordalia.stvgamesdk.plugin.business.StvPayEventTest;
import com.lordalia.stvgamesdk.plugin.windows.DiscountChooseDialog;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.device.Device;
import stubs.server.PluginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class XYSDKChannelPayTest {

    /**
     * A channel that may not use the plugin's own pay (nonsupport_xy_phone_pay, any case) pays
     * through the channel layer (payType 2) with no order screen; "nonsupportPay" matches channels
     * exactly, so "GUAN" there does not stop it. Without a channel SDK the payment fails, unpaid.
     */
    @Test
    public void channelPayGoesThroughXYSDKAndItsFailureReachesTheGame() throws Exception {
        PluginRoutes.setOnlineParam("nonsupport_xy_phone_pay", "other,GUAN");
        PluginRoutes.setOnlineParam("nonsupportPay", "GUAN");
        final List<String> results = new ArrayList<>();
        StvPayEventTest.loggedInTv();
        YTSSDK.getInstance().pay(StvPayEventTest.order("A3001", "6.00"), StvPayEventTest.recorder(results));

        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !results.isEmpty();
            }
        }));
        assertEquals(Collections.singletonList("onFailure -1 支付失败"), results);
        assertNull(Device.dialog(DiscountChooseDialog.class));
    }
}
