/*
 * Simulates a tap by producing a DOWN event and then an UP event at the same point. When
 * DatConfigManager says so, the pair is injected through Instrumentation inside a task run by
 * YTSRuntime. Otherwise it is dispatched to Launcher.activity on its UI thread. sendTouchByMessage
 * parses the point from JSON and then takes the same path.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟点击游戏画面：游戏的场景消息 {"touchEvent":..., "x":..., "y":...} 或直接给出坐标。
 * 配置使用 Instrumentation 时在后台线程注入，否则在主线程分发给当前 Activity。
 */
public class InstrumentationHelper {

    private static final String TAG = "InstrumentationHelper";

    private static InstrumentationHelper instance;

    public static synchronized InstrumentationHelper getInstance() {
        if (instance == null) {
            instance = new InstrumentationHelper();
        }
        return instance;
    }

    public void sendTouchByMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            // Only x and y are read. A missing or non-numeric value throws JSONException, which is
            // logged, and no tap is sent.
            sendTouchClick((float) json.getDouble("x"), (float) json.getDouble("y"));
        } catch (JSONException e) {
            LOG.i(TAG, "touchEvent:" + e.getMessage());
        }
    }

    public void sendTouchClick(final float x, final float y) {
        if (DatConfigManager.getInstance().isUserInstrumentation()) {
            YTSRuntime.getInstance().run(new Runnable() {
                @Override
                public void run() {
                    // sendPointerSync throws when called on the main application thread, so this
                    // work must run elsewhere.
                    Instrumentation instrumentation = new Instrumentation();
                    instrumentation.sendPointerSync(obtain(MotionEvent.ACTION_DOWN, x, y));
                    instrumentation.sendPointerSync(obtain(MotionEvent.ACTION_UP, x, y));
                }
            });
        } else {
            final Activity activity = Launcher.activity;
            if (activity == null) {
                // With no current Activity the tap is dropped silently.
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.dispatchTouchEvent(obtain(MotionEvent.ACTION_DOWN, x, y));
                    activity.dispatchTouchEvent(obtain(MotionEvent.ACTION_UP, x, y));
                }
            });
        }
    }

    private static MotionEvent obtain(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each call stamps its own uptime as both the down time and the event time, so the UP
        // event does not share the DOWN event's down time.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
