/*
 * Follows registration on a portrait phone. From the account login dialog, 注册账号 opens the register
 * dialog; the account and the password twice are typed, the agreement ticked and 注册 tapped. After
 * the 注册成功 toast, the test checks that the stub server holds the account, the register dialog is
 * gone, and the login form holds the new account and its plain password. 登录 then logs in with
 * them.
 */
package com.lordalia.stvgamesdk.plugin.login.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginByAccountPortraitDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.RegisterPortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.server.Accounts;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class RegisterPresenterTest {

    /**
     * On a phone: 星河账号, 注册账号, account and password twice, the agreement, 注册. The login form is
     * filled with the new account, and 登录 then logs it in.
     */
    @Test
    public void registeredAccountFillsTheLoginFormAndLogsIn() throws Exception {
        Device.startHost();
        Device.tap("星河账号");
        LoginByAccountPortraitDialog login = Device.waitForDialog(LoginByAccountPortraitDialog.class);
        Device.tap("注册账号");
        RegisterPortraitDialog register = Device.waitForDialog(RegisterPortraitDialog.class);
        Device.type((EditText) register.findViewById(R.id.et_register_y_account), "newbie2024");
        Device.type((EditText) register.findViewById(R.id.et_register_y_account_password), "pass1234");
        Device.type((EditText) register.findViewById(R.id.et_register_y_account_password_again), "pass1234");
        Device.tap(register.findViewById(R.id.cb_agree_agreement));
        Device.tap("注册");
        // Registration is answered asynchronously, so the toast marks the server's reply, and the
        // checks after it depend on that.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return "注册成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // The stub server is checked against Util.md5 of the password, so the comparison uses the
        // hash rather than pass1234 itself.
        assertTrue(Accounts.checkPassword("newbie2024", Util.md5("pass1234")));
        assertNull(Device.dialog(RegisterPortraitDialog.class));
        assertEquals("newbie2024", ((EditText) login.findViewById(R.id.et_y_account_number)).getText().toString());
        assertEquals("pass1234", ((EditText) login.findViewById(R.id.et_y_account_password)).getText().toString());

        // The login starts straight from the filled form with no more typing; getLoginInfo turning
        // non-null marks its end.
        Device.tap("登录");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Launcher.presenter.getLoginInfo() != null;
            }
        });
        assertEquals("newbie2024", Launcher.presenter.getLoginInfo().getXyAccount());
        assertNull(Device.dialog(LoginByAccountPortraitDialog.class));
    }
}
