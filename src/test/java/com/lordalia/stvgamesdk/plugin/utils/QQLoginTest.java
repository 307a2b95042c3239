package com.lordalia.stvgamesdk.plugin.utils;

import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.PluginRoutes;

import static com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialogTest.gameLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class QQLoginTest {

    /**
     * On a phone the QQ button opens QQ's sign-in; once the user signed in there, the plugin looks up
     * the QQ user's union id and the server logs the game in with that QQ user's account.
     */
    @Test
    public void phoneQQSignInLogsTheGameIn() throws Exception {
        PluginRoutes.YTS_PARAMS.addProperty("isQqLogin", "1");
        Device.startHost();
        LoginTouchNewDialog chooser = Device.waitForDialog(LoginTouchNewDialog.class);

        Device.tap("QQ");
        LoadingView loading = Device.waitForDialog(LoadingView.class);
        assertNotNull(loading);
        assertTrue(Tencent.signIn("5F3A0B7C9D"));

        Bundle login = gameLogin();
        assertEquals(5, login.getInt("loginType"));
        assertTrue(login.getString("userName").startsWith("xy"));
        assertFalse(loading.isShowing());
        assertFalse(chooser.isShowing());
    }
}
