package com.lordalia.paylib;

import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.ysdk.api.PayCallback;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class StvPayTest {

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        com.lordalia.stvgamesdk.plugin.utils.LOG.DEBUG = true;
        Device.startHost();
        Device.settle(Duration.ofSeconds(3));
        Device.show("start");
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) { if (d.isShowing()) d.dismiss(); }
        LoginResult login = com.lordalia.stvgamesdk.plugin.utils.GsonUtil.parseJsonToBean(
                "{\"xyAccount\":\"player01\",\"gameAccount\":\"player01\",\"gameNickName\":\"p1\",\"userTk\":\"tk-player01\",\"loginType\":6}", LoginResult.class);
        Launcher.getInstance().callNativeLogin(login);
        Device.settle(Duration.ofSeconds(2));
        Map<String, String> args = new HashMap<>();
        args.put("orderId", "A1001");
        args.put("goodsId", "G6");
        args.put("money", "6.00");
        args.put("payDesc", "60钻石");
        args.put("attach", "s1");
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
        Device.settle(Duration.ofSeconds(2));
        Device.show("select");
        for (String b : new String[]{"微信支付", "支付宝支付", "QQ钱包支付", "花呗支付", "花呗分期", "微信扫码支付", "支付宝扫码支付", "银联微信支付", "银联支付宝支付"}) {
            System.out.println("######## TAP " + b);
            Device.tap(b);
            Device.settle(Duration.ofSeconds(2));
            Device.show("after-" + b.length());
            System.out.println("######## END " + b);
        }
    }
}
