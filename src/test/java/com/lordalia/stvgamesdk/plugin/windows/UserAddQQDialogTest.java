/*
 * Opens the "mine" panel for an account whose stubbed profile already holds a number. The test
 * checks that the binding form shows that number, types a new one and submits. It waits for the
 * form to close, then reads the value the stub server stored.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.minemoudle.UserMineDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserAddQQDialogTest {

    @Test
    public void addQQFormSendsTheNumber() throws Exception {
        UserMineDialogTest.openMine("qq20");
        // The profile is set after the panel opens but before the tap, so the form's own load is
        // what shows the value.
        UserMineDialogTest.profile("qq20").addProperty("qq", "10001");
        Device.tap("绑定QQ");
        UserAddQQDialog form = Device.waitForDialog(UserAddQQDialog.class);
        // the field shows the QQ the server has
        assertNotNull(Device.waitForText("10001"));
        UserMineDialogTest.type(R.id.et_qq, "123456789");
        Device.tap(form.findViewById(R.id.btn_ok));
        // The form closing marks the end of the save request; reading the profile before that
        // could still see the old number.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.dialog(UserAddQQDialog.class) == null;
            }
        });
        assertEquals("123456789", UserMineDialogTest.profile("qq20").get("qq").getAsString());
    }
}
