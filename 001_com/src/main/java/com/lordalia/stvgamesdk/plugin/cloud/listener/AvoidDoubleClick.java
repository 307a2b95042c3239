/*
 * Click listener that forwards a click to onNoDoubleClick only if enough time has passed since the
 * last forwarded one.
 */
package com.lordalia.stvgamesdk.plugin.cloud.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：距上次生效的点击不足 interval 毫秒的点击被忽略
 */
public abstract class AvoidDoubleClick implements View.OnClickListener {
    private final long interval;
    private long lastClickTime;

    public AvoidDoubleClick(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // With interval 500, clicks at 1000, 1300 and 1600 ms: 1300 is dropped, and 1600 passes
        // because ignored clicks never update lastClickTime.
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        onNoDoubleClick(v);
    }

    public abstract void onNoDoubleClick(View v);
}
