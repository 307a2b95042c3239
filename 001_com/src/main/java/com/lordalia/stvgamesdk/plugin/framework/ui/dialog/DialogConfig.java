/*
 * Carries a dialog's settings as plain fields: gravity, width and height as fractions of the
 * screen, full-screen mode, and two cancel flags. Nothing here applies or checks them. A field
 * that is never set keeps its Java default: 0 for gravity, 0.0f for the fractions, false for the
 * flags.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.dialog;

/**
 * 对话框的位置、大小（相对屏幕宽或高的比例）与可取消方式
 */
public class DialogConfig {

    private int gravity;
    private boolean baseHeight;
    private float widthPercentRelativeScreen;
    /**
     * A fraction of the screen, such as 0.5f for half. Which screen side it is measured against
     * depends on baseHeight, as for the width.
     */
    private float heightPercentRelativeScreen;
    private boolean fullScreen;
    private boolean cancelableOutside;
    /**
     * Stored separately from cancelableOutside; each flag is set and read on its own.
     */
    private boolean cancelable;

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * true 时宽高都按屏幕高度计算比例，否则按屏幕宽度
     */
    public boolean isBaseHeight() {
        return baseHeight;
    }

    public void setBaseHeight(boolean baseHeight) {
        this.baseHeight = baseHeight;
    }

    public float getWidthPercentRelativeScreen() {
        return widthPercentRelativeScreen;
    }

    public void setWidthPercentRelativeScreen(float widthPercentRelativeScreen) {
        this.widthPercentRelativeScreen = widthPercentRelativeScreen;
    }

    public float getHeightPercentRelativeScreen() {
        return heightPercentRelativeScreen;
    }

    public void setHeightPercentRelativeScreen(float heightPercentRelativeScreen) {
        this.heightPercentRelativeScreen = heightPercentRelativeScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isCancelableOutside() {
        return cancelableOutside;
    }

    public void setCancelableOutside(boolean cancelableOutside) {
        this.cancelableOutside = cancelableOutside;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
