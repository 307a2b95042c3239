/*
 * On a TV configuration, checks QQ QR login from the chooser. isQqLogin is switched on in the
 * plugin params, the QQ dialog's QR is decoded to its URL and the agreement is opened. A scan
 * through ThirdLoginRoutes is then expected to close the dialog and hand the game a login bundle.
 * gameLogin, openAgreement and scanText come from the WeChat login test, so both tests read QR
 * codes and game logins the same way.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.os.Bundle;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;
import stubs.server.PluginRoutes;
import stubs.server.ThirdLoginRoutes;

import static com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialogTest.gameLogin;
import static com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialogTest.openAgreement;
import static com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialogTest.scanText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class LoginByQQDialogTest {

    /**
     * With QQ login on in the game's config, the TV's QQ button shows the server's QQ login QR with
     * its agreement link on screen; once a phone's QQ scanned it, the poll logs the game in with the QQ user's account.
     */
    @Test
    public void tvQrScannedWithQQLogsTheGameIn() throws Exception {
        // Set before the host starts, so the chooser is built with the QQ option.
        PluginRoutes.YTS_PARAMS.addProperty("isQqLogin", "1");
        Device.beTv();
        Device.startHost();
        LoginTouchNewDialog chooser = Device.waitForDialog(LoginTouchNewDialog.class);

        Device.tap("QQ");
        final LoginByQQDialog dialog = Device.waitForDialog(LoginByQQDialog.class);
        // scanText reads the text encoded in the QR image and needs rendered pixels, which the
        // class's native graphics mode provides.
        String qrText = scanText((ImageView) dialog.findViewById(R.id.iv_qr_pic));
        assertTrue(qrText, qrText.startsWith("https://qr-login.example/qqlogin?sessionId="));
        openAgreement();

        // The scanned text carries the session id, so the scan targets this dialog's session.
        ThirdLoginRoutes.scan(qrText, "qq:UID0A1B2C");
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !dialog.isShowing();
            }
        }));
        // This is the bundle the game receives. Its type and an xy-prefixed user name are asserted
        // rather than a fixed account.
        Bundle login = gameLogin();
        assertEquals(5, login.getInt("loginType"));
        assertTrue(login.getString("userName").startsWith("xy"));
        assertFalse(chooser.isShowing());
        // The default is true, so false means the flag was stored as false, not merely absent.
        assertFalse("the agreement box was never ticked", PreferenceUitl.getInstance(Device.app()).getBoolean("has_checked_privacy", true));
    }
}
