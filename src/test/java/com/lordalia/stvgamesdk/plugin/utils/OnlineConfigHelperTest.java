/*
 * Feeds raw online-config JSON to OnlineConfigHelper through init and reads it back directly, and
 * through Guide2PhoneRuleBean, whose values follow the last init. The helper is a single instance,
 * so each init call replaces the config loaded by the one before. The second test relies on this
 * to move from a partial config to one that is not JSON at all.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lordalia.stvgamesdk.plugin.ad.Guide2PhoneRuleBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineConfigHelperTest {

    @Test
    public void stringsComeBackAsIsObjectsAsJsonTextAndMissingKeysAsNull() throws Exception {
        OnlineConfigHelper.getInstance().init("{\"nonsupportPay\":\"leshi,tcl\","
                + "\"mainConfig\":{\"wallet\":{\"status\":\"open\",\"allowChannels\":[\"all\"]}},"
                + "\"guide2Phone\":{\"isOpen\":true,\"showQr\":true,\"qrUrl\":\"http://qr.example/p\"}}");

        assertEquals("leshi,tcl", OnlineConfigHelper.getInstance().getOnlineConfigParams("nonsupportPay"));
        // A nested object comes back as JSON text, which is parsed again here to reach
        // wallet.status.
        JSONObject mainConfig = new JSONObject(OnlineConfigHelper.getInstance().getOnlineConfigParams("mainConfig"));
        assertEquals("open", mainConfig.getJSONObject("wallet").getString("status"));
        // A key absent from the loaded config yields null, not an empty string.
        assertNull(OnlineConfigHelper.getInstance().getOnlineConfigParams("nonsupport_xy_phone_pay"));

        // The bean is created after init and takes isOpen and qrUrl from the guide2Phone object
        // loaded above.
        Guide2PhoneRuleBean rule = new Guide2PhoneRuleBean();
        assertTrue(rule.isOpen());
        assertEquals("http://qr.example/p", rule.getQrUrl());
        assertTrue(Guide2PhoneRuleBean.canShowQr());
    }

    @Test
    public void unreadableConfigLeavesEveryParameterUnsetAndTheGuideClosed() {
        OnlineConfigHelper.getInstance().init("{\"guide2Phone\":{\"showQr\":true}}");
        // showQr set to true is not enough on its own: with no qrUrl, canShowQr returns false.
        assertFalse("a QR rule without an address shows no QR", Guide2PhoneRuleBean.canShowQr());

        // After text that is not JSON, nothing can be read any more, including the showQr value
        // loaded just before.
        OnlineConfigHelper.getInstance().init("not json");
        assertNull(OnlineConfigHelper.getInstance().getOnlineConfigParams("mainConfig"));
        assertFalse(new Guide2PhoneRuleBean().isOpen());
        assertFalse(Guide2PhoneRuleBean.canShowQr());
    }
}
