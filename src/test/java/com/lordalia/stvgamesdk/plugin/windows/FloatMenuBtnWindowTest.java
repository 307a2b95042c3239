/*
 * Checks when the float menu button appears and what it opens, as well as the window that its pop
 * helper adds. MAIN_CONFIG turns on the float box, message box, questionnaire and FAQ entries. The
 * test registers an account with an unread message, starts the host, checks that there is no
 * button before login, logs in from the chooser, waits for the button and its red point, and opens
 * the user centre. It then counts window roots around FloatMenuBtnPopWindow's show and dismiss
 * calls and checks the layout flags of the added window.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.NoticeRoutes;
import stubs.server.PluginRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class FloatMenuBtnWindowTest {

    /**
     * Package-level, so other tests in this package can reuse it. Each entry is open with its own
     * sort order, allow lists of "all" and an empty ignore list.
     */
    static final String MAIN_CONFIG = "{"
            + "\"floatBox\":{\"status\":\"open\",\"sort\":0,\"allowChannels\":[\"all\"],\"ignoreChannels\":[],\"devicePlatform\":[\"all\"],\"systemPlatform\":[\"all\"]},"
            + "\"messageBox\":{\"status\":\"open\",\"sort\":1,\"allowChannels\":[\"all\"],\"ignoreChannels\":[],\"devicePlatform\":[\"all\"],\"systemPlatform\":[\"all\"]},"
            + "\"questionnaire\":{\"status\":\"open\",\"sort\":2,\"allowChannels\":[\"all\"],\"ignoreChannels\":[],\"devicePlatform\":[\"all\"],\"systemPlatform\":[\"all\"]},"
            + "\"FAQ\":{\"status\":\"open\",\"sort\":3,\"allowChannels\":[\"all\"],\"ignoreChannels\":[],\"devicePlatform\":[\"all\"],\"systemPlatform\":[\"all\"]}}";

    /**
     * With the float box open in the game's online parameters, the float button shows at the left
     * after the account login, with a red point while a system message is unread; tapping it opens
     * the user centre.
     */
    @Test
    public void floatButtonAfterLoginOpensTheUserCentre() throws Exception {
        PluginRoutes.ONLINE_PARAMS.add("mainConfig", new JsonParser().parse(MAIN_CONFIG));
        Accounts.register("float01", Util.md5("secret01"));
        // The message is sent before the host starts, so it is already unread when the button
        // first appears.
        NoticeRoutes.sendMessage("float01", "维护补偿", "补偿已发放");
        Activity game = Device.startHost();
        Device.waitForDialog(LoginTouchNewDialog.class);
        // This is checked while the chooser shows, so the button is tied to the login and not to
        // start-up.
        assertNull("no float button before login", Device.find(R.id.btn_menu));
        LoginAccountPresenterTest.logInFromChooser("float01", "secret01");

        assertTrue("the float button shows after login", Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.find(R.id.btn_menu) != null && Device.find(R.id.iv_red_point) != null;
            }
        }));
        Device.show("float-button");

        Device.tap(Device.find(R.id.btn_menu));
        UserCenterDialog centre = Device.waitForDialog(UserCenterDialog.class);
        assertNotNull("the float button opens the user centre", centre);
        Device.show("user-centre");
        assertNotNull(Device.waitForText("消息"));

        // the left menu button's own window comes and goes with its calls
        final int windows = Device.roots().size();
        FloatMenuBtnPopWindow.showFloatMenuBtn(game);
        assertEquals(windows + 1, Device.roots().size());
        // Android hands a window that watches outside touches each tap on the game, which dismisses a popup
        int flags = ((WindowManager.LayoutParams) Device.roots().get(windows).getLayoutParams()).flags;
        // Device.roots().get(windows) expects the new window to be appended after the earlier
        // ones. Masking the flags gives zero only when that flag is not set.
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        FloatMenuBtnPopWindow.dismissFloatMenuBtn();
        // Dismissal is awaited, and the count must return to exactly its earlier value, so no
        // extra window is left behind.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.roots().size() == windows;
            }
        }));
    }
}
