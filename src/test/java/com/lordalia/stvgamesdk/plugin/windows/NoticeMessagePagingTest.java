/*
 * Checks paging of the message list. Twelve messages are queued and the list is expected to show
 * ten. Moving the selection to row 9 stands for the remote reaching the last row, after which the
 * count must grow to all twelve.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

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
public class NoticeMessagePagingTest {

    /**
     * Twelve messages wait for the account. "消息" lists the first page of ten; the remote's
     * down key reaching its last row brings the next page, so all twelve are listed.
     */
    @Test
    public void theLastRowBringsTheNextPage() throws Exception {
        PluginRoutes.ONLINE_PARAMS.add("mainConfig", new JsonParser().parse(FloatMenuBtnWindowTest.MAIN_CONFIG));
        Accounts.register("message02", Util.md5("secret01"));
        // Twelve is two past the page of ten, so the second page is not empty and the final count
        // tells it apart from the first.
        for (int i = 1; i <= 12; i++) {
            NoticeRoutes.sendMessage("message02", "消息" + i, "内容" + i);
        }
        LoginAccountPresenterTest.logIn("message02", "secret01");
        // Waits for the menu button, so the tap below finds it after login.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.find(R.id.btn_menu) != null;
            }
        }));
        Device.tap(Device.find(R.id.btn_menu));
        Device.waitForDialog(UserCenterDialog.class);
        Device.tap("消息");

        final ListView list = (ListView) Device.waitForDialog(NoticeMessageDialog.class).findViewById(R.id.lv_uc_message);
        // The wait pins the first page at exactly ten, so a single request returning all twelve
        // would fail here.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return list.getCount() == 10;
            }
        }));
        // the remote's down key moving the selection to the last row
        list.setSelection(9);
        // Runs pending work on the device before the count is polled.
        Device.settle();
        assertTrue("the second page is listed", Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                // 12 is 10 from page one plus 2 from page two.
                return list.getCount() == 12;
            }
        }));
    }
}
