package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.NoticeRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MarqueeLoginTaskTest {

    /**
     * A marquee line published for after the login (flag 2) does not show at the chooser; it
     * scrolls in the menu bar once the account has logged in.
     */
    @Test
    public void loginMarqueeShowsAfterLogin() throws Exception {
        NoticeRoutes.publishMarquee("184894", 2, "登录成功，今日活动已开启", 0);
        Accounts.register("marquee01", Util.md5("secret01"));
        Device.startHost();
        Device.waitForDialog(LoginTouchNewDialog.class);
        Device.settle(Duration.ofSeconds(2));
        assertNull("not before login", Device.find("登录成功，今日活动已开启"));
        LoginAccountPresenterTest.logInFromChooser("marquee01", "secret01");

        assertNotNull(Device.waitForText("登录成功，今日活动已开启"));
    }
}
