/*
 * Starts the host with a saved token that the server revokes after the switch-account dialog
 * appears. It then checks that the token-invalid dialog shows its tip, and that OK clears the
 * saved token and finishes the activity.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;
import com.lordalia.stvgamesdk.plugin.windows.TokenInvalidDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class CheckTokenManagerTest {

    /** The server drops the token while the saved account logs in: the check says so, OK leaves the game. */
    @Test
    public void revokedTokenOpensTheInvalidTokenDialogWhoseOkExits() throws Exception {
        Device.power();
        Accounts.register("player03", "secret3");
        String token = Accounts.issueToken("player03");
        // The token is saved before the host starts, so startup finds a logged-in account and
        // shows the switch-account dialog.
        InitInfo.saveUserTk(Device.app(), token);

        Activity activity = Device.startHost();
        assertNotNull(Device.waitForDialog(SwitchAccountDialog.class));
        // Dropped only once that dialog shows, so it is the token check made during the saved
        // login that fails.
        Accounts.dropToken(token);

        TokenInvalidDialog dialog = Device.waitForDialog(TokenInvalidDialog.class);
        assertNotNull(dialog);
        assertTrue(dialog.findViewById(R.id.tv_tips).isShown());
        assertNotNull(Device.find("登录信息已失效，请重新登录"));

        Device.tap(dialog.findViewById(R.id.btn_ok));
        assertEquals("", InitInfo.getUserTk(Device.app()));
        assertTrue(activity.isFinishing());
    }
}
