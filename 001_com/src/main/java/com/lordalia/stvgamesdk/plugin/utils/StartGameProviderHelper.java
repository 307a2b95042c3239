/*
 * Queries another app's content provider for the package names it has recorded and wraps each row
 * in a StartGame value. Each findGames call runs a fresh query, and nothing is cached.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取小Y游戏大厅记录的“由大厅拉起的游戏”（大厅的 ContentProvider，列 packageName）。
 * 没有安装大厅时返回空表。
 */
public class StartGameProviderHelper {

    private static final Uri START_GAME_URI = Uri.parse("content://com.xy51.xiaoy.startgame/games");

    private final Context context;

    public StartGameProviderHelper(Context context) {
        this.context = context;
    }

    public List<StartGame> findGames() {
        List<StartGame> games = new ArrayList<>();
        // query yields null when no provider is registered for this authority, and that case
        // leaves games empty.
        Cursor cursor = context.getContentResolver().query(START_GAME_URI, new String[]{"packageName"}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column 0 is packageName, the only column in the projection; a null cell
                    // gives a StartGame whose toString returns null.
                    games.add(new StartGame(cursor.getString(0)));
                }
            } finally {
                // The finally block closes the cursor even if reading a row throws.
                cursor.close();
            }
        }
        return games;
    }

    public static class StartGame {
        private final String packageName;

        public StartGame(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }

        @Override
        public String toString() {
            return packageName;
        }
    }
}
