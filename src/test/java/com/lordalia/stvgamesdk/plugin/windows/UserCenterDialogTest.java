package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.PriviLinPlayerWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.RealNameRoutes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserCenterDialogTest {

    /**
     * Starts the plugin's test activity and logs an account (certified as an adult unless it is
     * already) in from the login chooser with its password "pass" + account.
     */
    public static void startLoggedIn(final String account) throws Exception {
        Accounts.register(account, Util.md5("pass" + account));
        if (!RealNameRoutes.isCertified(account)) {
            RealNameRoutes.certify(account, "张三", "110101199003074514");
        }
        Device.startPlugin();
        LoginAccountPresenterTest.logInFromChooser(account, "pass" + account);
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return account.equals(InitInfo.getXyCloudUsername(Device.app())) && Device.find(R.id.et_y_account_number) == null;
            }
        });
        Device.settle();
    }

    /** Logs in and opens the user centre by the float button; its header shows the account's nickname. */
    public static UserCenterDialog openUserCentre(String account) throws Exception {
        startLoggedIn(account);
        UserCenterDialog userCentre = tapFloatButton();
        assertNotNull(userCentre);
        assertNotNull(Device.waitForText(account));
        return userCentre;
    }

    /** Taps the float button once it shows; returns the user centre it opens. */
    public static UserCenterDialog tapFloatButton() {
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.find(R.id.btn_menu) != null;
            }
        });
        Device.tap(Device.find(R.id.btn_menu));
        return Device.waitForDialog(UserCenterDialog.class);
    }

    /** Taps a row of a list (its adapter's item click), found by its text. */
    public static void tapListItem(String text) {
        View row = Device.waitForText(text);
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        AbsListView list = (AbsListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Device.settle();
    }

    @Test
    public void menuKeyOpensTheUserCentreWithFourRowsAndTheRestUnderMore() throws Exception {
        startLoggedIn("menu20");
        // The menu key on the game's window (the stream player's; its loading stays over it while
        // the stand-in plays no frames, so the key is given to the window under it).
        View game = Device.dialog(PriviLinPlayerWindow.class).getWindow().getDecorView();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));

        assertNotNull(Device.waitForDialog(UserCenterDialog.class));
        assertNotNull(Device.waitForText("menu20"));
        for (String row : new String[]{"钱包", "每日任务", "游戏礼包", "两元拼宝", "更多"}) {
            assertNotNull(row, Device.waitForTextOnScreen(row));
        }
        assertNull(Device.find("元旦399动漫大礼包"));
        // the game has gift packages the account has not claimed: the gift row has a red point
        final View giftRow = (View) Device.find("游戏礼包").getParent();
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return giftRow.findViewById(R.id.iv_red_point).isShown();
            }
        }));
        Device.show("user-centre");

        Device.tapOnScreen("更多");
        assertNotNull(Device.waitForDialog(UserMoreListDialog.class));
        for (String row : new String[]{"元旦399动漫大礼包", "更多游戏", "游戏加速"}) {
            assertNotNull(row, Device.waitForText(row));
        }
        Device.show("user-centre-more");
    }
}
