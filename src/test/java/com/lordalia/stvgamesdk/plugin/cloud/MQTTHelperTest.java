package com.lordalia.stvgamesdk.plugin.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.provider.Settings;

import com.lordalia.stvgamesdk.plugin.cloud.comment.MQTTMessageEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.MQTTEvent;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A push to the device's topic on the broker (127.0.0.1:1883, the manifest setting) reaches the
 * event registered for its messageType; a push without code 200 / status 1 is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MQTTHelperTest {

    @Test
    public void pushToTheDeviceTopicReachesTheEventOfItsMessageType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "tv-device-7");
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("STV_MQTT_SERVER", "tcp://127.0.0.1:1883");

        final List<String> received = new ArrayList<>();
        final CountDownLatch arrived = new CountDownLatch(1);
        MQTTMessageEvent.getInstance().resgisterEvent("queueNumber", new MQTTEvent() {
            @Override
            public void run(String conetent) {
                received.add(conetent);
                arrived.countDown();
            }
        });
        MQTTMessageEvent.getInstance().onMessageArrived("tv-device-7",
                "{\"code\":500,\"status\":1,\"data\":{\"title\":\"t\",\"messageType\":\"queueNumber\",\"content\":\"9\"}}");

        // The server's push, kept by the broker until the device subscribes.
        MqttClient server = new MqttClient("tcp://127.0.0.1:1883", "game-server", new MemoryPersistence());
        server.connect();
        server.publish("tv-device-7",
                "{\"code\":200,\"status\":1,\"data\":{\"title\":\"t\",\"messageType\":\"queueNumber\",\"content\":\"3\"}}".getBytes(), 1, true);

        MQTTHelper.initMQTT();
        assertTrue(arrived.await(10, TimeUnit.SECONDS));
        assertEquals("[3]", received.toString());
        assertEquals("tv-device-7", PreferenceUitl.getInstance(app).getString("androidId", ""));

        server.publish("tv-device-7", new byte[0], 1, true);
        server.disconnect();
        MQTTHelper.close();
    }
}
