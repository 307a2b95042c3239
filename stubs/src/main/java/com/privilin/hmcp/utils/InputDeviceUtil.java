package com.privilin.hmcp.utils;

import android.view.InputDevice;
import android.view.KeyEvent;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): which kind of device a key event comes from, by its source. */
public class InputDeviceUtil {

    /** a remote control: D-pad keys, or a key from a D-pad source */
    public static boolean isRemoteControlDevice(int keyCode, KeyEvent event) {
        return (event.getSource() & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD
                || (keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** a keyboard or a mouse */
    public static boolean isMouseOrKeyboardDevice(int keyCode, KeyEvent event) {
        int source = event.getSource();
        return (source & InputDevice.SOURCE_KEYBOARD) == InputDevice.SOURCE_KEYBOARD
                || (source & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE;
    }
}
