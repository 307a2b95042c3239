/*
 * Drives the complete-info form end to end in Robolectric. It opens the mine screen for "info20"
 * and seeds a school in that account's stubbed server profile. It then fills in the birthday,
 * province and new school through the form and its child dialogs, and submits. Finally it reads
 * the same profile back to check what the server stored. The profile object is the shared state:
 * it is written before the form opens, so the prefill can be checked, and read again once the
 * dialog has closed.
 */
package com.lordalia.stvgamesdk.plugin.v.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.minemoudle.UserMineDialogTest;
import com.lordalia.stvgamesdk.plugin.windows.CustomDatePickerDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class CompleteUserInfoDialogTest {

    @Test
    public void completeInfoFormSendsBirthdayCityAndSchool() throws Exception {
        UserMineDialogTest.openMine("info20");
        // The school is added after the mine screen is open but before the form is tapped. The
        // expected prefill therefore comes from what the form reads when it is shown.
        UserMineDialogTest.profile("info20").addProperty("school", "星河小学");
        Device.tap("完善信息");
        CompleteUserInfoDialog form = Device.waitForDialog(CompleteUserInfoDialog.class);
        // the form shows what the server has
        assertNotNull(Device.waitForText("星河小学"));
        Device.tap(form.findViewById(R.id.rl_birthday_layout));
        CustomDatePickerDialog date = Device.waitForDialog(CustomDatePickerDialog.class);
        // Year, month and day typed as 2001, 3 and 5 are expected back as the integer 20010305, so
        // month and day end up as two digits each.
        UserMineDialogTest.type(R.id.et_year, "2001");
        UserMineDialogTest.type(R.id.et_month, "3");
        UserMineDialogTest.type(R.id.et_day, "5");
        Device.tap(date.findViewById(R.id.date_confirm));
        Device.tap(form.findViewById(R.id.rl_city_layout));
        UserCenterDialogTest.tapListItem("安徽");
        UserMineDialogTest.type(R.id.et_school, "星河中学");
        Device.tap(form.findViewById(R.id.btu_submit));
        // The profile is read only after the form has closed, so the submit's server call has had
        // its turn before the assertions.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.dialog(CompleteUserInfoDialog.class) == null;
            }
        });
        JsonObject profile = UserMineDialogTest.profile("info20");
        assertEquals(1, profile.get("isCompletePersonInfo").getAsInt());
        assertEquals(20010305, profile.get("birthday").getAsInt());
        assertEquals("安徽", profile.get("provinceCity").getAsString());
        assertEquals("星河中学", profile.get("school").getAsString());
    }
}
