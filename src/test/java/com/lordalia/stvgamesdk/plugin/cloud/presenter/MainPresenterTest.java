package com.lordalia.stvgamesdk.plugin.cloud.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipSuccessDialog;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.CloudRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MainPresenterTest {

    /**
     * A player whose play time the server records as used up logs in: no cloud game starts, the stop
     * window covers the stream and tells the server's message; 开通会员 opens the VIP mall, a product places an order that
     * stays unpaid until it is paid, then the VIP success window shows.
     */
    @Test
    public void usedUpPlayTimeOffersVipUntilAnOrderIsPaid() throws Exception {
        Accounts.register("cloud05", Util.md5("secret01"));
        CloudRoutes.playTime("cloud05", 0);
        LoginAccountPresenterTest.logIn("cloud05", "secret01");

        assertNotNull(Device.waitForDialog(DurationHintSingleDialog.class));
        assertNotNull(Device.find("今日的游戏时长已用完"));
        assertFalse(Launcher.presenter.isStreamPlaying());

        Device.tap("开通会员");
        assertNotNull(Device.waitForDialog(CloudVipDialog.class));
        Device.waitForText("月卡会员");
        Device.tap("月卡会员");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return CloudRoutes.lastOrder() != null;
            }
        });
        Device.settle(java.time.Duration.ofSeconds(5));
        assertNull(Device.dialog(CloudVipSuccessDialog.class));

        CloudRoutes.pay(CloudRoutes.lastOrder());
        assertNotNull(Device.waitForDialog(CloudVipSuccessDialog.class));
    }
}
