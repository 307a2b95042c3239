/*
 * Sends two messages to an account, logs in with the float menu config and opens 消息 from the user
 * centre. Opening the dialog should show the first message and report it read. Tapping the second
 * reports it too, and only then does the red point on the menu button go away. Read state is
 * checked both on NoticeRoutes and on screen, so the server call and the badge update are both
 * covered.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
public class NoticeMessageDialogTest {

    /**
     * Two system messages wait for the account. From the float button's user centre, "消息" lists
     * them and shows the first, which is reported read; tapping the second shows it, and with
     * both read the float button's red point goes away.
     */
    @Test
    public void messagesShowAndAreReportedRead() throws Exception {
        // Uses FloatMenuBtnWindowTest's main config, the setup under which btn_menu and its red
        // point are looked for below.
        PluginRoutes.ONLINE_PARAMS.add("mainConfig", new JsonParser().parse(FloatMenuBtnWindowTest.MAIN_CONFIG));
        Accounts.register("message01", Util.md5("secret01"));
        // The returned ids are kept for the isRead checks; they are final so the conditions can
        // read them.
        final String first = NoticeRoutes.sendMessage("message01", "维护补偿", "补偿已发放到邮箱");
        final String second = NoticeRoutes.sendMessage("message01", "新区开放", "新区今晚开放");
        LoginAccountPresenterTest.logIn("message01", "secret01");
        // The red point is waited for before the menu is tapped, so the badge is known to be
        // present at the start.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.find(R.id.iv_red_point) != null;
            }
        }));
        Device.tap(Device.find(R.id.btn_menu));
        Device.waitForDialog(UserCenterDialog.class);
        Device.tap("消息");

        final NoticeMessageDialog messages = Device.waitForDialog(NoticeMessageDialog.class);
        assertNotNull(messages);
        assertTrue("the first message is reported read", Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return NoticeRoutes.isRead(first);
            }
        }));
        Device.show("messages");
        assertEquals("维护补偿", ((TextView) messages.findViewById(R.id.tv_message_title)).getText().toString());
        // Trimmed so that whitespace around the content text does not fail the match.
        assertEquals("补偿已发放到邮箱", ((TextView) messages.findViewById(R.id.tv_message_content)).getText().toString().trim());
        assertFalse(NoticeRoutes.isRead(second));
        // With one of two read, the badge must stay.
        assertNotNull("one message is still unread", Device.find(R.id.iv_red_point));

        Device.tap("新区开放");
        assertTrue("the second message is reported read", Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                // Both conditions share one wait, since the read report and the badge update may
                // land at different moments.
                return NoticeRoutes.isRead(second) && Device.find(R.id.iv_red_point) == null;
            }
        }));
        assertEquals("新区开放", ((TextView) messages.findViewById(R.id.tv_message_title)).getText().toString());
    }
}
