/*
 * Each init call fetches the shutdown settings for this app id and channel, and the latest
 * OfflineGame reply is kept for later checks. Until a reply arrives, or after a failed first
 * request, getOffineGame returns null and closeLogin returns false, so login stays open.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.OfflineGame;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏停服：启动时查询停服配置。loginStatus 为 "0" 时关闭登录，payStatus 为 "0" 时禁止支付（见 StvPayEvent）。
 */
public class OfflineManager {

    private static final String TAG = "OfflineManager";

    private static OfflineManager instance;

    private OfflineGame offlineGame;

    public static synchronized OfflineManager getInstance() {
        if (instance == null) {
            instance = new OfflineManager();
        }
        return instance;
    }

    public void init() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        Api.offlineGame(params, new JsonCallback<OfflineGame>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "offlineGame error:" + e.getMessage());
            }

            @Override
            public void onResponse(OfflineGame response) {
                // A later successful init replaces the stored reply; an error leaves any earlier
                // one in place.
                offlineGame = response;
            }
        });
    }

    public OfflineGame getOffineGame() {
        return offlineGame;
    }

    public boolean closeLogin() {
        // Only the exact string "0" closes login; a null or any other status keeps it open.
        return offlineGame != null && "0".equals(offlineGame.getLoginStatus());
    }
}
