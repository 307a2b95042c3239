package com.lordalia.ysdk.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckUpdateTest {

    @Test
    public void withoutANewerVersionTheCheckCompletesWithoutADialog() throws Exception {
        GameServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicBoolean complete = new AtomicBoolean();

        CheckUpdate.getInstance().init(activity, new CheckUpdate.CheckUpdateCallback() {
            @Override
            public void checkComplete() {
                complete.set(true);
            }
        });
        for (int i = 0; i < 200 && !complete.get(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(complete.get());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
