package com.lordalia.stvgamesdk.plugin.business;

import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.ysdk.api.PayCallback;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StvPayEventTest {

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out; com.lordalia.stvgamesdk.plugin.utils.LOG.DEBUG = true;
        Device.power();
        org.robolectric.Shadows.shadowOf((android.app.UiModeManager) Device.app().getSystemService(android.content.Context.UI_MODE_SERVICE)).setCurrentModeType(android.content.res.Configuration.UI_MODE_TYPE_TELEVISION);
        Device.startHost();
        Device.waitForDialog(LoginTouchNewDialog.class).dismiss();
        LoginResult login = com.lordalia.stvgamesdk.plugin.utils.GsonUtil.parseJsonToBean(
                "{\"xyAccount\":\"player01\",\"gameAccount\":\"player01\",\"gameNickName\":\"p1\",\"userTk\":\"tk-player01\",\"loginType\":6}", LoginResult.class);
        Launcher.getInstance().callNativeLogin(login);
        Device.settle(Duration.ofSeconds(2));
        Device.show("logged-in");
        Map<String, String> args = new HashMap<>();
        args.put("orderId", "A1001");
        args.put("goodsId", "G6");
        args.put("money", "6.00");
        args.put("payDesc", "60钻石"); args.put("attach", "s1");
        YTSSDK.getInstance().pay(args, new PayCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                System.out.println("PAY OK " + bundle.getString("orderCode"));
            }

            @Override
            public void onFailure(int code, String message) {
                System.out.println("PAY FAIL " + code + " " + message);
            }
        });
        Device.settle(Duration.ofSeconds(3));
        Device.show("pay");
        Device.settle(Duration.ofSeconds(8));
        Device.show("pay2");
        stubs.server.PayRoutes.pay("A1001");
        Device.settle(Duration.ofSeconds(8));
        Device.show("pay3");
    }
}
