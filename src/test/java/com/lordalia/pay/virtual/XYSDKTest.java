/*
 * Drives the XYSDK singleton on a plain Application with no channel pay set up, recording each
 * listener callback as a word plus its code in one list. The calls run in the order init, login, a
 * channel sign-in, logout, exit and pay. The expected list shows that both logout and exit arrive
 * through onLogout and that no switch callback comes.
 */
package com.lordalia.pay.virtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.channel.ChannelAccountSdk;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XYSDKTest {

    /**
     * Without channel pay the plugin pays itself, a channel login reports the user who signed in, logout (8) and exit (14) are
     * confirmed at once for the plugin to carry out, and a channel payment fails (11), unpaid.
     */
    @Test
    public void withoutChannelPayReportsWhatThePluginActsOn() {
        // One ordered list gathers every callback, so the final equality checks both which
        // callbacks arrive and their order.
        final List<String> reports = new ArrayList<>();
        XYSDK sdk = XYSDK.getInstance();
        // The listener must be set before init, whose result code 1 is the first entry expected.
        sdk.setSDKListener(new IXYSDKListener() {
            @Override
            public void onInitResult(int code, String msg) {
                reports.add("init " + code);
            }

            @Override
            public void onLoginResult(int code, String data) {
                reports.add("login " + code);
            }

            @Override
            public void onLogout(int code, String msg) {
                reports.add("logout " + code);
            }

            @Override
            public void onSwitchAccount(int code, String msg) {
                reports.add("switch " + code);
            }

            @Override
            public void onPayResult(int code, String msg) {
                reports.add("pay " + code);
            }
        });
        sdk.init(Robolectric.buildActivity(Activity.class).setup().get());

        assertFalse(sdk.isUseChannelPay());
        assertFalse(sdk.isPhoneChannel());
        sdk.login();
        // The login report, code 4, is expected only after the channel stub has signed a user in.
        ChannelAccountSdk.signIn("u1", 18);
        sdk.logout();
        // Exit is reported through onLogout with 14, so two logout entries appear in sequence.
        sdk.exit();
        PayParams params = new PayParams();
        params.setOrderId("A1");
        params.setPrice("6");
        // Only an order id and a price are set, and the expected result with no channel SDK is
        // code 11.
        sdk.pay(params);

        List<String> expected = new ArrayList<>();
        expected.add("init 1");
        expected.add("login 4");
        expected.add("logout 8");
        expected.add("logout 14");
        expected.add("pay 11");
        // An extra callback at any point, or any reordering, fails this single comparison.
        assertEquals(expected, reports);
    }
}
