/*
 * Drives a visitor through binding a phone on a landscape TV-sized screen, checking each outcome
 * against the stub server's phone table and SMS route. Visitors.login starts the plugin as a
 * visitor; the test then opens the visitor bind dialog and the phone rebind dialog. It works the
 * phone and code fields in order: a phone already bound elsewhere, then a wrong code, then the
 * real one. The stub's PHONES map is both the setup and the final proof that the phone was bound.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.PhoneRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserReBindDialogTest {

    /**
     * A visitor binds a phone from the bind hint: a phone bound elsewhere gets no code (the
     * bind-state check's message), a wrong code is refused with the server's message, the SMS code
     * binds the phone to the visitor's account.
     */
    @Test
    public void visitorBindsAPhoneWithItsSmsCode() throws Exception {
        // Seeds the stub so 13900000009 already belongs to another account, which the bind-state
        // check must refuse.
        Accounts.PHONES.put("13900000009", "70000001");
        String visitor = Visitors.login();
        Device.tap("绑定账号");
        LoginVisitorBindDialog bindDialog = Device.waitForDialog(LoginVisitorBindDialog.class);
        assertNotNull(bindDialog);
        Device.tap("手机号");
        UserReBindDialog dialog = Device.waitForDialog(UserReBindDialog.class);
        EditText phone = (EditText) dialog.findViewById(R.id.et_phnumber);
        EditText code = (EditText) dialog.findViewById(R.id.et_code);

        Device.type(phone, "13900000009");
        Device.tap("获取验证码");
        assertTrue(Visitors.toast("该手机号已绑定其他账号"));
        // No code was recorded for the refused phone, so the refusal happened before any SMS was
        // sent.
        assertNull(PhoneRoutes.smsCode("13900000009"));

        Device.type(phone, "13800000001");
        Device.tap("获取验证码");
        // The code is sent asynchronously, so this polls until the stub has recorded one.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return PhoneRoutes.smsCode("13800000001") != null;
            }
        }));
        String sms = PhoneRoutes.smsCode("13800000001");
        // Picks a code that must differ from the sent one: if the SMS is 000000 it types 111111,
        // otherwise it types 000000.
        Device.type(code, sms.equals("000000") ? "111111" : "000000");
        Device.tap(dialog.findViewById(R.id.bt_bind));
        assertTrue(Visitors.toast("验证码错误"));

        Device.type(code, sms);
        Device.tap(dialog.findViewById(R.id.bt_bind));

        assertTrue(Visitors.toast("绑定成功"));
        // The stub now maps the new phone to the account that login returned.
        assertEquals(visitor, Accounts.PHONES.get("13800000001"));
        // On success both the rebind dialog and the bind dialog under it have closed.
        assertFalse(dialog.isShowing());
        assertFalse(bindDialog.isShowing());
    }
}
