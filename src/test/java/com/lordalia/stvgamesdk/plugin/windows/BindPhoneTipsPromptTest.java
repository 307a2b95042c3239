/*
 * Covers the bind-phone prompt that follows real-name certification during a payment. The switches
 * are set through RealNameRoutes, player02 logs in and cancels the addiction dialog, and a pay
 * call then opens CertificationDialog. Filling and confirming that dialog certifies the account in
 * the stub. BindPhoneTipsDialog then appears for the account with no phone, and "去绑定" replaces it
 * with UserReBindDialog. The results list collects the payment callbacks but is not inspected
 * here.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.addication.AddictionDialogTest;
import com.lordalia.stvgamesdk.plugin.business.StvPayEventTest;
import com.lordalia.ysdk.api.YTSSDK;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class BindPhoneTipsPromptTest {

    /**
     * Certification is optional, so the player skips it after login; paying then asks for the
     * real name, and once certified an account without a phone is prompted to bind one;
     * "去绑定" opens the first bind.
     */
    @Test
    public void certifyingBeforeAPaymentPromptsAnAccountWithoutPhoneToBindOne() throws Exception {
        RealNameRoutes.setSwitches(2, 0, 0, 0);
        StvPayEventTest.logIn("player02");
        Device.waitForDialog(AddictionDialog.class);
        // Cancelling here leaves the account uncertified, so the certification dialog that follows
        // has to come from the payment.
        Device.tap("取消");

        List<String> results = new ArrayList<>();
        YTSSDK.getInstance().pay(StvPayEventTest.order("A2001", "6.00"), StvPayEventTest.recorder(results));
        assertNotNull(Device.waitForDialog(CertificationDialog.class));
        AddictionDialogTest.fill("张三", "110101199003074514");
        Device.tap("确定");

        BindPhoneTipsDialog tips = Device.waitForDialog(BindPhoneTipsDialog.class);
        assertNotNull(tips);
        // The stub must hold the certification before the prompt is judged, so the prompt follows
        // a certification that succeeded.
        assertTrue(RealNameRoutes.isCertified("player02"));
        assertNotNull(Device.find("您的账号还未绑定手机号，绑定后可用手机号登录和找回密码，账号更安全"));
        Device.tap("去绑定");
        UserReBindDialog bind = Device.waitForDialog(UserReBindDialog.class);
        assertNotNull(bind);
        assertFalse(tips.isShowing());
        // The bind dialog opened from the prompt is identified by its confirm button reading "确定".
        assertEquals("确定", ((TextView) bind.findViewById(R.id.bt_bind)).getText().toString());
    }
}
