package com.lordalia.stvgamesdk.plugin.business;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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
public class UserLoginMarqueeTest {

    /**
     * A marquee line published for a set time after login (flag 3, one minute) stays away right
     * after the login and scrolls in the menu bar once the minute has passed.
     */
    @Test
    public void timedMarqueeShowsItsMinutesAfterLogin() throws Exception {
        NoticeRoutes.publishMarquee("184894", 3, "双倍经验一分钟后开启", 1);
        Accounts.register("timed01", Util.md5("secret01"));
        LoginAccountPresenterTest.logIn("timed01", "secret01");
        Device.settle(Duration.ofSeconds(5));
        assertNull("not right after login", Device.find("双倍经验一分钟后开启"));

        Device.settle(Duration.ofSeconds(60));
        assertNotNull(Device.waitForText("双倍经验一分钟后开启"));
    }
}
