/*
 * Swaps the plugin's static Launcher.launch for a shadow that always throws, powers the simulated
 * device and runs the SDK helper's launch on a fresh activity. It then checks that the single
 * launch answer is false and that SDKCore keeps no plugin interface.
 */
package com.lordalia.ysdk.core;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.business.SdkHelperTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

import stubs.device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A plugin that throws on launch: after the update check the game's launch callback answers false
 * and SDKCore keeps no plugin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi", shadows = PluginLaunchFailureTest.FailingPlugin.class,
        instrumentedPackages = "com.lordalia.stvgamesdk.plugin.Launcher")
public class PluginLaunchFailureTest {

    @Test
    public void launchThatThePluginFailsAnswersFalse() {
        Device.power();
        // The list must hold exactly one false. A second answer or a true fails the test.
        assertEquals(Arrays.asList(false), SdkHelperTest.launch(Robolectric.buildActivity(Activity.class).setup().get()));
        assertNull(SDKCore.getPluginInterface());
    }

    @Implements(Launcher.class)
    public static class FailingPlugin {
        @Implementation
        protected static Launcher launch(LaunchParameter parameter) {
            // It throws before any Launcher object exists, so the caller has no plugin to keep.
            throw new IllegalStateException("plugin failed to start");
        }
    }
}
