/*
 * Changes a password by SMS code. The account's phone is bound, and 修改密码 in the mine dialog opens
 * the confirm dialog showing the masked number. An empty code is refused, then the code from
 * PhoneRoutes is entered and the new-password form follows. The stored password is expected to end
 * as the MD5 of the new one.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.minemoudle.UserMineDialogTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.PhoneRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PhoneConfirmDialogTest {

    /**
     * An account with a bound phone changes its password by an SMS code: the code sent to the
     * bound phone is checked, then the new password is set with it.
     */
    @Test
    public void aBoundPhoneChangesThePasswordByItsSmsCode() throws Exception {
        // Bound before the mine dialog opens, so that dialog shows 已绑定.
        Accounts.bindPhone("pwd21", "13800002121");
        UserMineDialogTest.openMine("pwd21");
        assertNotNull(Device.waitForText("已绑定"));
        Device.tap("修改密码");
        PhoneConfirmDialog confirm = Device.waitForDialog(PhoneConfirmDialog.class);
        // The mask keeps the first three and last four digits: 13800002121 shows as 138****2121.
        assertNotNull(Device.waitForText("已绑定手机：138****2121"));
        // Next with no code must be refused before any SMS is asked for.
        Device.tap(confirm.findViewById(R.id.btn_next));
        assertTrue(Visitors.toast("验证码不能为空"));

        Device.tap(confirm.findViewById(R.id.bt_getCode));
        // The code is polled from the route, since it only exists once the send request has run.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return PhoneRoutes.smsCode("13800002121") != null;
            }
        }));
        UserMineDialogTest.type(R.id.et_code, PhoneRoutes.smsCode("13800002121"));
        Device.tap(confirm.findViewById(R.id.btn_next));
        UserRePWDDialog form = Device.waitForDialog(UserRePWDDialog.class);
        UserMineDialogTest.type(R.id.et_new_pwd, "bycode21");
        UserMineDialogTest.type(R.id.et_confirm_pwd, "bycode21");
        Device.tap(form.findViewById(R.id.btn_ok));
        assertTrue(Visitors.toast("密码修改成功"));
        // Accounts keeps MD5 hashes, so the expected value hashes the new password the same way.
        assertEquals(Util.md5("bycode21"), Accounts.PASSWORDS.get("pwd21"));
    }
}
