/*
 * Checks, through a log line, that the host activity's Resources can resolve one of the plugin's
 * own resource ids; if the lookup fails, the failure is logged rather than thrown.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.app.Activity;
import android.content.res.Resources;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 插件资源：插件的资源与宿主打在同一个 APK 里（同一套资源 id），
 * 所以注入时只需确认宿主的 Resources 能找到插件的资源。
 */
public class ResourceUtils {

    private static final String TAG = "ResourceUtils";

    private static ResourceUtils instance;

    /**
     * Creates the single instance on first use; synchronized so two threads calling at once cannot
     * each create one.
     */
    public static synchronized ResourceUtils getInstance() {
        if (instance == null) {
            instance = new ResourceUtils();
        }
        return instance;
    }

    public void injectResource(Activity activity, ClassLoader classLoader) {
        try {
            // getResourceName throws NotFoundException when these Resources do not know the id,
            // and that case is caught and logged below.
            LOG.i(TAG, "plugin resource:" + activity.getResources().getResourceName(R.string.user_privacy));
        } catch (Resources.NotFoundException e) {
            LOG.e(TAG, "plugin resource not found:" + e.getMessage());
        }
    }
}
