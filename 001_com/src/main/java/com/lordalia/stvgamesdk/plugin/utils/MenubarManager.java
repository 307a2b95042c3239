/*
 * Keeps one menu bar window over the launcher activity, plus a process-wide marquee text. The
 * first getInstance call fixes the Context for good; later calls ignore their argument.
 * showMenuBar builds a new MenuBarWindow unless one is already showing and anchors it to the
 * activity's decor view. The hide, guide and release methods act only when a window exists.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.windows.MenuBarWindow;

public class MenubarManager {

    private static MenubarManager manager;
    private Context context;
    private MenuBarWindow menuBarWindow;
    private String marqueeContent;

    private MenubarManager(Context context) {
        this.context = context;
    }

    public static MenubarManager getInstance(Context context) {
        if (manager == null)
            manager = new MenubarManager(context);
        return manager;
    }

    public void showMenuBar() {
        // A window that exists but is no longer showing is replaced by a new one.
        if (menuBarWindow != null && menuBarWindow.isShowing()) return;
        menuBarWindow = new MenuBarWindow(context);
        menuBarWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        menuBarWindow.setOutsideTouchable(false);
        if (!menuBarWindow.isShowing()) {
            LOG.i("MenuBarWindow", "...showMenubar...");
            View v = Launcher.activity.getWindow().getDecorView();
            menuBarWindow.show(v);
        }
    }

    public void hideMenuBar() {
        if (menuBarWindow != null) {
            menuBarWindow.close();
        }
    }

    public void hideGuide() {
        if (menuBarWindow != null) {
            menuBarWindow.closeGuide();
        }
    }

    public boolean isGuideShow() {
        return menuBarWindow != null && menuBarWindow.isGuideShow();
    }

    public void release() {
        menuBarWindow = null;
    }

    /**
     * Scales a width given against a 1080 reference to the screen height, e.g. 540 on a screen 720
     * high gives 360.
     */
    private int getWidth(int originWidth) {
        int screenHeight = DensityUtil.getScreenHeight(context);
        float percent = originWidth / 1080f;
        float w = screenHeight * percent;
        return (int) w;
    }

    private static boolean isOpen=false;
    private static String contentStr="按遥控器【菜单】键，同步账号到手机";

    public static boolean isMarqueeOpen() {
        return isOpen;
    }

    public static String getMarqueeContent() {
        return contentStr;
    }
    /**
     * The text is static, so the new value reaches every caller of getMarqueeContent; null is
     * stored as given.
     */
    public static void setMarqueeContent(String contentStrTitle) {
        contentStr=contentStrTitle;
    }
}
