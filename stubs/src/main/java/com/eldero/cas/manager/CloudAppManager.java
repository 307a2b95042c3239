package com.eldero.cas.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.eldero.cas.common.CloudAppConfig;
import com.eldero.cas.common.DisplayMode;
import com.eldero.cas.entity.MediaConfigInfo;
import com.eldero.cas.listener.CloudAppDataListener;
import com.eldero.cas.listener.CloudAppStateListener;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the cloud-phone (CAS) SDK (not the real SDK): it connects to no cloud phone and
 * decodes nothing. It checks what it is asked and reports to the state listener on the main
 * thread: startCloudApp answers 2048 (started) when initCloudApp was given the connection values
 * (ip, port, session_id, ticket, aes_key, auth_ts, package_name), otherwise 65535 (invalid
 * operation); setMediaConfig answers 6400 (switched) while started, otherwise 8193 (failed).
 * Input sent to the cloud is counted and logged. There is no native library to load. The app in the
 * cloud phone is played by whoever calls receiveCloudAppData (its data reaches the data listener);
 * the data sent to it while started is kept in sentData.
 */
public class CloudAppManager {
    private static final String TAG = "CloudAppManager";
    private static final String[] START_KEYS = {"ip", "port", "session_id", "ticket", "aes_key", "auth_ts", "package_name"};
    private static CloudAppManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CloudAppStateListener stateListener;
    private CloudAppDataListener dataListener;
    private Context applicationContext;
    private Context gameContext;
    private HashMap<String, String> params;
    private DisplayMode displayMode;
    private boolean started;
    private int inputEvents;
    private final List<String> sentData = new ArrayList<>();

    private CloudAppManager() {
    }

    public static synchronized CloudAppManager getInstance() {
        if (instance == null) {
            instance = new CloudAppManager();
        }
        return instance;
    }

    public void setDecodeType(int decodeType) {
        CloudAppConfig.DECODE_TYPE = decodeType;
    }

    public void systemLoadLibrary() {
        Log.i(TAG, "no native decoder on this machine; decode type " + CloudAppConfig.DECODE_TYPE);
    }

    public void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public void setGameContext(Context context) {
        gameContext = context;
    }

    public void registerCloudAppStateListener(CloudAppStateListener listener) {
        stateListener = listener;
    }

    public void registerCloudAppDataListener(CloudAppDataListener listener) {
        dataListener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
    }

    public void initCloudApp(HashMap<String, String> params) {
        this.params = params;
    }

    public boolean startCloudApp() {
        if (params == null) {
            notifyState(65535, "initCloudApp has not been called");
            return false;
        }
        for (String key : START_KEYS) {
            if (TextUtils.isEmpty(params.get(key))) {
                notifyState(65535, "missing " + key);
                return false;
            }
        }
        started = true;
        notifyState(2048, "started " + params.get("package_name") + " at " + params.get("ip") + ":" + params.get("port")
                + " (" + displayMode + ")");
        return true;
    }

    public void setMediaConfig(MediaConfigInfo info) {
        if (started) {
            notifyState(6400, "media config " + info);
        } else {
            notifyState(8193, "not started");
        }
    }

    /** Nothing runs in the cloud to receive it. */
    public void sendDataToCloudApp(byte[] data) {
        Log.i(TAG, "data to cloud app: " + data.length + " bytes, started " + started);
        if (started) {
            sentData.add(new String(data, Charset.forName("UTF-8")));
        }
    }

    /** The app in the cloud phone sends data; the SDK delivers it on the main thread. */
    public void receiveCloudAppData(String text) {
        final byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataListener != null) {
                    dataListener.onReceiveCloudAppData(bytes);
                }
            }
        });
    }

    /** The data the cloud phone received while started, in order. */
    public List<String> sentData() {
        return sentData;
    }

    public void screenInputFitting(int width, int height, boolean landscape) {
        Log.i(TAG, "input fitted to " + width + "x" + height);
    }

    public void sendKeyEvent2Cloud(KeyEvent event) {
        countInput();
    }

    public void sendTouchEvent2Cloud(MotionEvent event) {
        countInput();
    }

    public void sendMotionEvent2Cloud(MotionEvent event) {
        countInput();
    }

    public void resumeCloudApp() {
    }

    public void pauseCloudApp() {
    }

    public void stopCloudApp() {
        started = false;
    }

    public void destroyCloudApp() {
        started = false;
        params = null;
    }

    private void countInput() {
        inputEvents++;
        Log.d(TAG, "input events to cloud: " + inputEvents + ", started " + started);
    }

    private void notifyState(final int state, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onNotify(state, message);
                }
            }
        });
    }
}
