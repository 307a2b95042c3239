/*
 * Typed get and save calls over one private SharedPreferences file. Every wrapper opens the same
 * name, so all instances see the same values.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装：host 与 plugin 读写同一个文件，例如 "domainType"、"sdkType"。
 */
public class PreferenceUitl {

    private static final String NAME = "stv_sdk_preference";

    private final SharedPreferences preferences;

    private PreferenceUitl(Context context) {
        this.preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 系统已缓存同名的 SharedPreferences，这里每次只包一层。 */
    public static PreferenceUitl getInstance(Context context) {
        return new PreferenceUitl(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value, but a process killed just after may lose it.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        // Throws ClassCastException if the key was stored with another type, e.g. by saveString.
        return preferences.getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
