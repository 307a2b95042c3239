/*
 * Holds the push settings as compile-time constants, and DPSPush reads them through an instance
 * passed to startup. printConfig writes the ids and flags to the log before registration.
 */
package com.torbemex.push;

import android.util.Log;

public class DPSPushAppConfig {
    public static final long AccessId = 0L;
    public static final String AccessKey = "YOUR_ACCESS_KEY";
    public static final boolean EnableDebug = false;

    //other arg
    public static final boolean EnableOtherPush = false;
    public static final boolean EnableHuaWeiDebug = false;
    public static final String MiPushAppId = "YOUR_MIPUSH_APP_ID";
    public static final String MiPushAppKey = "YOUR_MIPUSH_APP_KEY";
    public static final String MzPushAppId = "";
    public static final String MzPushAppKey = "";
    public static final boolean EnableFcm = false;

    /**
     * Logs the settings; the access key is not printed.
     */
    public void printConfig() {
        // Besides the access key, the Mi and Meizu app keys are also left out; EnableFcm is
        // printed.
        Log.i("DPSPush", "AccessId=" + AccessId + " EnableDebug=" + EnableDebug + " EnableOtherPush=" + EnableOtherPush
                + " EnableHuaWeiDebug=" + EnableHuaWeiDebug + " MiPushAppId=" + MiPushAppId + " MzPushAppId=" + MzPushAppId
                + " EnableFcm=" + EnableFcm);
    }
}
