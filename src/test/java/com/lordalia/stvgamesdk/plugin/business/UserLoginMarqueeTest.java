package com.lordalia.stvgamesdk.plugin.business;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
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
        NoticeRoutes.publishMarquee("1100", 3, "双倍经验一分钟后开启", 1);
        Accounts.register("timed01", Util.md5("secret01"));
        Device.startHost();
        Device.waitForDialog(LoginTouchNewDialog.class);
        Device.tap("星河账号");
        LoginByAccountDialog login = Device.waitForDialog(LoginByAccountDialog.class);
        Device.type((EditText) login.findViewById(R.id.et_y_account_number), "timed01");
        Device.type((EditText) login.findViewById(R.id.et_y_account_password), "secret01");
        Device.tap("登录");
        Device.settle(Duration.ofSeconds(5));
        assertNull("not right after login", Device.find("双倍经验一分钟后开启"));

        Device.settle(Duration.ofSeconds(60));
        assertNotNull(Device.waitForText("双倍经验一分钟后开启"));
    }
}
