package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.addication.AddictionDialogTest;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.StvPayEventTest;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.device.Device;
import stubs.server.Accounts;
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
        Accounts.register("player02", "e10adc3949ba59abbe56e057f20f883e");
        Accounts.TOKENS.put("tk-player02", "player02");
        Device.startHost();
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Launcher.getInstance() != null && Launcher.getInstance().getUserLogin() != null;
            }
        });
        Device.settle(Duration.ofSeconds(2));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        Launcher.getInstance().callNativeLogin(GsonUtil.parseJsonToBean("{\"xyAccount\":\"player02\","
                + "\"gameAccount\":\"player02\",\"gameNickName\":\"p2\",\"userTk\":\"tk-player02\",\"loginType\":6}", LoginResult.class));
        Device.waitForDialog(AddictionDialog.class);
        Device.tap("取消");

        List<String> results = new ArrayList<>();
        YTSSDK.getInstance().pay(StvPayEventTest.order("A2001", "6.00"), StvPayEventTest.recorder(results));
        assertNotNull(Device.waitForDialog(CertificationDialog.class));
        AddictionDialogTest.fill("张三", "110101199003074514");
        Device.tap("确定");

        BindPhoneTipsDialog tips = Device.waitForDialog(BindPhoneTipsDialog.class);
        assertNotNull(tips);
        assertTrue(RealNameRoutes.isCertified("player02"));
        assertNotNull(Device.find("您的账号还未绑定手机号，绑定后可用手机号登录和找回密码，账号更安全"));
        Device.tap("去绑定");
        UserReBindDialog bind = Device.waitForDialog(UserReBindDialog.class);
        assertNotNull(bind);
        assertFalse(tips.isShowing());
        assertEquals("确定", ((TextView) bind.findViewById(R.id.bt_bind)).getText().toString());
    }
}
