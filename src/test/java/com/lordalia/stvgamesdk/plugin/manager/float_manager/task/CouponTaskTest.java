/*
 * Checks that a logged-in TV user who holds a coupon sees the coupon reminder about two minutes
 * after login. The coupon and float box switches are turned on through the online mainConfig and a
 * coupon is given to the account. RxJava's computation scheduler is replaced by a TestScheduler,
 * so the delay is stepped through one second at a time instead of waited out.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.business.StvPayEventTest;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMallTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import stubs.device.Device;
import stubs.server.CouponRoutes;
import stubs.server.PluginRoutes;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class CouponTaskTest {

    private static final String REMINDER = "您有可用的代金券，按遥控器【菜单】键打开用户中心查看";

    @After
    public void resetClock() {
        // Removes the scheduler hook so later tests run on RxJava's own computation scheduler
        // again.
        RxJavaHooks.reset();
    }

    /** A user who holds a coupon is reminded of it two minutes after logging in. */
    @Test
    public void heldCouponIsRemindedTwoMinutesAfterLogin() throws Exception {
        final TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return clock;
            }
        });
        String open = UserCouponMallTest.OPEN;
        PluginRoutes.setOnlineParam("mainConfig", "{\"coupon\":" + open + ",\"floatBox\":" + open + "}");
        CouponRoutes.give("player01", "184894");
        StvPayEventTest.loggedInTv();

        // A one-element array lets the anonymous Condition change the count.
        final int[] seconds = {0};
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                if (Device.find(REMINDER) != null) {
                    return true;
                }
                // Each poll that finds no reminder moves the test clock one second, so seconds[0]
                // ends as the simulated delay.
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                seconds[0]++;
                return false;
            }
        });
        assertNotNull(Device.find(REMINDER));
        // The reminder is accepted when it appears after between 120 and 129 counted seconds.
        assertTrue("shown after " + seconds[0] + " s", seconds[0] >= 120 && seconds[0] < 130);
    }
}
