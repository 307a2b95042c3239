/*
 * Logs an account in from the plugin test activity's chooser and taps its menu rows in turn. For
 * each row it checks the window that opens and a text inside it. Rows below the screen are reached
 * with down-key presses sent to the menu list. The install row starts an activity instead of a
 * dialog, so its intent is read from the application.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.lordalia.stvgamesdk.plugin.cloud.dialog.QueueDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ExchangeWindow;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.v.dialog.CounterpartConfigDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.CountSyncWindow;
import com.lordalia.stvgamesdk.plugin.windows.PlayerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PluginMainActivityTest {

    /**
     * Passes row as the assert message, so a failure names the row. The window is dismissed and
     * settled so that the next tap reaches the activity and not the window still open.
     */
    private static void open(String row, Class<? extends Dialog> window, String shows) {
        Device.tap(row);
        Dialog shown = Device.waitForDialog(window);
        assertNotNull(row, shown);
        assertNotNull(row, Device.waitForText(shows));
        shown.dismiss();
        Device.settle();
    }

    /**
     * Logged in with an account, a user taps the test activity's rows one after another; each opens
     * its window, and the install row hands the APK it copied to the package installer.
     */
    @Test
    public void eachRowOpensItsWindow() throws Exception {
        // The account is registered with Util.md5 of the password, while the login form is given
        // the plain text.
        Accounts.register("rows01", Util.md5("secret01"));
        Device.startPlugin();
        LoginAccountPresenterTest.logInFromChooser("rows01", "secret01");
        // Polls until the login form is gone, so the row taps reach the activity.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.dialog(LoginByAccountDialog.class) == null;
            }
        });

        open("自动挂机", CounterpartConfigDialog.class, "副本挂机设置");
        open("问卷", CertificationDialog.class, "实名认证");
        open("设备信息", QueueDialog.class, "游戏服务器人数已满，正在排队");
        open("游戏礼包", CountSyncWindow.class, "下载手机版");
        open("积分兑换", ExchangeWindow.class, "< 返回");

        // The last rows lie below the screen: the remote's down key reaches them.
        ListView rows = (ListView) Device.find(R.id.lv_menu);
        // The list needs focus before the key events can move its selection.
        rows.requestFocus();
        // Each press is a down-and-up pair followed by a settle. Ten presses bring the last rows
        // on screen.
        for (int i = 0; i < 10; i++) {
            rows.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            rows.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
            Device.settle();
        }
        open("测试视频播放", PlayerDialog.class, "播放");
        Device.tap("测试安装apk");
        // Takes the intent from the application's record of started activities.
        Intent install = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Only the file name at the end of the URI is checked, and the action and MIME type mark
        // it for the package installer.
        assertTrue(install.getData().toString().endsWith("/XiaoYTV_release_v3.1.1.0_guan_2019_06_20_15_52.apk"));
    }
}
