/*
 * Follows a cancelled payment from the phone pay choice back to the game, which hears of it on two
 * channels. Account xy24001 is certified with a real name in the stub before the host starts, and
 * AddictionDialogTest.login then signs it in. The plugin-message callback is set before pay so
 * that the cancel message is caught. Backing out must close the choice dialog, fail the pay
 * callback with -2, and deliver exactly one JSON message.
 */
package com.lordalia.ysdk.business;

import com.lordalia.paylib.pay.PaySelectModeDialog;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.AddictionDialogTest;
import com.lordalia.stvgamesdk.plugin.business.StvPayEventTest;
import com.lordalia.ysdk.api.OnPluginMessageCallback;
import com.lordalia.ysdk.api.YTSSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.device.Device;
import stubs.server.RealNameRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A message the plugin sends the game reaches the callback the game set with
 * setOnPluginMessageCallback: backing out of the phone pay choice cancels the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SDKCallbackTest {

    @Test
    public void backingOutOfThePhonePayChoiceTellsTheGameThroughItsPluginMessageCallback() throws Exception {
        final List<String> messages = new ArrayList<>();
        final List<String> results = new ArrayList<>();
        // The real-name record is stored in the stub before start, so the login that follows uses
        // a certified account.
        RealNameRoutes.certify("xy24001", "张三", "110101199003074514");
        Device.startHost();
        AddictionDialogTest.login("xy24001");
        YTSSDK.getInstance().setOnPluginMessageCallback(new OnPluginMessageCallback() {
            @Override
            public void onPluginMessage(String message) {
                messages.add(message);
            }
        });
        // StvPayEventTest.order builds order A2401 for 6.00; recorder writes each pay result into
        // results as text.
        YTSSDK.getInstance().pay(StvPayEventTest.order("A2401", "6.00"), StvPayEventTest.recorder(results));
        PaySelectModeDialog choice = Device.waitForDialog(PaySelectModeDialog.class);
        assertNotNull(choice);

        Device.tap(choice.findViewById(R.id.bt_pay_select_back));
        // The message arrives asynchronously, so this polls until the callback has recorded one.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !messages.isEmpty();
            }
        }));
        assertFalse(choice.isShowing());
        // The two channels use different codes: the pay callback gets -2, while the JSON message
        // carries code -1 with msg 支付取消.
        assertEquals("[onFailure -2 取消支付]", results.toString());
        assertEquals(1, messages.size());
        JSONObject cancel = new JSONObject(messages.get(0));
        assertEquals("支付取消", cancel.getString("msg"));
        assertEquals(-1, cancel.getInt("code"));
    }
}
