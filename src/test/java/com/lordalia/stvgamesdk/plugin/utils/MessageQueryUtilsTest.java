/*
 * Registers an account that has a pending campaign message, logs in through the host's chooser and
 * account dialog, and expects the user centre's red-point broadcast. The broadcast is looked up
 * among every intent the application has broadcast. The check made just before tapping 登录
 * therefore shows that nothing was sent while the dialogs were being filled in.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.NoticeRoutes;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MessageQueryUtilsTest {

    /**
     * A campaign message waits for the account: after the login it is queried and announced to the
     * user centre's red points.
     */
    @Test
    public void campaignMessageAfterLoginAnnouncesTheRedPoint() throws Exception {
        // The account is stored with the MD5 of its password, while the dialog below is given the
        // plain text secret01.
        Accounts.register("campaign01", Util.md5("secret01"));
        NoticeRoutes.sendCampaign("campaign01", "首充双倍");
        Device.startHost();
        Device.waitForDialog(LoginTouchNewDialog.class);
        Device.tap("星河账号");
        LoginByAccountDialog login = Device.waitForDialog(LoginByAccountDialog.class);
        Device.type((EditText) login.findViewById(R.id.et_y_account_number), "campaign01");
        Device.type((EditText) login.findViewById(R.id.et_y_account_password), "secret01");
        assertTrue(!redPointAnnounced());
        Device.tap("登录");

        // Device.waitFor returns a boolean, and that boolean is what the assertion checks, with
        // the message shown when it is false.
        assertTrue("the red point is announced", Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return redPointAnnounced();
            }
        }));
    }

    /**
     * Looks through every broadcast of the application for ACTION_RED_POINT. Any intent with that
     * action counts, whatever its extras.
     */
    private static boolean redPointAnnounced() {
        for (Intent intent : shadowOf(Device.app()).getBroadcastIntents()) {
            if (UserCenterDialog.ACTION_RED_POINT.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
