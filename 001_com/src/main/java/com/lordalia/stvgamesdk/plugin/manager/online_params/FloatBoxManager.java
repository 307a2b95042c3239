/*
 * Lazily made singleton that answers whether the floatBox switch is open by asking
 * MainConfigManager with the current Launcher.activity; it keeps no state of its own.
 */
package com.lordalia.stvgamesdk.plugin.manager.online_params;

import com.lordalia.stvgamesdk.plugin.Launcher;

/**
 * 悬浮球（用户中心入口）开关：侧边栏在线参数 mainConfig 中的 "floatBox"
 */
public class FloatBoxManager {

    private static final String FLOAT_BOX = "floatBox";

    private static FloatBoxManager mIns;

    public static synchronized FloatBoxManager getIns() {
        if (mIns == null) {
            mIns = new FloatBoxManager();
        }
        return mIns;
    }

    public boolean isFloatBoxOpen() {
        return MainConfigManager.getIns().isConfigOpen(Launcher.activity, FLOAT_BOX);
    }
}
