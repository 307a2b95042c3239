package com.lordalia.paylib.pay;

import com.lordalia.stvgamesdk.plugin.business.StvPayEventTest;
import com.lordalia.stvgamesdk.plugin.windows.DiscountChooseDialog;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import stubs.device.Device;
import stubs.server.PayRoutes;
import stubs.server.UserCenterRoutes;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class QRCodeDialogYCoinTest {

    /**
     * With the Y-coin wallet open, the TV checkout starts on Y-coin pay and shows the balance: 6.5
     * Y coins cover the 6.20 order, so its button pays ("立即支付" asks to confirm the payment)
     * instead of offering to buy Y coins.
     */
    @Test
    public void aBalanceAboveThePricePaysAtOnce() throws Exception {
        StvPayEventTest.loggedInTv();
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return UserCenterRoutes.PROFILES.containsKey("player01");
            }
        }));
        UserCenterRoutes.PROFILES.get("player01").addProperty("yCoin", 6.5);
        YTSSDK.getInstance().pay(StvPayEventTest.order("A5002", "6.20"), StvPayEventTest.recorder(new ArrayList<String>()));
        Device.waitForDialog(DiscountChooseDialog.class);
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return PayRoutes.payTypes("A5002").size() == 1;
            }
        });
        Device.tap("提交订单");

        assertNotNull(Device.waitForDialog(QRCodeDialog.class));
        Device.tap(Device.waitForText("立即支付"));
        assertNotNull(Device.waitForText("您确认支付吗？"));
    }
}
