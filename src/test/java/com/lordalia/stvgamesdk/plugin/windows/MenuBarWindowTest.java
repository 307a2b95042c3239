package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertNotNull;

import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.NoticeRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MenuBarWindowTest {

    /**
     * The game publishes a marquee line for the start (flag 1): it scrolls in the bar at the top of
     * the screen soon after the start, over the login chooser.
     */
    @Test
    public void startMarqueeShowsInTheMenuBar() throws Exception {
        NoticeRoutes.publishMarquee("184894", 1, "新区开放，登录即送礼包", 0);
        Device.startHost();
        Device.waitForDialog(LoginTouchNewDialog.class);

        assertNotNull("the marquee bar shows the line", Device.waitForText("新区开放，登录即送礼包"));
        Device.show("marquee");
    }
}
