/*
 * Drives the phone login on a portrait 360×640 dp screen. The host is started and 手机号 on the
 * chooser opens the portrait phone dialog. A code is requested for a number and read back from the
 * stub SMS route. With the agreement ticked, the login button closes the dialog, and the game's
 * login request then receives a bundle for that phone.
 */
package com.lordalia.stvgamesdk.plugin.login.portrait;

import android.os.Bundle;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginPhonePresenterTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.device.Device;
import stubs.server.PhoneRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class LoginByPhonePortraitDialogTest {

    /** On a phone held upright the chooser's phone login is the portrait window; its SMS code logs in. */
    @Test
    public void smsCodeLogsThePhoneInOnAnUprightPhone() throws Exception {
        Device.startHost();
        Device.tap("手机号");
        final LoginByPhonePortraitDialog dialog = Device.waitForDialog(LoginByPhonePortraitDialog.class);
        Device.type((EditText) dialog.findViewById(R.id.et_phone_number), "13712345678");
        Device.tap("获取验证码");
        // The code reaches the stub server asynchronously, so the test polls until PhoneRoutes
        // holds one for this number before reading it.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return PhoneRoutes.smsCode("13712345678") != null;
            }
        });
        Device.type((EditText) dialog.findViewById(R.id.et_verify_code), PhoneRoutes.smsCode("13712345678"));
        // This tap assumes the box starts unchecked, since each tap toggles it.
        Device.tap(dialog.findViewById(R.id.cb_agree_agreement));
        Device.tap(dialog.findViewById(R.id.btu_login_phone));
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !dialog.isShowing();
            }
        }));

        List<Bundle> logins = LoginPhonePresenterTest.gameLogin();
        // loginType 2 and userName as xy plus the typed number are what a phone login hands to the
        // game; for the token, only that it is not empty is checked.
        assertEquals(2, logins.get(0).getInt("loginType"));
        assertEquals("xy13712345678", logins.get(0).getString("userName"));
        assertFalse(logins.get(0).getString("accessToken").isEmpty());
    }
}
