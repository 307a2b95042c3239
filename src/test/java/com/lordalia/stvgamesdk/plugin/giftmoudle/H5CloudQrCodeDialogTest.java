package com.lordalia.stvgamesdk.plugin.giftmoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.GameNoticeWindow;
import com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialogTest;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.NoticeRoutes;
import stubs.server.RealNameRoutes;
import stubs.server.UserCenterRoutes;

/**
 * One test in this class: the notice and QR managers are singletons that keep the first login's
 * notices and views for the rest of the run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class H5CloudQrCodeDialogTest {

    /**
     * The game publishes a drainage notice with its phone download link. On a TV, a package that
     * is claimed on the phone ("3") opens the phone QR code, and that code is the notice's link.
     */
    @Test
    public void phonePackageOnATvShowsTheDrainageNoticesQrCode() throws Exception {
        String download = "https://m.gamehost.example/download?from=tv";
        NoticeRoutes.publishDrainage("184894", "下载手机版", download);
        UserCenterRoutes.DRAINAGES.put("2", "3");
        Accounts.register("gift21", Util.md5("secret21"));
        RealNameRoutes.certify("gift21", "张三", "110101199003074514");
        Device.beTv();
        LoginAccountPresenterTest.logIn("gift21", "secret21");
        final GameNoticeWindow notice = Device.waitForDialog(GameNoticeWindow.class);
        assertNotNull("the drainage notice shows after login", notice);
        Device.press(KeyEvent.KEYCODE_BACK);
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !notice.isShowing() && Device.find(R.id.btn_menu) != null;
            }
        }));

        Device.tap(Device.find(R.id.btn_menu));
        assertNotNull(Device.waitForDialog(UserCenterDialog.class));
        final GameGiftPackageDetailDialog detail = claim("新手礼包2");

        final H5CloudQrCodeDialog qr = Device.waitForDialog(H5CloudQrCodeDialog.class);
        assertNotNull("the phone QR code opens", qr);
        assertEquals(download, LoginByWeChatDialogTest.scanText((ImageView) qr.findViewById(R.id.iv_qr)));
        Device.show("gift-drainage-qr");

        Device.press(KeyEvent.KEYCODE_BACK);
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !qr.isShowing();
            }
        }));
        assertTrue("back on the package's detail", detail.isShowing());
    }

    /** In the user centre: 游戏礼包, the package, and its claim button once the detail loads. */
    public static GameGiftPackageDetailDialog claim(String name) {
        Device.tap("游戏礼包");
        UserCenterDialogTest.tapListItem(name);
        final GameGiftPackageDetailDialog detail = Device.waitForDialog(GameGiftPackageDetailDialog.class);
        assertTrue("the package's detail loads", Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return ((TextView) detail.findViewById(R.id.tv_validity_date)).length() > 0;
            }
        }));
        Device.tap(detail.findViewById(R.id.tv_get_game_gift_package));
        return detail;
    }
}
