/*
 * Exercises changing a bound phone number through the SDK's dialogs in Robolectric, with phone and
 * account state held in stubbed server routes. A visitor first binds 13800000002 through
 * UserReBindDialog, then reopens the mine screen, whose bound-phone row leads to
 * BindPhoneTipsDialog. That dialog verifies the old number by SMS code and then hands over to a
 * second UserReBindDialog for the new number. At the end the stub's PHONES map must send the new
 * number to the player and the old number to nothing. waitForCode runs before each code is typed,
 * because smsCode is null until the stub has issued one.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.minemoudle.UserMineDialog;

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
public class BindPhoneTipsDialogTest {

    /**
     * A player with a bound phone changes it from the mine screen: the bound phone opens the tips
     * dialog, the old phone's code and then the new phone's code rebind the account to the new phone.
     */
    @Test
    public void boundPhoneIsChangedFromTheMineScreen() throws Exception {
        String player = Visitors.login();
        Device.tap("绑定账号");
        Device.tap("手机号");
        UserReBindDialog first = Device.waitForDialog(UserReBindDialog.class);
        Device.type((EditText) first.findViewById(R.id.et_phnumber), "13800000002");
        Device.tap("获取验证码");
        waitForCode("13800000002");
        Device.type((EditText) first.findViewById(R.id.et_code), PhoneRoutes.smsCode("13800000002"));
        Device.tap(first.findViewById(R.id.bt_bind));
        assertTrue(Visitors.toast("绑定成功"));

        Visitors.clickUserCentreHeader(player);
        UserMineDialog mine = Device.waitForDialog(UserMineDialog.class);
        assertNotNull(mine);
        assertNotNull(Device.waitForText("已绑定"));
        Device.tap(mine.findViewById(R.id.rl_bind_phone));
        BindPhoneTipsDialog tips = Device.waitForDialog(BindPhoneTipsDialog.class);
        assertNotNull(tips);
        // The tips text keeps the number's first three and last four digits and masks the middle
        // four with asterisks.
        assertNotNull(Device.find("当前账号已绑定: 138****0002，更换需先验证原手机号"));
        Device.tap(tips.findViewById(R.id.bt_getCode));
        waitForCode("13800000002");
        Device.type((EditText) tips.findViewById(R.id.et_code), PhoneRoutes.smsCode("13800000002"));
        Device.tap("更换手机号");

        UserReBindDialog rebind = Device.waitForDialog(UserReBindDialog.class);
        // The tips dialog must already be closed once the rebind dialog has opened.
        assertFalse(tips.isShowing());
        Device.type((EditText) rebind.findViewById(R.id.et_phnumber), "13800000003");
        Device.tap(rebind.findViewById(R.id.bt_getCode));
        waitForCode("13800000003");
        Device.type((EditText) rebind.findViewById(R.id.et_code), PhoneRoutes.smsCode("13800000003"));
        Device.tap(rebind.findViewById(R.id.bt_bind));

        assertTrue(Visitors.toast("绑定成功"));
        assertEquals(player, Accounts.PHONES.get("13800000003"));
        assertNull(Accounts.PHONES.get("13800000002"));
        assertFalse(rebind.isShowing());
    }

    /**
     * The wait is asserted, so a code that never arrives fails the test at that step instead of
     * leaving a null code to be typed.
     */
    private static void waitForCode(final String phone) {
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return PhoneRoutes.smsCode(phone) != null;
            }
        }));
    }
}
