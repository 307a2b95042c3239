/*
 * Binds a Y account to a visitor from the user centre header. One name is preset as taken, and the
 * register-bind form filled with it is refused twice: once by the name check and once on 绑定. A
 * free name is then bound, and Accounts.NAMES is expected to map it to the visitor's account.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.presenter.RegisterBindDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubs.device.Device;
import stubs.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LoginVisitorBindDialogTest {

    /**
     * A visitor opens the user centre, clicks the header and binds a Y account: a name another
     * player holds is refused with the check's message, a free one is bound to the visitor's account.
     */
    @Test
    public void visitorBindsAYAccountFromTheUserCentreHeader() throws Exception {
        // Only the key matters here: putting the name in PASSWORDS makes it exist on the server.
        Accounts.PASSWORDS.put("taken01", "x");
        String visitor = Visitors.login();
        Device.tap("继续游戏");

        Visitors.clickUserCentreHeader(visitor);
        LoginVisitorBindDialog bindDialog = Device.waitForDialog(LoginVisitorBindDialog.class);
        assertNotNull(bindDialog);
        Device.tapOnScreen("星河账号");
        RegisterBindDialog register = Device.waitForDialog(RegisterBindDialog.class);
        EditText name = (EditText) register.findViewById(R.id.et_register_y_account);
        EditText password = (EditText) register.findViewById(R.id.et_register_y_account_password);
        EditText again = (EditText) register.findViewById(R.id.et_register_y_account_password_again);
        // The name check is expected to answer before any submission; its toast is asserted after
        // the next field is typed.
        Device.type(name, "taken01");
        Device.type(password, "secret123");
        assertTrue(Visitors.toast("用户名已存在"));
        Device.type(again, "secret123");
        // The agreement box is ticked, so the refusal at 绑定 can only come from the taken name.
        Device.tap(register.findViewById(R.id.cb_agree_agreement));
        Device.tap("绑定");
        assertTrue(Visitors.toast("用户名已存在无法绑定"));

        Device.type(name, "visitor01");
        Device.type(password, "secret123");
        final RegisterBindDialog checked = register;
        // Typing alone does not wait for the check. The private isUserNameExists flag is read by
        // reflection until it turns false; otherwise 绑定 could still see the taken name's result.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                // the new name's check has answered
                return !(Boolean) ReflectionHelpers.getField(checked, "isUserNameExists");
            }
        }));
        Device.tap("绑定");

        assertTrue(Visitors.toast("绑定成功"));
        // NAMES maps the bound name to the visitor account returned by Visitors.login.
        assertEquals(visitor, Accounts.NAMES.get("visitor01"));
        assertFalse(register.isShowing());
        assertFalse(bindDialog.isShowing());
    }
}
