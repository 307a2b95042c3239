package com.privilin.hmcp.countly;

import android.util.Log;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): its event statistics. No statistics server is on this machine: events are logged. */
public class CountlyUtil {
    private static final String TAG = "CountlyUtil";

    public static void recordEvent(String eventId, String data) {
        Log.i(TAG, "event " + eventId + " " + data);
    }

    public static void recordErrorEvent(String message) {
        Log.e(TAG, "error event " + message);
    }
}
