package com.lordalia.stvgamesdk.plugin.login.presenter;

import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.windows.VisitorBindHintDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;

import static com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialogTest.gameLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class LoginMainPresenterTest {

    /**
     * A first-time user on a TV taps the visitor button: the server makes a visitor account, the
     * game is logged in with it and the hint to bind the account shows.
     */
    @Test
    public void visitorButtonLogsInANewVisitorAndOffersBinding() throws Exception {
        Device.beTv();
        Device.startHost();
        LoginTouchNewDialog chooser = Device.waitForDialog(LoginTouchNewDialog.class);

        Device.tap("游客一键登录");
        assertNotNull(Device.waitForDialog(VisitorBindHintDialog.class));
        assertFalse(chooser.isShowing());
        Bundle login = gameLogin();
        assertEquals(4, login.getInt("loginType"));
        assertTrue(login.getString("userName").startsWith("yk"));
    }
}
