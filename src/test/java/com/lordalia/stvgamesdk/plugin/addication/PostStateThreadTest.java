/*
 * Checks the periodic login-state report for a minor with five minutes of play left. RxJava's
 * computation scheduler is swapped for a TestScheduler, so the report timer moves only when the
 * test advances it; the @After hook restores real schedulers. The first report, "1", is sent on
 * certification and stops nothing. Advancing five minutes sends "2", whose answer opens the
 * time-limit dialog, and "退出游戏" then finishes the host.
 */
package com.lordalia.stvgamesdk.plugin.addication;

import android.app.Activity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import stubs.device.Device;
import stubs.server.RealNameRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The play-time limit: once the account is real-named the plugin reports the login state every 5
 * minutes, and the server's answer stops a minor whose time is used up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PostStateThreadTest {

    /** the reporting timer's clock, moved by the test */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void resetClock() {
        // Without this reset, the hook would keep routing computation work to this test's clock in
        // later tests.
        RxJavaHooks.reset();
    }

    @Test
    public void aMinorPlaysTheTimeLeftAndIsThenStopped() throws Exception {
        final String account = "xy18101";
        RealNameRoutes.setPlayMinutesLeft(account, 5);
        Activity host = Device.startHost();
        AddictionDialogTest.login(account);
        // Installed after login but before certify, so the report timer started once the account
        // is real-named runs on the test clock.
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return clock;
            }
        });
        AddictionDialogTest.certify("李小四", "110101201003074522");
        // triggerActions runs the work already due at time zero without moving the clock; this
        // sends the first report.
        clock.triggerActions();
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !RealNameRoutes.reports(account).isEmpty();
            }
        });
        Device.settle();
        // reports(account) lists, in order, the state values the stub server received from this
        // account.
        assertEquals(Arrays.asList("1"), RealNameRoutes.reports(account));
        assertNull(Device.dialog(AddictionDialog.class));

        // Exactly one five-minute period passes, so exactly one more report, "2", is sent.
        clock.advanceTimeBy(5, TimeUnit.MINUTES);
        AddictionDialog limit = Device.waitForDialog(AddictionDialog.class);

        assertEquals(Arrays.asList("1", "2"), RealNameRoutes.reports(account));
        assertNotNull(limit);
        assertNotNull(Device.find(RealNameRoutes.MINOR_TIME));
        Device.tap("退出游戏");
        assertTrue(host.isFinishing());
    }

}
