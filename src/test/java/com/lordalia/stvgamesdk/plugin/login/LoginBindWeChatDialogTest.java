/*
 * Logs in as a visitor and opens WeChat binding from the bind hint, then drives the server's bind
 * routes. A scan by a WeChat already bound elsewhere is refused and the QR is refreshed; a second
 * scan binds the visitor and closes both bind dialogs. qrShown runs before each scan, so every
 * scan targets a code the dialog has just drawn.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.LoginVisitorBindDialog;
import com.lordalia.stvgamesdk.plugin.windows.Visitors;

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
public class LoginBindWeChatDialogTest {

    /**
     * After a visitor login the bind hint leads to WeChat binding: the QR polls until a phone scans
     * it; a WeChat bound to another account gets the server's message (204) and a fresh QR, and the
     * next scan binds the visitor.
     */
    @Test
    public void visitorBindsWeChatFromTheBindHintByScanningItsQr() throws Exception {
        // Pre-binds wx-other to another account so that its scan hits the already-bound case.
        BindRoutes.WECHAT_BOUND.put("wx-other", "70000001");
        String visitor = Visitors.login();
        Device.tap("绑定账号");
        LoginVisitorBindDialog bindDialog = Device.waitForDialog(LoginVisitorBindDialog.class);
        assertNotNull(bindDialog);
        Device.tap("微信");
        final LoginBindWeChatDialog dialog = Device.waitForDialog(LoginBindWeChatDialog.class);
        assertTrue(qrShown(dialog));

        assertTrue(BindRoutes.scanWeChat("wx-other"));
        assertTrue(Visitors.toast("该微信已绑定其他账号"));
        assertTrue(dialog.isShowing());
        Device.tap(dialog.findViewById(R.id.btn_refresh));
        assertTrue(qrShown(dialog));
        assertTrue(BindRoutes.scanWeChat("wx-player"));

        assertTrue(Visitors.toast("绑定成功"));
        // After the second scan the bound map points wx-player at the visitor id that
        // Visitors.login returned.
        assertEquals(visitor, BindRoutes.WECHAT_BOUND.get("wx-player"));
        assertFalse(dialog.isShowing());
        assertFalse(bindDialog.isShowing());
        // The default passed is true, so this holds only when the preference is stored and is
        // false.
        assertFalse("the agreement box was never ticked", PreferenceUitl.getInstance(Device.app()).getBoolean("has_checked_privacy", true));
    }

    private static boolean qrShown(LoginBindWeChatDialog dialog) {
        final ImageView qr = (ImageView) dialog.findViewById(R.id.iv_qr_pic);
        // Clearing the image first means the wait passes only on a bitmap set after this call, for
        // example the new code after a refresh rather than the old one.
        qr.setImageDrawable(null);
        return Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap() != null;
            }
        });
    }
}
