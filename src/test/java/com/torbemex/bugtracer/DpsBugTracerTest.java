package com.torbemex.bugtracer;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.engine.Engine;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi", shadows = Engine.class)
public class DpsBugTracerTest {

    /**
     * Before the engine's activity is up the crash report keeps nothing; once the engine started
     * it, the values the game sets go with the crash reports.
     */
    @Test
    public void engineStartsTheCrashReportAndItsUserValues() throws Exception {
        DpsBugTracer.startup("crash-app", "channel25", 3, false);
        DpsBugTracer.setUserValue("server", "s1");
        assertEquals("", DpsBugTracer.getUserValue("server"));

        Device.power();
        Device.start(new Intent().setClassName(Device.app(), Engine.GameActivity.class.getName()));
        DpsBugTracer.startup("crash-app", "channel25", 3, false);
        DpsBugTracer.setUserValue("server", "s1");
        assertEquals("s1", DpsBugTracer.getUserValue("server"));
        DpsBugTracer.removeUserValue("server");
        assertEquals(null, DpsBugTracer.getUserValue("server"));
    }
}
