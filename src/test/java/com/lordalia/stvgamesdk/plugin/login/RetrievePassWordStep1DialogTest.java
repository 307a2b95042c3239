/*
 * Seeds two accounts, one with a bound phone, and walks the retrieve-password flow three ways. An
 * unknown account gets a toast. The phoned account reaches step two, where a wrong SMS code is
 * refused and the old password still works. The phoneless account offers customer service in step
 * three. Server replies arrive later, so each toast is waited for before it is asserted.
 */
package com.lordalia.stvgamesdk.plugin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.server.PhoneRoutes;
import stubs.server.Accounts;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class RetrievePassWordStep1DialogTest {

    /** An unknown account, a wrong SMS code, and an account without a phone sent to customer service. */
    @Test
    public void retrieveStopsWithTheCodesMessages() throws Exception {
        Accounts.register("nophone2024", Util.md5("oldpass1"));
        Accounts.register("phoned2024", Util.md5("oldpass1"));
        Accounts.bindPhone("phoned2024", "13800002222");
        Device.startPlugin();
        Device.tap("星河账号");
        Device.tap("忘记密码");
        RetrievePassWordStep1Dialog step1 = Device.waitForDialog(RetrievePassWordStep1Dialog.class);
        EditText account = (EditText) step1.findViewById(R.id.et_retrieve_account);

        Device.type(account, "nobody2024");
        Device.tap("下一步");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return "账号不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());

        Device.type(account, "phoned2024");
        Device.tap("下一步");
        RetrievePasswordStep2Dialog step2 = Device.waitForDialog(RetrievePasswordStep2Dialog.class);
        Device.tap("获取验证码");
        // Waits until the stub server has recorded a code for the bound phone, so the next line
        // can pick a different one.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return PhoneRoutes.smsCode("13800002222") != null;
            }
        });
        // Chooses a code sure to differ from the sent one: if 000000 was sent, 111111 is typed,
        // and any other sent code gets 000000.
        String wrong = "000000".equals(PhoneRoutes.smsCode("13800002222")) ? "111111" : "000000";
        Device.type((EditText) step2.findViewById(R.id.et_retrieve_verify_code), wrong);
        Device.type((EditText) step2.findViewById(R.id.et_retrieve_new_password), "newpass2");
        Device.tap("确认修改");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The stored password must still be the old one after the refused change.
        assertTrue(Accounts.checkPassword("phoned2024", Util.md5("oldpass1")));
        // Back leaves step two so the step-one account field can be retyped.
        Device.press(KeyEvent.KEYCODE_BACK);

        Device.type(account, "nophone2024");
        Device.tap("下一步");
        Device.waitForText("未绑定手机号，联系客服找回");
        Device.tap("未绑定手机号，联系客服找回");
        RetrievePasswordStep3Dialog step3 = Device.waitForDialog(RetrievePasswordStep3Dialog.class);
        // Step three must show the customer service number as 400-000-0000.
        assertEquals("400-000-0000", ((TextView) step3.findViewById(R.id.tv_retrieve_server_phone)).getText().toString());
    }
}
