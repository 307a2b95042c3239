/*
 * Follows a visitor binding QQ. QQ login is opened on the bind routes, a visitor logs in, and the
 * bind dialog leads to a QR dialog. The QR must keep the dialog open while it is unscanned. A scan
 * through BindRoutes should then bind the visitor and close both dialogs.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.BindRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LoginBindQQDialogTest {

    /**
     * With QQ login open in the game's config, a visitor binds QQ: the "binding" QR polls (201)
     * until a phone's QQ scans it, then the visitor is bound to that QQ.
     */
    @Test
    public void visitorBindsQQByScanningItsQr() throws Exception {
        BindRoutes.openQQLogin();
        String visitor = Visitors.login();
        Device.tap("绑定账号");
        LoginVisitorBindDialog bindDialog = Device.waitForDialog(LoginVisitorBindDialog.class);
        assertNotNull(bindDialog);
        Device.tap("QQ");
        LoginBindQQDialog dialog = Device.waitForDialog(LoginBindQQDialog.class);
        final ImageView qr = (ImageView) dialog.findViewById(R.id.iv_qr_pic);
        // The QR image arrives later; a BitmapDrawable holding a bitmap marks it as drawn.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap() != null;
            }
        }));
        // Four seconds of unscanned polling must leave the dialog open.
        Device.settle(java.time.Duration.ofSeconds(4));
        assertTrue(dialog.isShowing());

        assertTrue(BindRoutes.scanQQ("qq-player"));

        assertTrue(Visitors.toast("绑定成功"));
        // QQ_BOUND maps the QQ user to the visitor account that Visitors.login returned.
        assertEquals(visitor, BindRoutes.QQ_BOUND.get("qq-player"));
        assertFalse(dialog.isShowing());
        assertFalse(bindDialog.isShowing());
        // The default is true, so false means the flag was stored as false, not merely absent.
        assertFalse("the agreement box was never ticked", PreferenceUitl.getInstance(Device.app()).getBoolean("has_checked_privacy", true));
    }
}
