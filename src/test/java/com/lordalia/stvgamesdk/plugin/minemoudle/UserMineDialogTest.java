/*
 * Tests the mine screen opened from the user centre header and provides helpers for other tests:
 * openMine waits until the phone row shows 已绑定 or 未绑定, profile reads the stub server's stored
 * profile, and type fills a field by view id. The test expects the auto-login switch to start
 * open, then checks that a tap closes it and stores false under SWITCH_AOTU_LOGIN.
 */
package com.lordalia.stvgamesdk.plugin.minemoudle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;
import stubs.server.UserCenterRoutes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserMineDialogTest {

    /** Opens the user centre and, by a tap on the name in its header, the mine screen. */
    public static UserMineDialog openMine(String account) throws Exception {
        UserCenterDialogTest.openUserCentre(account);
        // The header shows the account name, so tapping that text is what opens the mine dialog.
        Device.tapOnScreen(account);
        UserMineDialog mine = Device.waitForDialog(UserMineDialog.class);
        assertNotNull(mine);
        // The awaited text has two spaces after the colon.
        assertNotNull(Device.waitForText("ID:  " + account));
        // as the user, wait for the server's user info: the phone row shows its state from it
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.find("已绑定") != null || Device.find("未绑定") != null;
            }
        }));
        return mine;
    }

    /** The server's profile of the account. */
    public static JsonObject profile(String account) {
        return UserCenterRoutes.PROFILES.get(account);
    }

    public static void type(int id, String text) {
        Device.type((EditText) Device.find(id), text);
    }

    @Test
    public void headerOpensMineWithTheProfileAndTheAutoLoginSwitch() throws Exception {
        final UserMineDialog mine = openMine("mine20");
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return ((RadioButton) mine.findViewById(R.id.rb_open)).isChecked();
            }
        }));
        Device.show("mine");

        Device.tap(mine.findViewById(R.id.rl_switch));
        assertTrue(((RadioButton) mine.findViewById(R.id.rb_close)).isChecked());
        // Passing true as the default means a false result can only come from a stored value.
        assertFalse(PreferenceUitl.getInstance(mine.getContext()).getBoolean(UserMineDialog.SWITCH_AOTU_LOGIN, true));
    }
}
