package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.CloudRoutes;
import stubs.server.RealNameRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class DurationHintSingleDialogTest {

    /**
     * A player whose play time is used up taps 退出游戏 in the stop window: the plugin tells the host
     * to exit (4115), which leaves the stream screen and ends the process (its exit is caught here).
     */
    @Test
    public void exitFromTheStopWindowEndsTheStreamApp() throws Exception {
        RealNameRoutes.certify("cloud09", "张三", "110101199003074514");
        Accounts.register("cloud09", Util.md5("secret01"));
        CloudRoutes.playTime("cloud09", 0);
        Activity activity = LoginAccountPresenterTest.logIn("cloud09", "secret01");
        assertNotNull(Device.waitForDialog(DurationHintSingleDialog.class));

        List<Integer> exits = Device.exits(new Runnable() {
            @Override
            public void run() {
                Device.tap("退出游戏");
            }
        });
        assertEquals(Arrays.asList(0), exits);
        assertTrue(activity.isFinishing());
    }
}
