/*
 * Starts the host and goes from the login chooser to the register screen. The test opens the
 * privacy policy and then the user agreement from their links and closes each with back. It then
 * ticks the agreement box and registers an account. The test checks that the stub server stored
 * the account and that the register screen, opened again, shows the box ticked.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.login.RegisterDialog;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserPrivacyDialogTest {

    /**
     * The register screen's links open the privacy policy and the user agreement, each closed by
     * back. The agreement box starts unticked; once ticked for a successful registration it is
     * remembered, and the register screen opened again shows it ticked.
     */
    @Test
    public void privacyAndAgreementOpenAndTheTickIsRemembered() throws Exception {
        Device.startHost();
        // The chooser has to be up before its account entry can be tapped.
        Device.waitForDialog(LoginTouchNewDialog.class);
        Device.tap("星河账号");
        Device.tap("注册账号");
        RegisterDialog register = Device.waitForDialog(RegisterDialog.class);
        CheckBox agree = (CheckBox) register.findViewById(R.id.cb_agree_agreement);
        assertFalse(agree.isChecked());

        Device.tap("《隐私政策》");
        UserPrivacyDialog privacy = Device.waitForDialog(UserPrivacyDialog.class);
        assertNotNull(privacy);
        assertNotNull(Device.find("星河网络隐私政策"));
        // A length above 100 only shows that the policy body loaded; its wording is not checked.
        assertTrue(((TextView) privacy.findViewById(R.id.tv_agreement)).getText().length() > 100);
        Device.press(KeyEvent.KEYCODE_BACK);
        // Back must close the policy fully, so no policy dialog is left to find.
        assertNull(Device.dialog(UserPrivacyDialog.class));

        Device.tap("《用户协议》");
        UserAgreementDialog agreement = Device.waitForDialog(UserAgreementDialog.class);
        assertNotNull(agreement);
        assertNotNull(Device.find("星河网络用户协议"));
        Device.press(KeyEvent.KEYCODE_BACK);
        assertNull(Device.dialog(UserAgreementDialog.class));

        // The box is ticked before the fields are filled; the registration then succeeds with it
        // ticked, which is the state expected to be remembered.
        Device.tap(agree);
        Device.type((EditText) register.findViewById(R.id.et_register_y_account), "privacy01");
        Device.type((EditText) register.findViewById(R.id.et_register_y_account_password), "pass1234");
        Device.type((EditText) register.findViewById(R.id.et_register_y_account_password_again), "pass1234");
        Device.tap("注册");
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                // The stub server keeps MD5 hashes, so the typed password is hashed before it is
                // compared; the register dialog closing marks the flow as finished.
                return Accounts.checkPassword("privacy01", Util.md5("pass1234"))
                        && Device.dialog(RegisterDialog.class) == null;
            }
        }));

        // This tap opens a fresh register screen from the screen shown after registration, so the
        // ticked box must come from stored state.
        Device.tap("注册账号");
        RegisterDialog again = Device.waitForDialog(RegisterDialog.class);
        assertTrue("the tick is remembered", ((CheckBox) again.findViewById(R.id.cb_agree_agreement)).isChecked());
    }
}
