/*
 * Decides from reported frame rates whether the device is too slow. init fetches a CheckFPS
 * threshold for this app id and channel and keeps it. isLowFPS compares each reported rate against
 * it and counts low readings in preferences across launches; once the count reaches stuckCount it
 * sets the low-power cache in CloudUtil. removeKeys resets the count. Until a threshold arrives,
 * isLowFPS always returns false.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.CheckFPS;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 融合包（sub_pack_stream）的帧率检测：启动时取服务端的帧率门限（CheckFPS），
 * 游戏上报的帧率低于门限累计 stuckCount 次时，判定本机性能不足，下次启动改用云端串流（低性能缓存）。
 */
public class FpsCheckManager {

    private static final String TAG = "FpsCheckManager";

    private static final String KEY_LOW_FPS_COUNT = "fps_low_count";

    private static FpsCheckManager instance;

    /**
     * Stays null after an error, which disables all counting.
     */
    private CheckFPS checkFPS;

    public static synchronized FpsCheckManager getInstance() {
        if (instance == null) {
            instance = new FpsCheckManager();
        }
        return instance;
    }

    /**
     * 取门限配置，成功或失败都回调 onFinish
     */
    public void init(final RunTypeChangeCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        Api.checkFPS(params, new JsonCallback<CheckFPS>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "checkFPS error:" + e.getMessage());
                // onFinish runs on both the error and success paths, so startup goes on without a
                // threshold.
                callback.onFinish();
            }

            @Override
            public void onResponse(CheckFPS response) {
                checkFPS = response;
                callback.onFinish();
            }
        });
    }

    /**
     * 记录一次帧率；返回本次是否低于门限。累计次数保存在偏好里，达到 stuckCount 时打开低性能缓存。
     */
    public boolean isLowFPS(int currentFPS) {
        // A reading equal to the threshold is not low. Example: fps 30 makes currentFPS 30 return
        // false and 29 count.
        if (checkFPS == null || currentFPS >= checkFPS.getFps()) {
            return false;
        }
        PreferenceUitl preferenceUitl = PreferenceUitl.getInstance(Launcher.activity);
        // The count is stored, so it survives restarts. Example: with stuckCount 3, the third low
        // reading sets the flag, and each later one sets it again.
        int count = preferenceUitl.getInt(KEY_LOW_FPS_COUNT, 0) + 1;
        preferenceUitl.saveInt(KEY_LOW_FPS_COUNT, count);
        LOG.i(TAG, "low fps " + currentFPS + " count " + count);
        if (count >= checkFPS.getStuckCount()) {
            CloudUtil.setLowPowerCache(true);
        }
        return true;
    }

    /**
     * 清除低帧率计数（切换整包运行时）
     */
    public void removeKeys() {
        PreferenceUitl.getInstance(Launcher.activity).saveInt(KEY_LOW_FPS_COUNT, 0);
    }

    public interface RunTypeChangeCallback {
        void onFinish();
    }
}
