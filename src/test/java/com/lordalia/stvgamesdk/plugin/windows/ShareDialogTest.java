/*
 * Turns on the float box and share entries through the online mainConfig parameter and registers
 * an account. The account's invitation code is read from the stubbed notice routes before login.
 * After logging in, the test opens the share row from the user centre. It then checks the shown
 * code, the clipboard text after copy, and that the share button leaves the dialog up.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.NoticeRoutes;
import stubs.server.PluginRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ShareDialogTest {

    /**
     * On a phone the user centre's share row shows the account's invitation code; copy puts the
     * invitation text with the code on the clipboard, and the share button hands the link to
     * WeChat (not installed here, so the dialog stays).
     */
    @Test
    public void shareShowsAndCopiesTheInvitationCode() throws Exception {
        // Both entries are open, allow every channel, device platform and system platform, and
        // ignore no channel, so neither the float button nor the share row is filtered out here.
        PluginRoutes.ONLINE_PARAMS.add("mainConfig", new JsonParser().parse("{"
                + "\"floatBox\":{\"status\":\"open\",\"sort\":0,\"allowChannels\":[\"all\"],\"ignoreChannels\":[],\"devicePlatform\":[\"all\"],\"systemPlatform\":[\"all\"]},"
                + "\"share\":{\"status\":\"open\",\"sort\":1,\"allowChannels\":[\"all\"],\"ignoreChannels\":[],\"devicePlatform\":[\"all\"],\"systemPlatform\":[\"all\"]}}"));
        Accounts.register("share01", Util.md5("secret01"));
        // The code is taken from the server stub first, so later assertions compare against the
        // exact value the plugin fetches.
        final String code = NoticeRoutes.invitationCode("share01");
        LoginAccountPresenterTest.logIn("share01", "secret01");
        UserCenterDialogTest.tapFloatButton();
        Device.tap("呼朋唤友，福利共享！");

        final ShareDialog share = Device.waitForDialog(ShareDialog.class);
        assertNotNull(share);
        // The code text is filled in after the dialog shows, so it is polled until it contains the
        // code before its exact wording is asserted.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return ((TextView) share.findViewById(R.id.tv_mine_code)).getText().toString().contains(code);
            }
        }));
        Device.show("share");
        assertEquals("注册填我邀请码：【" + code + "】", ((TextView) share.findViewById(R.id.tv_mine_code)).getText().toString());

        Device.tap(share.findViewById(R.id.rl_copy));
        ClipboardManager clipboard = (ClipboardManager) Device.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the end of the clip is pinned down, because the copied text starts with invitation
        // wording ahead of the code line that this test does not fix.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("注册填我邀请码：【" + code + "】"));

        Device.tap(share.findViewById(R.id.btn_go_share));
        assertTrue(share.isShowing());
    }
}
