/*
 * Checks the change-password form reached from the mine dialog, first with a wrong old password
 * and then with the right one. Helpers from UserMineDialogTest open the dialog for account pwd20
 * and fill its fields, and toastShown polls the latest Robolectric toast. The stub server's
 * PASSWORDS map stores hashes, so success is proven against Util.md5 of the new password.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.minemoudle.UserMineDialogTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;
import stubs.server.Accounts;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserRePWDDialogTest {

    /**
     * Polls through Device.waitFor until the latest toast matches; String.valueOf turns a missing
     * toast into the text "null", which never equals an expected message.
     */
    private static boolean toastShown(final String text) {
        return Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
    }

    @Test
    public void passwordFormChangesThePasswordWhenTheOldOneMatches() throws Exception {
        UserMineDialogTest.openMine("pwd20");
        Device.tap("修改密码");
        UserRePWDDialog form = Device.waitForDialog(UserRePWDDialog.class);
        UserMineDialogTest.type(R.id.et_old_pwd, "wrong1");
        UserMineDialogTest.type(R.id.et_new_pwd, "newpass20");
        UserMineDialogTest.type(R.id.et_confirm_pwd, "newpass20");
        Device.tap(form.findViewById(R.id.btn_ok));
        assertTrue(toastShown("原密码错误"));

        // Only the old-password field is retyped; the new and confirm fields still hold newpass20
        // from the first try.
        UserMineDialogTest.type(R.id.et_old_pwd, "passpwd20");
        Device.tap(form.findViewById(R.id.btn_ok));
        assertTrue(toastShown("密码修改成功"));
        // The stored value must equal the MD5 of newpass20, not the plain text.
        assertEquals(Util.md5("newpass20"), Accounts.PASSWORDS.get("pwd20"));
    }
}
