/*
 * Sends the stored game speed multiplier to the game through PluginMessage, but only when the
 * gameBooster config switch is on. The same key names both the switch and the preference entry,
 * and a value that was never saved is sent as 1.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;

/**
 * 登录后把上次选择的游戏加速倍数（偏好 "gameBooster"，默认 1，见 GameBoosterWindow）发给游戏；
 * 只在侧边栏配置打开 gameBooster 时发送。
 */
public class GameBoosterHelper {

    private static final String GAME_BOOSTER = "gameBooster";

    private static GameBoosterHelper instance;

    public static synchronized GameBoosterHelper getInstance() {
        if (instance == null) {
            instance = new GameBoosterHelper();
        }
        return instance;
    }

    public void init() {
        if (MainConfigManager.getIns().isConfigOpen(Launcher.activity, GAME_BOOSTER)) {
            PluginMessage.pushGameBooster(PreferenceUitl.getInstance(Launcher.activity).getInt(GAME_BOOSTER, 1));
        }
    }
}
