/*
 * Starts the host activity with the exitDialog online parameter set and waits for the login
 * chooser. It then calls the SDK's exit so that ExitDialog shows instead of MyAlertDialog. Tapping
 * the picture must start an ACTION_VIEW intent for the describe address, read from Robolectric's
 * record of started activities. Confirming must then finish the host activity.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;
import stubs.server.PluginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the config's "exitDialog" open, the game's exit shows ExitDialog, which asks whether to exit
 * the game, with the recommended app's picture, which on a phone opens the app's page (on a TV it
 * downloads the app); yes still exits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ExitDialogTest {

    @Test
    public void anOpenExitConfigShowsThePictureThatOpensTheAppsPage() throws Exception {
        // "imgUrl" is the picture shown, and "describe" is the address the picture opens.
        PluginRoutes.setOnlineParam("exitDialog", "{\"open\":true,\"imgUrl\":\"https://h5.gameportal.example/exit.png\","
                + "\"describe\":\"https://h5.gameportal.example/app.apk\"}");
        Activity host = Device.startHost();
        Device.waitForDialog(LoginTouchNewDialog.class);

        YTSSDK.getInstance().exit();
        ExitDialog exit = Device.waitForDialog(ExitDialog.class);
        assertNotNull(exit);
        // With the config open, MyAlertDialog must not be shown alongside ExitDialog.
        assertNull(Device.dialog(MyAlertDialog.class));
        assertNotNull(Device.waitForTextOnScreen("您确认要退出游戏吗？"));
        Device.show("exit");
        View picture = Device.find(R.id.iv_pc);
        assertNotNull(picture);
        Device.tap(picture);
        // getNextStartedActivity returns the next intent Robolectric recorded as started from the
        // application, so the tap has to start an activity.
        Intent page = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://h5.gameportal.example/app.apk", page.getDataString());

        Device.tap("确定");
        // Confirming after the picture was opened still finishes the host.
        assertTrue(host.isFinishing());
    }
}
