/*
 * Plays the server side with a local Paho client. The first message is published as retained
 * before the plugin starts, so it reaches the device only once the plugin subscribes. Two live
 * messages then test the filter. The handler is registered on the shared MQTTMessageEvent instance
 * before start. At the end the test clears the retained message and closes the helper, so later
 * tests don't receive it.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.cloud.comment.MQTTMessageEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.MQTTEvent;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.device.Device;
import stubs.server.GameServer;

/**
 * From the start the plugin connects to the broker the manifest names (127.0.0.1:1883) on the
 * device's topic, its ANDROID_ID: a push there reaches the event registered for its messageType; a
 * push without code 200 / status 1 is dropped. The plugin's requests carry the same id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MQTTHelperTest {

    @Test
    public void pushToTheDeviceTopicReachesTheEventOfItsMessageType() throws Exception {
        Device.power();
        // The topic is this ANDROID_ID. It must not be empty for the publishes and the header
        // check below to test anything.
        String device = Settings.Secure.getString(Device.app().getContentResolver(), Settings.Secure.ANDROID_ID);
        assertFalse(TextUtils.isEmpty(device));
        // A copy-on-write list, because the handler may add from the MQTT client's thread while
        // the test thread reads.
        final List<String> received = new CopyOnWriteArrayList<>();
        // The key must equal the payload's messageType, "queueNumber", or the push goes to no
        // handler.
        MQTTMessageEvent.getInstance().resgisterEvent("queueNumber", new MQTTEvent() {
            @Override
            public void run(String conetent) {
                received.add(conetent);
            }
        });

        // The server's push, kept by the broker until the device subscribes.
        MqttClient server = new MqttClient("tcp://127.0.0.1:1883", "game-server", new MemoryPersistence());
        server.connect();
        // QoS 1 with retained set to true: the broker keeps this message and hands it over when
        // the plugin subscribes after startPlugin.
        server.publish(device,
                "{\"code\":200,\"status\":1,\"data\":{\"title\":\"t\",\"messageType\":\"queueNumber\",\"content\":\"3\"}}".getBytes(), 1, true);

        Device.startPlugin();
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !received.isEmpty();
            }
        }));
        // This code-500 push must be dropped. It is sent before the code-200 one, so if it got
        // through, its "8" would sit between 3 and 2 in the list.
        server.publish(device,
                "{\"code\":500,\"status\":1,\"data\":{\"title\":\"t\",\"messageType\":\"queueNumber\",\"content\":\"8\"}}".getBytes(), 1, false);
        server.publish(device,
                "{\"code\":200,\"status\":1,\"data\":{\"title\":\"t\",\"messageType\":\"queueNumber\",\"content\":\"2\"}}".getBytes(), 1, false);
        // Waits for a second entry; the exact list is checked by the equality below.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return received.size() > 1;
            }
        });
        // "[3, 2]": the retained push gives 3, the 500 push (8) is dropped, and the last push
        // gives 2.
        assertEquals("[3, 2]", received.toString());
        assertEquals(device, PreferenceUitl.getInstance(Device.app()).getString("androidId", ""));
        // Takes the last request the server recorded. The trailing "&" makes the match end at the
        // full id, so a longer id that merely starts with it would not match.
        String head = GameServer.requests().get(GameServer.requests().size() - 1).header("HEAD");
        assertTrue(head, head.contains("devicesId=" + device + "&"));

        // An empty retained payload clears the broker's retained message for this topic, so the
        // "3" push is not delivered to later subscribers.
        server.publish(device, new byte[0], 1, true);
        server.disconnect();
        MQTTHelper.close();
    }
}
