package com.lordalia.stvgamesdk.plugin.addication;

import android.app.Activity;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.CertificationConfirmDialog;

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
        RxJavaHooks.reset();
    }

    @Test
    public void aMinorPlaysTheTimeLeftAndIsThenStopped() throws Exception {
        final String account = "xy18101";
        RealNameRoutes.setPlayMinutesLeft(account, 5);
        Activity host = Device.startHost();
        AddictionDialogTest.login(account);
        Device.waitForDialog(AddictionDialog.class);
        Device.tap("去认证");
        Device.type((EditText) Device.find(R.id.et_real_name), "李小四");
        Device.type((EditText) Device.find(R.id.et_id_card), "110101201003074522");
        Device.tap("确定");
        Device.waitForDialog(CertificationConfirmDialog.class);
        assertNotNull(Device.find("未成年人"));
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return clock;
            }
        });
        Device.tap("确定");
        waitForReports(account, 1);
        Device.settle();
        assertNull(Device.dialog(AddictionDialog.class));

        clock.advanceTimeBy(5, TimeUnit.MINUTES);
        waitForReports(account, 2);
        AddictionDialog limit = Device.waitForDialog(AddictionDialog.class);

        assertEquals(Arrays.asList("1", "2"), RealNameRoutes.reports(account));
        assertNotNull(limit);
        assertNotNull(Device.find(RealNameRoutes.MINOR_TIME));
        Device.tap("退出游戏");
        assertTrue(host.isFinishing());
    }

    private void waitForReports(final String account, final int count) {
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                clock.triggerActions();
                return RealNameRoutes.reports(account).size() >= count;
            }
        });
    }
}
