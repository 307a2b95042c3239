/*
 * Logs in, opens the user centre, taps the mall row, and checks which page the mall dialog's web
 * view loaded. The address is read from Robolectric's WebView shadow, which records the last
 * loaded URL without rendering anything.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lordalia.stvgamesdk.plugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserMallDialogTest {

    @Test
    public void mallRowOpensTheConfiguredPage() throws Exception {
        UserCenterDialogTest.openUserCentre("mall20");
        Device.tap("两元拼宝");
        UserMallDialog mall = Device.waitForDialog(UserMallDialog.class);
        WebView page = mall.findViewById(R.id.web_view);
        assertEquals("https://portal.gamehost.example/webActivity", shadowOf(page).getLastLoadedUrl());
    }
}
