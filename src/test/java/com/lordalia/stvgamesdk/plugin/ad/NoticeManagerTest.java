/*
 * Publishes a drainage notice and a plain notice for one game, logs an account in, and follows the
 * notice window. The window first shows the drainage image with its QR code. The back key then
 * moves it to the next notice. Ticking the check box closes it, and a second check right after
 * shows nothing. The NoticeManager singleton's notice list is shared with the window, so it shows
 * how many notices are still waiting.
 */
package com.lordalia.stvgamesdk.plugin.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.NoticeRoutes;
import stubs.server.RealNameRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class NoticeManagerTest {

    /**
     * The game publishes a drainage notice (image and QR code) and a notice. After the account
     * login the notice window shows the drainage image with its QR code first and back moves to the
     * notice; ticking "今日不再提醒" closes it, and the next check within 24 h shows nothing.
     */
    @Test
    public void noticesShowAfterLoginUntilNotShownToday() throws Exception {
        // Both notices are published for game "184894", the game this app runs, so the check after
        // login finds them.
        NoticeRoutes.publishDrainage("184894", "下载手机版", "https://m.gamehost.example/download?from=tv");
        NoticeRoutes.publishNotice("184894", "新版本公告");
        Accounts.register("notice01", Util.md5("secret01"));
        RealNameRoutes.certify("notice01", "张三", "110101199003074514");
        // The account is registered and certified, so the login is not stopped by certification
        // before the notice check.
        LoginAccountPresenterTest.logIn("notice01", "secret01");

        final GameNoticeWindow window = Device.waitForDialog(GameNoticeWindow.class);
        assertNotNull("the notice window shows after login", window);
        // The QR box turns visible only once the drainage notice has loaded, so the check polls
        // for it.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return window.findViewById(R.id.notice_qr_box).getVisibility() == View.VISIBLE;
            }
        }));
        Device.show("notice-drainage");
        assertNotNull(((ImageView) window.findViewById(R.id.iv_notice)).getDrawable());
        assertNotNull("the drainage QR code", ((ImageView) window.findViewById(R.id.notice_qr)).getDrawable());
        assertEquals(View.VISIBLE, window.findViewById(R.id.ll_cb_box).getVisibility());
        // While the drainage notice shows, the plain notice is still queued, so the list holds one
        // entry.
        assertEquals(1, NoticeManager.getInstance().getGameNotices().size());

        // Back takes the queued notice, and the list becomes empty while the window and its check
        // box stay visible.
        Device.press(KeyEvent.KEYCODE_BACK);
        assertTrue("back moves to the next notice", Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return NoticeManager.getInstance().getGameNotices().isEmpty()
                        && window.findViewById(R.id.ll_cb_box).getVisibility() == View.VISIBLE;
            }
        }));
        Device.show("notice-next");
        // A notice without a QR code hides the box as INVISIBLE, not GONE.
        assertEquals("a notice without QR code shows none", View.INVISIBLE,
                window.findViewById(R.id.notice_qr_box).getVisibility());

        // Ticking "今日不再提醒" closes the window, and no GameNoticeWindow is left open.
        Device.tap(window.findViewById(R.id.guide_check_box));
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !window.isShowing();
            }
        }));
        assertNull(Device.dialog(GameNoticeWindow.class));

        // A check right after the tick falls within the same day, so no window opens. The login
        // info is still set, which shows that the empty result comes from the tick and not from a
        // logout.
        NoticeManager.getInstance().checkNotice();
        Device.settle();
        assertNull("not shown again today", Device.dialog(GameNoticeWindow.class));
        assertTrue(Launcher.presenter.getLoginInfo() != null);
    }
}
