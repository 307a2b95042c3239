/*
 * A singleton that keeps, in a persisted boolean preference, whether the current game was started
 * from the game hall, and lets callers set, read and clear that flag. Each method looks up the
 * Application through BaseApplication. If none is found, the setters do nothing and the getter
 * reports false.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Application;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * 自动挂机：记录本次游戏是否由小Y游戏大厅拉起（偏好 "start_by_y_game_hall"）。
 */
public class AutoFightUtils {

    private static final String KEY_FROM_Y_GAME_HALL = "start_by_y_game_hall";

    /**
     * Created lazily under the class lock, and holds no state of its own.
     */
    private static AutoFightUtils instance;

    public static synchronized AutoFightUtils getInstance() {
        if (instance == null) {
            instance = new AutoFightUtils();
        }
        return instance;
    }

    public void setFromYGameHall() {
        Application app = BaseApplication.getApplicationByReflection();
        if (app != null) {
            PreferenceUitl.getInstance(app).saveBoolean(KEY_FROM_Y_GAME_HALL, true);
        }
    }

    public boolean isFromYGameHall() {
        Application app = BaseApplication.getApplicationByReflection();
        // Returns false when the key was never saved or when no application is available.
        return app != null && PreferenceUitl.getInstance(app).getBoolean(KEY_FROM_Y_GAME_HALL, false);
    }

    /**
     * 清除由大厅拉起的记录
     */
    public void deleteByYStart() {
        Application app = BaseApplication.getApplicationByReflection();
        if (app != null) {
            // Clearing writes false rather than removing the key; isFromYGameHall treats both
            // cases the same.
            PreferenceUitl.getInstance(app).saveBoolean(KEY_FROM_Y_GAME_HALL, false);
        }
    }
}
