/*
 * Runs the QR-code certification path against the stub server. The test logs in an uncertified
 * account, opens the form from the addiction dialog and switches to the QR dialog. It then decodes
 * the QR image to check the page address. "我已完成认证" is tapped twice. Before the stub server records
 * certification, the tap must toast a not-found message and keep the QR dialog open. After
 * RealNameRoutes.certify, the tap must close all three dialogs and set the helper's flag.
 */
package com.lordalia.stvgamesdk.plugin.addication;

import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialogTest;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.device.Device;
import stubs.server.RealNameRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Certification on the phone: the form's "手机扫码认证" shows the QR code of the web page; once the
 * user has certified there, "我已完成认证" finds it on the server and the login goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class H5AddictionDialogTest {

    @Test
    public void certifyingOnThePhoneIsFoundAfterTheUserSaysSo() throws Exception {
        Device.startHost();
        AddictionDialogTest.login("xy18401");
        Device.waitForDialog(AddictionDialog.class);
        Device.tap("去认证");
        Device.tap("手机扫码认证");
        H5AddictionDialog qr = Device.waitForDialog(H5AddictionDialog.class);
        assertNotNull(qr);
        // scanText decodes the bitmap shown in the image view; the account is expected as the
        // xyAccount query parameter after the checked prefix.
        String page = LoginByWeChatDialogTest.scanText((ImageView) qr.findViewById(R.id.iv_qr_code));
        assertTrue(page, page.startsWith("https://realname.example/h5/realN/?xyAccount="));
        Device.settle(Duration.ofSeconds(8));

        Device.tap("我已完成认证");
        // The result of waitFor is not asserted; if no toast arrives, the assertEquals below fails
        // instead.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("暂未查询到认证结果，请重新认证！", ShadowToast.getTextOfLatestToast());
        // A failed lookup leaves the QR dialog open, so the user can certify and tap again.
        assertTrue(qr.isShowing());

        // the user certifies on the web page the QR code opens
        RealNameRoutes.certify("xy18401", "钱七", "110101198501011239");
        Device.settle(Duration.ofSeconds(8));
        Device.tap("我已完成认证");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                // The addiction dialog closing is the sign that the login went on; the asserts
                // after this check that the QR and form dialogs closed too.
                return Device.dialog(AddictionDialog.class) == null;
            }
        });

        assertNull(Device.dialog(H5AddictionDialog.class));
        assertNull(Device.dialog(CertificationDialog.class));
        assertNull(Device.dialog(AddictionDialog.class));
        assertTrue(CertificationHelper.getInstance().getRealNameAuthentication());
    }
}
