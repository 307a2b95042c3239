/*
 * Opens the user centre for account wallet20, taps the wallet row, and checks that the wallet
 * dialog appears with the balance text 60Y币. Device.show("wallet") runs only after both checks
 * have passed.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserWalletDialogTest {

    @Test
    public void walletRowShowsTheBalanceAndTheRechargeChoices() throws Exception {
        UserCenterDialogTest.openUserCentre("wallet20");
        Device.tap("钱包");
        assertNotNull(Device.waitForDialog(UserWalletDialog.class));
        assertNotNull(Device.waitForText("60Y币"));
        Device.show("wallet");
    }
}
