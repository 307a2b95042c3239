/*
 * A host Application builds this delegate with itself and then forwards its lifecycle calls to it.
 * Only onCreate does real work, by starting the SDK; the other two calls just log.
 */
package com.lordalia;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.api.YTSSDK;

/**
 * 播流端 Application 的代理：由游戏的 Application 创建并转调生命周期，在 onCreate 中初始化 YTSSDK。
 */
public class YTSStreamApplication {
    private static final String TAG = "YTSStreamApplication";
    private final Application application;

    public YTSStreamApplication(Application application) {
        this.application = application;
    }

    public void attachBaseContext(Context base) {
        LOG.i(TAG, "attachBaseContext " + base.getPackageName());
    }

    /**
     * Passes the Application given to the constructor, not the context received in
     * attachBaseContext.
     */
    public void onCreate() {
        YTSSDK.getInstance().init(application);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LOG.i(TAG, "onConfigurationChanged orientation = " + newConfig.orientation);
    }
}
