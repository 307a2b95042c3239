package com.lordalia.ysdk.business;

import android.app.Activity;
import android.content.Intent;

import android.os.Bundle;

import com.lordalia.ysdk.api.LaunchCallback;
import com.lordalia.ysdk.api.YTSSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.AutoFightUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.core.SDKCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A game's main activity launches the SDK; its lifecycle and activity results reach the plugin
 * through YTSSDKImpl's lifecycle callbacks and SdkHelper; destroying it releases SDKCore and the
 * plugin, which ends the process (held back here so the test run goes on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SdkHelperTest {

    @Test
    public void launchActivityLifecycleReachesThePluginAndItsDestroyReleasesIt() throws Exception {
        Device.power();
        final ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(Arrays.asList(true), launch(game.get()));
        assertNotNull(SDKCore.getPluginInterface());
        LOG.DEBUG = true;
        ShadowLog.clear();

        game.pause().stop();
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        game.restart().resume();
        // as the game's own onActivityResult hands a result on
        YTSSDK.getInstance().onActivityResult(7, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList("onPause", "onStop", "onStart", "onResume", "onActivityResult->requestCode:7 resultCode:-1"),
                pluginLog());

        AutoFightUtils.getInstance().setFromYGameHall();
        List<Integer> exits = Device.exits(new Runnable() {
            @Override
            public void run() {
                game.pause().stop().destroy();
            }
        });
        assertEquals("onDestroy", pluginLog().get(pluginLog().size() - 1));
        assertFalse(AutoFightUtils.getInstance().isFromYGameHall());
        assertNull(SDKCore.getPluginInterface());
        assertEquals(Arrays.asList(0), exits);
    }

    /** The game's launch call; what its callback answered once the update check was done. */
    public static List<Boolean> launch(Activity game) {
        final List<Boolean> launched = new ArrayList<>();
        YTSSDK.getInstance().launch(game, new LaunchCallback() {
            @Override
            public void onComplete(boolean success) {
                launched.add(success);
            }

            @Override
            public void onLogoutSuccess(Bundle bundle) {
            }

            @Override
            public void onLogoutFailure(int code, String message) {
            }
        });
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !launched.isEmpty();
            }
        }));
        return launched;
    }

    /** What the plugin's Launcher logged of the lifecycle and results handed to it. */
    private static List<String> pluginLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Launcher.TAG)) {
            if (item.msg.matches("on[A-Z].*")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }
}
