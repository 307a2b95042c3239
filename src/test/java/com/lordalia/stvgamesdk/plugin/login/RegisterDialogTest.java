/*
 * Opens registration from the account login and steps the form through each refusal in order: no
 * agreement, empty password, illegal account, illegal password, mismatched passwords and a taken
 * account. After each tap it checks the latest toast. Between steps, the Util checks behind two of
 * the messages are also tested directly.
 */
package com.lordalia.stvgamesdk.plugin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.server.Accounts;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class RegisterDialogTest {

    /** The account and password rules, the agreement and an account already taken, each with its message. */
    @Test
    public void registerRefusesWithTheCodesMessages() throws Exception {
        // Seeded so that the last step collides with an existing account.
        Accounts.register("taken2024", Util.md5("pass1234"));
        Device.startPlugin();
        Device.tap("星河账号");
        Device.tap("注册账号");
        RegisterDialog register = Device.waitForDialog(RegisterDialog.class);
        EditText account = (EditText) register.findViewById(R.id.et_register_y_account);
        EditText password = (EditText) register.findViewById(R.id.et_register_y_account_password);
        EditText again = (EditText) register.findViewById(R.id.et_register_y_account_password_again);

        // Only the account is filled, which shows that the agreement check comes before the
        // password check.
        Device.type(account, "abc12");
        Device.tap("注册");
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());

        Device.tap(register.findViewById(R.id.cb_agree_agreement));
        Device.tap("注册");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        Device.type(password, "pass1234");
        Device.type(again, "pass1234");
        Device.tap("注册");
        // abc12 has five characters, one fewer than the six the message asks for.
        assertEquals(" 请输入6-20位数字或字母", ShadowToast.getTextOfLatestToast());
        assertFalse(Util.isAccountLegal("abc_123"));
        assertFalse(Util.isAccountLegal("a123456789012345678901"));
        assertTrue(Util.isAccountLegal("13800000000"));

        Device.type(account, "fresh2024");
        Device.type(password, "pass_123");
        Device.type(again, "pass_123");
        Device.tap("注册");
        // fresh2024 is a legal account, so the underscore in pass_123 is what triggers the
        // password message.
        assertEquals(" 请输入6-16位数字或字母", ShadowToast.getTextOfLatestToast());
        assertFalse(Util.isPWDLegal("abcdefgh123456789"));
        assertTrue(Util.isPWDLegal("abc123"));

        Device.type(password, "pass1234");
        Device.type(again, "pass12345");
        Device.tap("注册");
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());

        Device.type(account, "taken2024");
        Device.type(again, "pass1234");
        Device.tap("注册");
        // The taken-account refusal comes from the server, so the toast arrives later. The wait's
        // result is not asserted; the assertion after it reports the actual text if the toast
        // never came.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return "账号已存在，请重新输入".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("账号已存在，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isShowing());
    }
}
