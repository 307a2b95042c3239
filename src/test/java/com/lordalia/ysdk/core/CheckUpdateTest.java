/*
 * Tests CheckUpdate on its own against the stub game server, with the user agreement already
 * accepted. Each test starts the server, builds an activity, and calls init with a callback that
 * sets an AtomicBoolean. The answer arrives off the main thread, so both tests loop up to 200
 * times, sleeping 25 ms and idling the main looper each time, for about five seconds in total.
 * With no newer version the callback fires and no dialog appears. With a newer one,
 * UpdateFromStore shows the note and completion waits for OK.
 */
package com.lordalia.ysdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.utils.ResourceUtil;
import com.lordalia.ysdk.window.UpdateFromStore;
import com.lordalia.ysdk.window.privacy.UserInformationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.GameServer;
import stubs.server.SdkRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckUpdateTest {

    @Test
    public void withoutANewerVersionTheCheckCompletesWithoutADialog() throws Exception {
        GameServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing true stores the agreement as accepted, so the update check is not held back by
        // the agreement dialog.
        UserInformationDialog.saveUserInformation(activity, true);
        final AtomicBoolean complete = new AtomicBoolean();

        CheckUpdate.getInstance().init(activity, new CheckUpdate.CheckUpdateCallback() {
            @Override
            public void checkComplete() {
                complete.set(true);
            }
        });
        // 200 rounds of 25 ms give roughly five seconds, and the loop stops early once the
        // callback fires.
        for (int i = 0; i < 200 && !complete.get(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(complete.get());
        // A null latest dialog means no dialog was shown during the check.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewerVersionShowsTheNoteAndOkCompletesTheCheck() throws Exception {
        GameServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserInformationDialog.saveUserInformation(activity, true);
        int appId = ApiConstant.getAppid(activity);
        // Publishes version 2 for this app id with the note 修复已知问题.
        SdkRoutes.publishUpdate(appId, 2, false, "修复已知问题");
        final AtomicBoolean complete = new AtomicBoolean();
        // The finally block restores the published version even if an assertion fails, since the
        // stub's state outlives this test.
        try {
            CheckUpdate.getInstance().init(activity, new CheckUpdate.CheckUpdateCallback() {
                @Override
                public void checkComplete() {
                    complete.set(true);
                }
            });
            // This waits for a dialog rather than for completion, because completion must wait for
            // OK.
            for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof UpdateFromStore);
            TextView note = (TextView) dialog.findViewById(ResourceUtil.getId(activity, "tv_update_info"));
            assertEquals("修复已知问题", note.getText().toString());
            // The check has not completed while the dialog is still showing.
            assertFalse(complete.get());
            // performClick runs the listener synchronously, so completion is visible on the next
            // line.
            dialog.findViewById(ResourceUtil.getId(activity, "btn_ok")).performClick();
            assertTrue(complete.get());
            assertFalse(dialog.isShowing());
        } finally {
            // 版本回到当前版本，其他用例不再看到更新
            SdkRoutes.publishUpdate(appId, 1, false, "");
        }
    }
}
