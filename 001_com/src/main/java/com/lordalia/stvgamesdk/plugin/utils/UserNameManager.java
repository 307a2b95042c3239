/*
 * Lazily created singleton whose hide() only writes a log line.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

/**
 * 游戏内的用户名提示条。本版本的插件里没有代码显示它，所以 hide 没有可隐藏的内容；
 * 注销和释放 SDK 时仍按原流程调用 hide。
 */
public class UserNameManager {

    private static UserNameManager manager;

    /**
     * The context argument is not stored.
     */
    private UserNameManager(Context context) {
    }

    public static UserNameManager getInstance(Context context) {
        // Only the first call constructs the instance, so the context passed to later calls is
        // ignored.
        if (manager == null) {
            manager = new UserNameManager(context);
        }
        return manager;
    }

    public void hide() {
        LOG.i("UserNameManager", "hide");
    }
}
