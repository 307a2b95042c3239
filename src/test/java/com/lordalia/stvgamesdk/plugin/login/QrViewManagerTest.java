package com.lordalia.stvgamesdk.plugin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.giftmoudle.GameGiftPackageDetailDialog;
import com.lordalia.stvgamesdk.plugin.giftmoudle.H5CloudQrCodeDialogTest;
import com.lordalia.stvgamesdk.plugin.giftmoudle.H5CloudQrCodeDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;
import stubs.server.NoticeRoutes;
import stubs.server.PluginRoutes;
import stubs.server.UserCenterRoutes;

/**
 * One test in this class: QrViewManager and the float button are singletons that keep the first
 * login's context and windows for the rest of the run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class QrViewManagerTest {

    /**
     * In a cloud game (isSupportCloudGame) a package claimed on the phone ("Y") closes its detail
     * and opens the phone QR code: the code the server issues for playing the game on the phone as
     * this account (APP_QR_CODE_INFO), with the bar that runs down until the next code.
     */
    @Test
    public void phoneQrCodeOfACloudGameIsTheServersCloudPlayCode() throws Exception {
        PluginRoutes.YTS_PARAMS.addProperty("isSupportCloudGame", "1");
        UserCenterRoutes.DRAINAGES.put("2", "Y");
        UserCenterDialogTest.openUserCentre("gift22");
        GameGiftPackageDetailDialog detail = H5CloudQrCodeDialogTest.claim("新手礼包2");

        final H5CloudQrCodeDialog qr = Device.waitForDialog(H5CloudQrCodeDialog.class);
        assertNotNull("the phone QR code opens", qr);
        assertFalse(detail.isShowing());
        String code = LoginByWeChatDialogTest.scanText((ImageView) qr.findViewById(R.id.iv_qr));
        assertEquals(NoticeRoutes.cloudPlayCode("gift22"), code);
        assertEquals(View.VISIBLE, qr.findViewById(R.id.pb_qr_time).getVisibility());
        Device.show("gift-cloud-play-qr");

        Device.press(KeyEvent.KEYCODE_BACK);
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !qr.isShowing();
            }
        }));
    }
}
