package com.lordalia.pay.virtual;

import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.channel.ChannelAccountSdk;
import stubs.device.Device;

import static com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialogTest.gameLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class XYSDKLoginTest {

    /**
     * On a channel whose users sign in with the channel's account, the third-party button hands the
     * login to the channel; once the user signed in there, the server logs the game in with that
     * channel user's account.
     */
    @Test
    public void thirdPartyButtonLogsInTheChannelsUser() throws Exception {
        Device.meta("STV_CHANNEL", "leshi");
        Device.beTv();
        Device.startHost();
        LoginTouchNewDialog chooser = Device.waitForDialog(LoginTouchNewDialog.class);

        Device.tap("三方登录");
        assertFalse(chooser.isShowing());
        assertTrue(ChannelAccountSdk.signIn("leshi_user_7", 20));
        Bundle login = gameLogin();
        assertEquals(3, login.getInt("loginType"));
        assertTrue(login.getString("userName").startsWith("xy"));
    }
}
