/*
 * Decides whether a key event on the game window is consumed by the SDK. Only the menu key is
 * handled, and only while the Launcher reports a completed login. Other keys, and the menu key
 * before login, fall through to the game.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

/**
 * 游戏窗口的按键处理：登录后按【菜单】键打开用户中心（配置 ignoreKeyEvent 为 "1" 时不处理）。
 */
public class KeyEventInvocationHandler {

    /**
     * @return 是否已处理（不再交给游戏）
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (DatConfigManager.getInstance().isIgnoreKeyEvent()) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            // Only ACTION_UP opens the user center, so one press opens it once even though the
            // down event arrives first.
            if (event.getAction() == KeyEvent.ACTION_UP && isLoginComplete()) {
                showUserCenter();
            }
            // Both the down and the up event are consumed while logged in, so the game never sees
            // half of a menu press; before login both are returned to the game.
            return isLoginComplete();
        }
        return false;
    }

    public void showUserCenter() {
        onMenuClickedUserCenter();
    }

    /**
     * 与按【菜单】键相同：打开用户中心
     */
    public static void onMenuClickedUserCenter() {
        // With no Launcher or no context nothing is shown, and the call returns silently.
        if (Launcher.getInstance() != null && Launcher.getInstance().getContext() != null) {
            UserCenterDialog.showUserCenter(Launcher.getInstance().getContext());
        }
    }

    private static boolean isLoginComplete() {
        // A missing Launcher counts as not logged in, so menu presses reach the game.
        if (Launcher.getInstance() == null) {
            return false;
        }
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        return userLogin != null && userLogin.isLoginComplete();
    }
}
