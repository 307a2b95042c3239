/*
 * Checks that starting the plugin on a portrait 360×640 dp screen opens the portrait login chooser
 * instead of LoginTouchNewDialog, and that the 手机号 and 微信 buttons are both found on it.
 */
package com.lordalia.stvgamesdk.plugin.login.portrait;

import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class LoginTouchPortraitDialogTest {

    /** On a portrait screen the start shows the portrait chooser with the channel's buttons. */
    @Test
    public void portraitStartShowsThePortraitChooser() throws Exception {
        Device.startPlugin();
        assertNotNull(Device.waitForDialog(LoginTouchPortraitDialog.class));
        // Checked without waiting, as the portrait chooser is already showing at this point.
        assertNull(Device.dialog(LoginTouchNewDialog.class));
        assertNotNull(Device.find("手机号"));
        assertNotNull(Device.find("微信"));
    }
}
