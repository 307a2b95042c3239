/*
 * Starts the engine's game activity on the simulated device and tests Motion against the shadow
 * SensorManager. With no sensors registered, Motion reports that it is unavailable. Once all five
 * sensor types are added, a newly built Motion reports available. It then forwards one gravity
 * event to the engine as exactly one call and unregisters itself on stop.
 */
package org.prirotix.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import stubs.engine.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi", shadows = {Engine.class, Engine.MotionShadow.class})
public class MotionTest {

    /**
     * On a device with all five sensors the engine's motion is started; a gravity reading reaches
     * the engine in g, pointing the other way.
     */
    @Test
    public void sensorReadingsReachTheEngine() throws Exception {
        stubs.device.Device.power();
        Activity activity = (Activity) stubs.device.Device.start(new Intent().setClassName(stubs.device.Device.app(),
                Engine.GameActivity.class.getName()));
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        // This instance is built before any sensor exists and must report unavailable. The test
        // builds a second instance after adding the sensors rather than asking this one again.
        Motion motion = new Motion(activity);
        assertFalse(motion.isAvailable());
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_GRAVITY,
                Sensor.TYPE_LINEAR_ACCELERATION};
        Sensor gravity = null;
        for (int type : types) {
            Sensor sensor = ShadowSensor.newInstance(type);
            sensors.addSensor(sensor);
            // Keeps the gravity sensor out of the loop so the event below can be sent from it.
            gravity = type == Sensor.TYPE_GRAVITY ? sensor : gravity;
        }
        motion = new Motion(activity);
        assertTrue(motion.isAvailable());
        motion.start();
        // Clears the calls made while starting, so only the sensor event's call is counted.
        Engine.CALLS.clear();
        // The reading 0, 0, 9.81 must arrive as [-0.0, -0.0, -1.0]. Each axis is scaled so that
        // 9.81 becomes 1.0 and its sign is flipped, and flipping a zero prints as -0.0.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[]{0f, 0f, 9.81f}).build());
        assertEquals(1, Engine.CALLS.size());
        assertTrue(Engine.CALLS.get(0), Engine.CALLS.get(0).contains("[-0.0, -0.0, -1.0]"));
        motion.stop();
        // After stop, the shadow must hold no registration whose listener is this Motion.
        assertFalse(sensors.hasListener(motion));
    }
}
