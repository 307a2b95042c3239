/*
 * Opens the nickname form from the "mine" panel and types a new name, then submits. The test waits
 * for the form to close. It then checks the success toast, the nickname the stub server stored,
 * and that the new name appears on screen.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.minemoudle.UserMineDialogTest;

import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserChangeNickNameDialogTest {

    @Test
    public void nicknameFormSendsTheNewName() throws Exception {
        UserMineDialogTest.openMine("nick20");
        Device.tap("昵称");
        UserChangeNickNameDialog form = Device.waitForDialog(UserChangeNickNameDialog.class);
        assertNotNull(form);
        UserMineDialogTest.type(R.id.et_nick_name, "星河旅人");
        Device.tap(form.findViewById(R.id.btn_ok));
        // The form closes only after the request ends, so the toast and the stored profile are
        // read after this wait.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.dialog(UserChangeNickNameDialog.class) == null;
            }
        });
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("星河旅人", UserMineDialogTest.profile("nick20").get("nickName").getAsString());
        // The name is awaited rather than looked up directly, since the panel refreshes its text
        // after the change.
        assertNotNull(Device.waitForText("星河旅人"));
    }
}
