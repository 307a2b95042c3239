/*
 * Wraps one MqttAsyncClient for the device push channel behind a lazily created singleton. Callers
 * check hasMqtt, then call init to build the client and its callback, then connect, which
 * subscribes on success. Arriving messages and lost connections are forwarded to MQTTMessageEvent
 * on the client's own callback thread. close disconnects and drops the client, so init is needed
 * again before the next connect.
 */
package com.lordalia.stvgamesdk.plugin.cloud.mqtt;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.cloud.comment.MQTTMessageEvent;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * 设备推送通道（Eclipse Paho）。服务器地址取自应用清单 meta-data "STV_MQTT_SERVER"（如 tcp://host:1883），
 * 未配置时不启用 MQTT。客户端 id 与订阅主题都是设备的 Android ID，收到的消息交给 MQTTMessageEvent 分发。
 */
public class MQTTClient {
    private static final String TAG = "MQTTClient";
    /**
     * The manifest meta-data key read on every getServerUri call; nothing is cached.
     */
    private static final String META_SERVER = "STV_MQTT_SERVER";
    private static volatile MQTTClient mInstance;

    /**
     * Null before init and after close; connect relies on init having set it.
     */
    private MqttAsyncClient client;
    /**
     * Cached after the first lookup and reused as both client id and topic for the life of this
     * instance.
     */
    private String androidId;

    private MQTTClient() {
    }

    public static MQTTClient getInstance() {
        if (mInstance == null) {
            synchronized (MQTTClient.class) {
                if (mInstance == null) {
                    mInstance = new MQTTClient();
                }
            }
        }
        return mInstance;
    }

    /**
     * True only when the meta-data value exists and is non-empty.
     */
    public boolean hasMqtt() {
        return !TextUtils.isEmpty(getServerUri());
    }

    public void init() throws MqttException {
        // MemoryPersistence keeps in-flight message state in memory only, so it is lost with the
        // process.
        client = new MqttAsyncClient(getServerUri(), getAndroidId(), new MemoryPersistence());
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                MQTTMessageEvent.getInstance().onConnectLost(cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                // The payload bytes are decoded with the platform default charset before dispatch.
                MQTTMessageEvent.getInstance().onMessageArrived(topic, new String(message.getPayload()));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
    }

    /**
     * Must follow init, because the connect call uses the client it creates.
     */
    public void connect(final OnMqttEventListener listener) throws MqttException {
        MqttConnectOptions options = new MqttConnectOptions();
        // A clean session means the broker keeps no subscriptions from earlier connections, so the
        // subscribe in onSuccess runs on every connect.
        options.setCleanSession(true);
        client.connect(options, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                try {
                    // QoS 1: the broker delivers each message at least once, so duplicates are
                    // possible.
                    client.subscribe(getAndroidId(), 1);
                } catch (MqttException e) {
                    LOG.e(TAG, "subscribe:" + e.getMessage());
                }
                // Runs even when subscribing failed, because that failure is only logged; success
                // here means connected, not subscribed.
                listener.onSuccess(asyncActionToken);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                listener.onFailure(asyncActionToken, exception);
            }
        });
    }

    /**
     * 设备 id（Settings.Secure.ANDROID_ID），首次取得时存入 "androidId" 供宿主读取
     */
    public String getAndroidId() {
        if (androidId == null) {
            Application app = BaseApplication.getApplicationByReflection();
            String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A missing id becomes an empty string, so the lookup is not repeated and "" is what
            // gets saved and used as the client id.
            androidId = id == null ? "" : id;
            PreferenceUitl.getInstance(app).saveString("androidId", androidId);
        }
        return androidId;
    }

    public void close() throws MqttException {
        if (client != null) {
            if (client.isConnected()) {
                // Blocks the calling thread until the disconnect finishes before the client is
                // closed.
                client.disconnect().waitForCompletion();
            }
            client.close();
            // Nulling the client makes a second close a no-op and forces init before any
            // reconnect.
            client = null;
        }
    }

    private String getServerUri() {
        Application app = BaseApplication.getApplicationByReflection();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the manifest has no meta-data block or no such key.
            return info.metaData == null ? null : info.metaData.getString(META_SERVER);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
