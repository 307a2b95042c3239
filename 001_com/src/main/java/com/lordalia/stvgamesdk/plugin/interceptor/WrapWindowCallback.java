/*
 * Wraps a window's original Window.Callback so the SDK sees input before the game does. Each key
 * event is first reported to PluginMessage to record the device type. It is then offered to
 * KeyEventInvocationHandler, and reaches the original callback only if that handler does not
 * consume it. Generic motion events from a joystick source go to GenericMotionEventHandler first
 * in the same way. Every other callback method forwards to the wrapped callback unchanged and
 * returns its result. Each wrapper owns its own pair of handlers, created with it and never
 * replaced.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;

/**
 * 包在游戏窗口原有的 Window.Callback 外面：按键先交给 KeyEventInvocationHandler，
 * 手柄摇杆事件交给 GenericMotionEventHandler，其余原样转给原来的 Callback。
 */
public class WrapWindowCallback implements Window.Callback {

    /**
     * Every method dereferences this, so the wrapper must be built around a non-null callback.
     */
    private final Window.Callback callback;
    private final KeyEventInvocationHandler keyEventHandler = new KeyEventInvocationHandler();
    private final GenericMotionEventHandler genericMotionEventHandler = new GenericMotionEventHandler();

    public WrapWindowCallback(Window.Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // This runs before the handler decides, so even menu presses the SDK consumes still update
        // the device type.
        PluginMessage.pushDeviceTypeByKeyEvent(event);
        // Returning true here ends dispatch: the wrapped callback never receives a consumed event.
        if (keyEventHandler.dispatchKeyEvent(event)) {
            return true;
        }
        return callback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return callback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return callback.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return callback.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // The source must contain every bit of SOURCE_JOYSTICK, and the handler is only asked
        // after that test passes; other sources, or joystick events the handler declines, go to
        // the wrapped callback.
        if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
                && genericMotionEventHandler.dispatchGenericMotionEvent(event)) {
            return true;
        }
        return callback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return callback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return callback.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return callback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return callback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return callback.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return callback.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        callback.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        callback.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        callback.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        callback.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        callback.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        callback.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return callback.onSearchRequested();
    }

    /**
     * Overload added in API 23; the annotation only silences the lint check on the call, and the
     * body just forwards.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return callback.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback cb) {
        return callback.onWindowStartingActionMode(cb);
    }

    /**
     * Same as the other API 23 overload: forwarded as is, with the type argument untouched.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback cb, int type) {
        return callback.onWindowStartingActionMode(cb, type);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        callback.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        callback.onActionModeFinished(mode);
    }
}
