/*
 * Looks up the configured barrier for a key event: the global list is searched first, then one
 * list chosen by the event's device category. Lists are keyed by BarrierKeyType, and a null result
 * means no barrier is configured for that key.
 */
package com.privilin.hmcp.beans;

import android.view.InputDevice;
import android.view.KeyEvent;

import com.privilin.hmcp.utils.InputDeviceUtil;

import java.util.HashMap;
import java.util.List;

public class ButtonBarrierConfigBean {

    public enum BarrierKeyType {

        /**
         * 0 is not an input source; GLOBAL is matched on key code alone, whatever the device.
         */
        GLOBAL(0),
        JOY_KEY(InputDevice.SOURCE_JOYSTICK),
        DPAD_KEY(InputDevice.SOURCE_DPAD),
        KEYBOARD_KEY(InputDevice.SOURCE_KEYBOARD),
        MOUSE_KEY(InputDevice.SOURCE_MOUSE);

        private int type;

        BarrierKeyType(int type) {
            this.type = type;
        }

        public int getSourceType() {
            return this.type;
        }

    }
    public HashMap<BarrierKeyType, List<ButtonBarrier>> buttonBarriers; //默认所有按键都放行

    /**
     * Returns null at once for a null event or an empty map. A global match wins over any
     * device-specific entry for the same key code.
     */
    public ButtonBarrier findButtonBarrier(KeyEvent keyEvent) {
        if (keyEvent == null || buttonBarriers == null || buttonBarriers.isEmpty())
            return null;
        ButtonBarrier barrier = findButtonInList(BarrierKeyType.GLOBAL, keyEvent.getKeyCode());
        if (barrier != null) return barrier;
        // Remote control is tested before gamepad, so a key matching both is looked up in the
        // DPAD_KEY list.
        if (InputDeviceUtil.isRemoteControlDevice(keyEvent.getKeyCode(), keyEvent)) {
            barrier = findButtonInList(BarrierKeyType.DPAD_KEY, keyEvent.getKeyCode());
        } else if (KeyEvent.isGamepadButton(keyEvent.getKeyCode())) {
            barrier = findButtonInList(BarrierKeyType.JOY_KEY, keyEvent.getKeyCode());
        } else if (InputDeviceUtil.isMouseOrKeyboardDevice(keyEvent.getKeyCode(), keyEvent)) {
            // The source is compared with ==, so a source whose bitmask has other bits besides
            // SOURCE_MOUSE falls through to the keyboard list.
            if (keyEvent.getSource() == InputDevice.SOURCE_MOUSE) {
                barrier = findButtonInList(BarrierKeyType.MOUSE_KEY, keyEvent.getKeyCode());
            } else {
                barrier = findButtonInList(BarrierKeyType.KEYBOARD_KEY, keyEvent.getKeyCode());
            }
        }
        // Stays null when the event fits none of the three categories or its list has no match.
        return barrier;
    }

    private ButtonBarrier findButtonInList(BarrierKeyType type, int keyCode) {
        if (buttonBarriers == null || buttonBarriers.isEmpty())
            return null;
        // This local list shadows the field; a missing or empty list for the type gives null.
        List<ButtonBarrier> buttonBarriers = this.buttonBarriers.get(type);
        if (buttonBarriers != null && !buttonBarriers.isEmpty()) {
            for (int i = 0; i < buttonBarriers.size(); i++) {
                ButtonBarrier buttonBarrier = buttonBarriers.get(i);
                // Null entries are skipped, and the first entry with the key code wins over any
                // later duplicate.
                if (buttonBarrier != null && buttonBarrier.keyCode == keyCode) {
                    return buttonBarrier;
                }
            }
        }
        return null;
    }
}
