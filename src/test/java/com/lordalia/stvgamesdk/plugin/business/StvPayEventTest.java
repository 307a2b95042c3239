/*
 * Tests a TV payment and supplies static helpers that other tests reuse. recorder turns
 * PayCallback results into strings. logIn registers an account, starts the host, dismisses the
 * dialogs startup showed, and hands the plugin a login result directly. order builds the order
 * map. The pay test waits for the discount screen to show no discount, the price and a QR image.
 * It then checks that ten seconds with the order unpaid change nothing, and that marking the order
 * paid on the stub server closes the screen and reports the order code.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.windows.DiscountChooseDialog;
import com.lordalia.ysdk.api.PayCallback;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.PayRoutes;
import stubs.server.RealNameRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StvPayEventTest {

    /**
     * Collects recorder strings in the order the callbacks run.
     */
    private final List<String> results = new ArrayList<>();

    public static PayCallback recorder(final List<String> results) {
        return new PayCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                // A success entry carries the bundle's orderCode, so "onSuccess A1001" shows the
                // game got its own order id back.
                results.add("onSuccess " + bundle.getString("orderCode"));
            }

            @Override
            public void onFailure(int code, String message) {
                results.add("onFailure " + code + " " + message);
            }
        };
    }

    /**
     * A TV game pays: the order screen shows the price with no discount and the order's QR code;
     * the unpaid order keeps it waiting; once the order is paid, the game gets its order code.
     */
    @Test
    public void tvPayShowsTheOrderQrAndReportsThePaidOrderToTheGame() throws Exception {
        loggedInTv();
        YTSSDK.getInstance().pay(order("A1001", "6.00"), recorder(results));

        final DiscountChooseDialog screen = Device.waitForDialog(DiscountChooseDialog.class);
        assertNotNull(screen);
        assertNotNull(Device.waitForText("无可用优惠"));
        assertNotNull(Device.find("6.00元"));
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                // Waits for any drawable at all in the QR view; the code's content is not checked
                // here.
                return ((ImageView) screen.findViewById(R.id.iv_pay_qr)).getDrawable() != null;
            }
        }));
        // Ten seconds with the order still unpaid must leave the screen up and fire no callback.
        Device.settle(Duration.ofSeconds(10));
        assertTrue(screen.isShowing());
        assertTrue(results.isEmpty());

        // This only marks the order paid on the stub server; the plugin has to learn of it itself,
        // so the test polls results.
        PayRoutes.pay("A1001");
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !results.isEmpty();
            }
        }));
        assertEquals("onSuccess A1001", results.get(0));
        assertFalse(screen.isShowing());
    }

    /** The device is a TV box; the host starts and the player logs in (the plugin's login result). */
    public static void loggedInTv() throws Exception {
        Device.beTv();
        loggedIn();
    }

    /** The host starts and the player, certified as an adult, logs in through the plugin's own login result. */
    public static void loggedIn() throws Exception {
        RealNameRoutes.certify("player01", "张三", "110101199003074514");
        logIn("player01");
    }

    /** The host starts and the registered account logs in with the token "tk-" + account. */
    public static void logIn(String account) throws Exception {
        // Registers the account and maps token "tk-" + account to it, so the login result below
        // carries a token the stub server accepts.
        Accounts.register(account, "e10adc3949ba59abbe56e057f20f883e");
        Accounts.TOKENS.put("tk-" + account, account);
        Device.startHost();
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                // Waits until the plugin's Launcher exists and has its login object, which
                // callNativeLogin below uses.
                return Launcher.getInstance() != null && Launcher.getInstance().getUserLogin() != null;
            }
        });
        Device.settle(Duration.ofSeconds(2));
        // Every dialog shown during startup is dismissed, so callers only see dialogs opened by
        // the login below.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // Hands the plugin a parsed LoginResult as if a login had finished, skipping the chooser;
        // xyAccount and gameAccount are both the account.
        Launcher.getInstance().callNativeLogin(GsonUtil.parseJsonToBean("{\"xyAccount\":\"" + account + "\","
                + "\"gameAccount\":\"" + account + "\",\"gameNickName\":\"p1\",\"userTk\":\"tk-" + account + "\",\"loginType\":6}", LoginResult.class));
        Device.settle(Duration.ofSeconds(1));
    }

    /**
     * Only the order id and money vary; goods, description and attach are fixed, and no notifyUrl
     * is set.
     */
    public static Map<String, String> order(String orderId, String money) {
        Map<String, String> args = new HashMap<>();
        args.put("orderId", orderId);
        args.put("goodsId", "G6");
        args.put("money", money);
        args.put("payDesc", "60钻石");
        args.put("attach", "server1");
        return args;
    }
}
