package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginPhonePresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.device.Device;
import stubs.server.ThirdLoginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class LoginByWeChatDialogTest {

    /**
     * Once the plugin holds a login (a stream app keeps it for the cloud game), the game asks the
     * SDK for the login and gets it: what reaches the game.
     */
    public static Bundle gameLogin() {
        assertTrue("the plugin holds no login", Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return MainPresenter.getInstance().getLoginInfo() != null;
            }
        }));
        List<Bundle> logins = LoginPhonePresenterTest.gameLogin();
        assertEquals("logins reported to the game", 1, logins.size());
        return logins.get(0);
    }

    /** Reads the QR code an image view shows, as a phone camera does. */
    public static String scanText(final ImageView view) throws Exception {
        assertTrue("no QR code is shown", Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
            }
        }));
        Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int border = 40;
        int width = qr.getWidth() + 2 * border;
        int height = qr.getHeight() + 2 * border;
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0xffffffff);
        qr.getPixels(pixels, border * width + border, width, 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        return new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The user taps the QR login's 《用户协议》 link, where it shows on the screen, reads it and goes back. */
    public static void openAgreement() {
        Device.tapOnScreen("《用户协议》");
        Device.waitForDialog(UserAgreementDialog.class);
        assertNotNull(Device.find("星河网络用户协议"));
        Device.press(KeyEvent.KEYCODE_BACK);
        assertNull(Device.dialog(UserAgreementDialog.class));
    }

    /**
     * On a TV the WeChat button shows the server's login QR with its agreement link on screen; once a
     * phone's WeChat scanned it, the poll logs the game in with the WeChat user's account and the login windows close.
     * When the network drops while the code waits, the next poll offers 刷新, which brings a new code once it is back.
     */
    @Test
    public void tvQrScannedWithWeChatLogsTheGameIn() throws Exception {
        Device.beTv();
        Device.startHost();
        final LoginTouchNewDialog chooser = Device.waitForDialog(LoginTouchNewDialog.class);

        Device.tap("微信");
        final LoginByWeChatDialog dialog = Device.waitForDialog(LoginByWeChatDialog.class);
        final View refreshBox = dialog.findViewById(R.id.qr_box);
        ConnectivityManager connectivity = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue("no refresh offered offline", Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return refreshBox.getVisibility() == View.VISIBLE && refreshBox.getAlpha() == 1;
            }
        }));
        Device.connectWifi();
        Device.tap(dialog.findViewById(R.id.btn_refresh));
        String qrText = scanText((ImageView) dialog.findViewById(R.id.iv_qr_pic));
        assertTrue(qrText, qrText.startsWith("https://wx.gamehost.example/wxlogin?uuid="));
        Device.settle(Duration.ofSeconds(4));
        assertTrue("no login before the scan", dialog.isShowing());
        openAgreement();

        ThirdLoginRoutes.scan(qrText, "wechat:xiaoming");
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !dialog.isShowing();
            }
        }));
        assertFalse(chooser.isShowing());
        Bundle login = gameLogin();
        assertEquals(1, login.getInt("loginType"));
        assertTrue(login.getString("userName").startsWith("xy"));
        assertFalse("the agreement box was never ticked", PreferenceUitl.getInstance(Device.app()).getBoolean("has_checked_privacy", true));
    }
}
