/*
 * Checks that the server's pay check stops a payment by a certified minor. The account is
 * certified on the stub server before the host starts. The test then calls YTSSDK.pay with an
 * order map and a callback that records outcomes. The stopping dialog must show the stub server's
 * MINOR_PAY text. Tapping "取消" must close it without finishing the host activity and without
 * calling either callback method.
 */
package com.lordalia.stvgamesdk.plugin.addication;

import android.app.Activity;
import android.os.Bundle;

import com.lordalia.ysdk.api.PayCallback;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.device.Device;
import stubs.server.RealNameRoutes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Before a payment the server's pay check (PAY_CHECK) may stop it: a real-named minor may not pay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PayCheckTest {

    @Test
    public void aMinorsPaymentIsStoppedWithTheServersMessage() throws Exception {
        // Certifying before startHost means the login sees a real-named account, so no
        // certification form gets in the way.
        RealNameRoutes.certify("xy18201", "李小四", "110101201003074522");
        Activity host = Device.startHost();
        AddictionDialogTest.login("xy18201");
        // final so the anonymous callback can add to it; it stays empty unless a callback method
        // runs.
        final List<String> results = new ArrayList<>();
        Map<String, String> order = new HashMap<>();
        order.put("orderId", "G18201");
        order.put("goodsId", "gem60");
        order.put("money", "6.00");
        order.put("notifyUrl", "https://game.example/notify");
        order.put("payDesc", "60宝石");
        YTSSDK.getInstance().pay(order, new PayCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                results.add("paid");
            }

            @Override
            public void onFailure(int code, String message) {
                results.add("failed");
            }
        });

        // The refusal arrives as an AddictionDialog, not as an onFailure call.
        AddictionDialog stop = Device.waitForDialog(AddictionDialog.class);
        assertNotNull(stop);
        assertNotNull(Device.find(RealNameRoutes.MINOR_PAY));
        Device.tap("取消");

        assertFalse(stop.isShowing());
        assertFalse(host.isFinishing());
        // Neither callback method ran, so the game is told nothing about the stopped payment.
        assertTrue(results.isEmpty());
    }
}
