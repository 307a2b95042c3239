package com.lordalia.stvgamesdk.plugin.windows;

import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;

import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;

import static org.junit.Assert.assertNotNull;

/** What the bind tests do first: a visitor login on a TV box, and opening the user centre. */
public final class Visitors {

    private Visitors() {
    }

    /** Starts the plugin on a TV box and taps 游客一键登录; the bind hint shows. Returns the visitor's account. */
    public static String login() throws Exception {
        Device.beTv();
        Device.startPlugin();
        Device.tap("游客一键登录");
        assertNotNull(Device.waitForDialog(VisitorBindHintDialog.class));
        return InitInfo.getXyCloudUsername(Device.app());
    }

    /** Menu in the game's window opens the user centre; the user taps the account's name in its header. */
    public static void clickUserCentreHeader(String account) {
        new KeyEventInvocationHandler().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertNotNull(Device.waitForDialog(UserCenterDialog.class));
        Device.tapOnScreen(account);
    }

    /** Waits until the latest toast reads the text; tells whether it did. */
    public static boolean toast(final String text) {
        return Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
