/*
 * Sets the UI mode to television, opens the user centre and its "more" list, then walks the rows
 * one by one. The comic row opens its configured web page. The more-games row shows a QR image,
 * and a game entry opens its download window with a QR image. The booster row opens the booster
 * window, which back closes. Finally the list is swiped so that its last row, which opens the
 * install dialog, comes on screen.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.InstallDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserMoreListDialogTest {

    @Test
    public void moreListRowsOpenComicMoreGamesTheDownloadAndTheBooster() throws Exception {
        // a TV box: the more-games row shows its download QR instead of opening a browser
        UiModeManager uiMode = (UiModeManager) Device.app().getSystemService(Context.UI_MODE_SERVICE);
        // The mode is set before the user centre opens, so the rows are built for a TV box.
        shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        UserCenterDialogTest.openUserCentre("more20");
        Device.tapOnScreen("更多");
        // The list rows arrive asynchronously, so the comic row is awaited before it is tapped.
        Device.tap(Device.waitForText("元旦399动漫大礼包"));
        UserComicDialog comic = Device.waitForDialog(UserComicDialog.class);
        assertEquals("https://portal.gamehost.example/meetacg", shadowOf((WebView) comic.findViewById(R.id.web_view)).getLastLoadedUrl());
        comic.dismiss();

        Device.tap("更多游戏");
        UserMoreDialog moreGames = Device.waitForDialog(UserMoreDialog.class);
        // A non-null drawable shows that the QR image was set on the view.
        assertNotNull(((ImageView) moreGames.findViewById(R.id.iv_qr_pic)).getDrawable());
        Device.show("more-games");
        moreGames.dismiss();

        Device.tap("星河游戏");
        MoreGameToDownWindow download = Device.waitForDialog(MoreGameToDownWindow.class);
        assertNotNull(((ImageView) download.findViewById(R.id.iv_qr_pic)).getDrawable());
        assertNotNull(Device.find("扫码下载星河游戏"));
        download.dismiss();

        Device.tap("游戏加速");
        assertNotNull(Device.waitForDialog(GameBoosterWindow.class));
        Device.show("game-booster");
        // The booster is closed with the back key rather than dismiss, so the back handling is
        // exercised as well.
        Device.press(KeyEvent.KEYCODE_BACK);

        Device.show("more-list");
        // the last row lies below the screen's edge: a swipe up over the rows brings it on screen
        Device.swipeUp((View) Device.find(R.id.list_container).getParent());
        Device.show("more-list-end");
        Device.tapOnScreen("下载本地版");
        assertNotNull(Device.waitForDialog(InstallDialog.class));
    }
}
