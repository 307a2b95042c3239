package com.belvazo.msdk.apk.sdk;

import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.bean.GameAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import dps.any.sdk.DPSAnySdkPlatformBridge;
import dps.any.sdk.DPSAnySdkPlatformBridgeTest;
import stubs.device.Device;
import stubs.engine.Engine;
import stubs.server.GameServer;
import stubs.server.PayRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi", shadows = Engine.class)
public class XYWYPlatformTest {

    /**
     * The engine reports the player's new role and pays through the bridge: the publisher adapter
     * hands the role to YTSSDK, which tells the app of its creation, and the order the SDK posts
     * carries it; the player picks a pay method on the SDK's pay screen, and once the order is
     * paid the engine hears of it.
     */
    @Test
    public void engineRoleGoesWithItsOrderAndThePaidOrderReachesNative() throws Exception {
        DPSAnySdkPlatformBridgeTest.engineStarted("player28");
        DPSAnySdkPlatformBridge.createRoleInfo("s1", "一区", "0", "r77", "勇者", "1", "0", "", "0", "0", "0");
        Device.settle();
        List<Intent> broadcasts = shadowOf(Device.app()).getBroadcastIntents();
        Intent created = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.lordalia.ysdk.GameAccount", created.getAction());
        assertEquals("r77", ((GameAccount) created.getSerializableExtra("createResult")).getRoleId());

        DPSAnySdkPlatformBridge.submitRoleInfo("s1", "一区", "0", "r77", "勇者", "10", "0", "", "1", "0", "0");
        DPSAnySdkPlatformBridge.payOff("E1001", "G6", "60钻石", "s1", "一区", "", "r77", "勇者", 10, 6f, 10);

        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return DPSAnySdkPlatformBridgeTest.lastRequest("/syhd-pay-gateway/backupAction_exchange") != null;
            }
        }));
        GameServer.Request order = DPSAnySdkPlatformBridgeTest.lastRequest("/syhd-pay-gateway/backupAction_exchange");
        assertEquals("E1001", order.param("longOrderNo"));
        assertEquals("r77", order.param("playerId"));
        assertEquals("s1", order.param("serverId"));

        Device.waitForText("6.00元");
        Device.tap("微信扫码支付");
        Device.settle();
        assertFalse(Engine.CALLS.toString(), Engine.CALLS.toString().contains("nativeOnPayOff"));
        PayRoutes.pay("E1001");
        DPSAnySdkPlatformBridgeTest.awaitCall("nativeOnPayOffSuccess()");
    }
}
