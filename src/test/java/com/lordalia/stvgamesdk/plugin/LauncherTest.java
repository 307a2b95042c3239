/*
 * Builds the host's MainActivity directly under Robolectric and checks that the plugin starts with
 * it. Launcher becomes SDKCore's plugin interface, and the login chooser shows three buttons in a
 * fixed order. After the chooser is dismissed, a YTSSDK login call shows that same dialog again.
 * The settle() helper moves both background threads and the main looper between these steps.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.MainActivity;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.ysdk.api.ResultCallback;
import com.lordalia.ysdk.api.YTSSDK;
import com.lordalia.ysdk.core.SDKCore;
import com.lordalia.ysdk.window.privacy.UserInformationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.device.Start;
import stubs.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LauncherTest {

    /**
     * The stream screen's start launches the plugin through SDKCore; the stream package's plugin asks
     * for the login itself, and a login asked by the host (SdkHelper's "userLogin" event) shows it again.
     */
    @Test
    public void hostStartLaunchesThePluginAndShowsTheLoginChooser() throws Exception {
        // The stub server starts before the activity, so the requests the plugin sends at start
        // get answers.
        GameServer.start();
        // the user agreed to the user agreement and privacy policy at an earlier start
        UserInformationDialog.saveUserInformation(RuntimeEnvironment.getApplication(), true);
        Start.connectWifi();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Settles up to 100 times, which is at most 5 s of sleep and 10 s of looper time. If the
        // chooser never appears, the loop ends and the asserts below fail instead of hanging.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof LoginTouchNewDialog); i++) {
            settle();
        }

        assertNotNull(Launcher.getInstance());
        // Checks that the plugin interface SDKCore calls is the same Launcher instance.
        assertSame(Launcher.getInstance(), SDKCore.getPluginInterface());
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof LoginTouchNewDialog);
        assertTrue(chooser.isShowing());
        // The titles are read from each button's tv_title in layout order, so the expected list
        // checks the order as well as the names.
        ViewGroup buttons = (ViewGroup) chooser.findViewById(R.id.login_touch);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            titles.add(((TextView) buttons.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(Arrays.asList("星河账号", "手机号", "微信"), titles);

        // Dismisses and settles so the dismissal is processed before the chooser is checked again.
        chooser.dismiss();
        settle();
        assertFalse(chooser.isShowing());
        // The callbacks are empty because the test only checks that the login call shows the same
        // chooser again.
        YTSSDK.getInstance().login(new ResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        settle();
        assertTrue(chooser.isShowing());
    }

    /**
     * The real sleep gives background threads time to post to the main looper. Idling the looper
     * 100 ms then runs the posted tasks and any delayed ones that fall due in that window.
     */
    private static void settle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
