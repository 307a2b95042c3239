/*
 * Walks the gift-package flow in the user centre for account gift20: the 游戏礼包 row opens the
 * package list, 新手礼包1 opens its detail, and claiming it shows the code in the copy board.
 * Device.show is called with a name at each of the three screens. The class runs under
 * Robolectric's native graphics mode. Finally, 返回游戏 must close the detail window and the user
 * centre, and must empty the board's static listener list.
 */
package com.lordalia.stvgamesdk.plugin.giftmoudle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class GameGiftPackageDialogTest {

    @Test
    public void giftPackageRowClaimsAPackageAndShowsItsCode() throws Exception {
        // The code expected below, CODE-1-GIFT20, contains this account name in upper case.
        UserCenterDialogTest.openUserCentre("gift20");
        Device.tap("游戏礼包");
        assertNotNull(Device.waitForDialog(GameGiftPackageDialog.class));
        Device.show("gift-packages");
        UserCenterDialogTest.tapListItem("新手礼包1");
        GameGiftPackageDetailDialog detail = Device.waitForDialog(GameGiftPackageDetailDialog.class);
        Device.show("gift-package-detail");
        // The claim button is tapped by its view id, found inside the detail window.
        Device.tap(detail.findViewById(R.id.tv_get_game_gift_package));
        CopyBoardDialog board = Device.waitForDialog(CopyBoardDialog.class);
        assertNotNull(board);
        assertNotNull(Device.waitForText("CODE-1-GIFT20"));
        Device.show("gift-package-code");

        // 返回游戏 closes the detail and the user centre, which then no longer wait on the board
        Device.tap(board.findViewById(R.id.btu_back_game));
        // This holds the list object itself, so the wait below sees only removals made in that
        // same list, not a replacement list assigned to the field.
        final List<?> listeners = (List<?>) ReflectionHelpers.getStaticField(CopyBoardDialog.class, "listeners");
        assertTrue("closed windows stay on the board's list", Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return listeners.isEmpty();
            }
        }));
        // Besides leaving the board's list, the detail window itself must be closed.
        assertFalse(detail.isShowing());
        assertNull(Device.dialog(UserCenterDialog.class));
    }
}
