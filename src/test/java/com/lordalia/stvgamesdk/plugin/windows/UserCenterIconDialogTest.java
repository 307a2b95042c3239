/*
 * Opens the "mine" panel, then the avatar picker from its avatar row. The test waits for the
 * picker's grid to fill, clicks one cell, and waits for the picker to close. It then checks the
 * head-portrait address the stub server stored for the account.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.AbsListView;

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
public class UserCenterIconDialogTest {

    @Test
    public void avatarChosenIsSaved() throws Exception {
        UserMineDialogTest.openMine("icon20");
        Device.tap("头像");
        final AbsListView grid = Device.waitForDialog(UserCenterIconDialog.class).findViewById(R.id.gv_icons);
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                // The grid is filled from a server answer, so the test waits for all four cells; a
                // click made earlier would find no child at index 2.
                return grid.getChildCount() == 4;
            }
        });
        // Clicks the third cell (position 2, id 2). Positions start at zero while the stored image
        // numbers start at one, so the saved address ends in 3.png.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                // The picker closing marks the save as done before the profile is read.
                return Device.dialog(UserCenterIconDialog.class) == null;
            }
        });
        assertEquals("https://portal.gamehost.example/head/3.png",
                UserMineDialogTest.profile("icon20").get("headPortrait").getAsString());
    }
}
