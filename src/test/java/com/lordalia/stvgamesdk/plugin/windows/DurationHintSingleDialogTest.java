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

import java.security.Permission;
import java.util.ArrayList;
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

        final List<Integer> exits = new ArrayList<>();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Device.tap("退出游戏");
        } catch (SecurityException e) {
            // the process ended here
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(Arrays.asList(0), exits);
        assertTrue(activity.isFinishing());
    }
}
