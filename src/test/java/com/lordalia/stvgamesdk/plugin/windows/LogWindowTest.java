/*
 * Checks the debug log window. The HTTP log flag is saved before the plugin starts, an account
 * logs in, and the 日志 row opens a list of every URL called in this launch plus an app-info entry.
 * Selecting the first row fills the content view with the request and response text. The two
 * checkboxes are expected to write domainType and openLog back into the same preferences object.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LogWindowTest {

    /**
     * HTTP log ticked at an earlier run, an account login, then the test row 日志: the window lists
     * each exchange of this launch and the app-info panel; an entry shows its request and answer; the
     * domain box sets the UAT domain for the next start; 注销 closes the window.
     */
    @Test
    public void theLogRowListsTheHttpExchangesAndTheAppInfoPanel() throws Exception {
        PreferenceUitl prefs = PreferenceUitl.getInstance(Device.app());
        // Set before startPlugin so logging is on from the first request; the checked-box
        // assertion below depends on it.
        prefs.saveBoolean("openLog", true);
        // The server side stores the MD5 of the password that is typed in plain at login below.
        Accounts.register("logger01", Util.md5("secret01"));
        Device.startPlugin();
        LoginAccountPresenterTest.logInFromChooser("logger01", "secret01");
        // Waits for the account dialog to close, so the login exchange is finished before the log
        // is read.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.dialog(LoginByAccountDialog.class) == null;
            }
        });

        Device.tap("日志");
        LogWindow window = Device.waitForDialog(LogWindow.class);
        ListView list = (ListView) window.findViewById(R.id.lv_url);
        StringBuilder urls = new StringBuilder();
        // Each row's URL is joined with a newline. This lets startsWith and contains check order
        // and whole entries in one string, and the joined text doubles as the failure message.
        for (int i = 0; i < list.getCount(); i++) {
            urls.append(((LogBean) list.getItemAtPosition(i)).getUrl()).append('\n');
        }
        // The init call must be the first row, which shows the list is in call order from launch.
        assertTrue(urls.toString(), urls.toString().startsWith("https://login.cloudplay.example/game-center/param/init?"));
        // The trailing newline makes this match the whole login URL, not a prefix of a longer one.
        assertTrue(urls.toString(), urls.toString().contains("https://login.cloudplay.example/game-center/login/xyPasswordLogin\n"));
        assertTrue(urls.toString(), urls.toString().contains("应用信息面板\n"));
        assertTrue(((CheckBox) window.findViewById(R.id.cb_open_http)).isChecked());

        Device.tap(list.getChildAt(0));
        String content = ((TextView) window.findViewById(R.id.tv_log_content)).getText().toString();
        // Row 0 is the init request. Its content begins with the request line and later holds the
        // status line and the JSON body.
        assertTrue(content, content.startsWith("--> GET https://login.cloudplay.example/game-center/param/init?appId=184894&channel=test"));
        assertTrue(content, content.contains("<-- 200 OK"));
        assertTrue(content, content.contains("\"config_env\":\"cp\""));

        Device.tap((CheckBox) window.findViewById(R.id.cb_domain_name));
        // The default 0 passed to getInt only applies if nothing was saved, so 2 proves the tick
        // stored it.
        assertEquals(2, prefs.getInt("domainType", 0));
        Device.tap((CheckBox) window.findViewById(R.id.cb_open_http));
        // The default is true, so a false result proves the value was actually written as false.
        assertFalse(prefs.getBoolean("openLog", true));

        Device.tap("注销");
        assertFalse(window.isShowing());
    }
}
