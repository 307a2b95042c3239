/*
 * Takes a logged-in phone user's order through the pay-method dialog and taps each method in turn,
 * checking where each one leads. The outcomes checked are failure results, a stage chooser, a web
 * cashier once a wallet app resolves, pay types recorded by the stub pay server, a toast, a QR
 * image, and a confirm dialog that ends in a balance refusal. Results from the pay callback
 * collect in arrival order, so the indices checked depend on the tap order. At the end, none may
 * be a success.
 */
package com.lordalia.paylib;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lordalia.paylib.pay.PaySelectModeDialog;
import com.lordalia.paylib.view.PhoneQRDialog;
import com.lordalia.paylib.view.SelectStageDialog;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.business.StvPayEventTest;
import com.lordalia.stvgamesdk.plugin.windows.H5CommonDialog;
import com.lordalia.stvgamesdk.plugin.windows.PayConfirmDialog;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.device.Device;
import stubs.server.PayRoutes;
import stubs.server.PluginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class StvPayTest {

    /**
     * On a phone the pay types are offered; each reaches its SDK or stand-in and none pays: Alipay
     * (also Hua-bei stages) fails, or with the Alipay app present opens the CMB H5 cashier, QQ wallet and UnionPay leave the order unpaid, WeChat is not
     * installed, the scan pay shows a QR code, Y coins are confirmed and refused for lack of balance.
     */
    @Test
    public void eachPhonePayTypeReachesItsSdkAndNothingIsPaid() throws Exception {
        // Both parameters are set before the order is placed. The wallet section of mainConfig is
        // open for all channels, devices and systems.
        PluginRoutes.setConfigParam("qqAppId", "1105000001");
        PluginRoutes.setOnlineParam("mainConfig", "{\"wallet\":{\"status\":\"open\",\"allowChannels\":[\"all\"],"
                + "\"ignoreChannels\":[],\"devicePlatform\":[\"all\"],\"systemPlatform\":[\"all\"]}}");
        final List<String> results = new ArrayList<>();
        StvPayEventTest.loggedIn();
        // The 6.00 amount is what the dialog shows as 6.00元, and what the stage option splits into
        // three payments of 2.00.
        YTSSDK.getInstance().pay(StvPayEventTest.order("A4001", "6.00"), StvPayEventTest.recorder(results));
        assertNotNull(Device.waitForDialog(PaySelectModeDialog.class));
        assertNotNull(Device.find("6.00元"));

        Device.tap("支付宝支付");
        // Each failing method adds one result, and waiting on the count keeps the next tap from
        // racing the previous result.
        waitForResults(results, 1);
        Device.tap("花呗分期");
        assertNotNull(Device.waitForDialog(SelectStageDialog.class));
        // 6.00 over 3 stages gives 2.00 each, which is the label tapped here.
        Device.tap("3期 每期2.00元");
        waitForResults(results, 2);
        assertTrue(results.get(0).startsWith("onFailure -1"));
        assertTrue(results.get(1).startsWith("onFailure -1"));

        // with the Alipay app on the phone, Alipay pay goes to the CMB H5 cashier of the order
        ResolveInfo alipayApp = new ResolveInfo();
        alipayApp.activityInfo = new ActivityInfo();
        alipayApp.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipayApp.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        // Registering an activity for that scheme lets the package manager resolve it, which sends
        // the same tap to the web cashier instead of a failure.
        shadowOf(Device.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipayApp);
        Device.tap("支付宝支付");
        H5CommonDialog cashier = Device.waitForDialog(H5CommonDialog.class);
        assertNotNull(cashier);
        // Only the URL's ending is checked: the loaded cashier page must carry payChannel=z1.
        assertTrue(shadowOf((WebView) cashier.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("payChannel=z1"));

        Device.tap("QQ钱包支付");
        Device.tap("银联支付宝支付");
        // The wait ends at the first log under that tag, marking that the last tap has been
        // handled before the server's list is read.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !ShadowLog.getLogsForTag("UnifyPayPlugin").isEmpty();
            }
        });
        // The pay types the stub server recorded for A4001, in the order it received them.
        assertEquals(Arrays.asList("06", "76", "06", "103", "203"), PayRoutes.payTypes("A4001"));

        Device.tap("微信支付");
        // This tap adds no result, because the third result checked below is the Y-coin one.
        assertEquals("未安装微信，请使用其他方式支付", ShadowToast.getTextOfLatestToast());

        Device.tap("微信扫码支付");
        final PhoneQRDialog qr = Device.waitForDialog(PhoneQRDialog.class);
        // The QR image arrives asynchronously, so the test waits until the view has a drawable.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return ((ImageView) qr.findViewById(R.id.iv_pay_mode_code)).getDrawable() != null;
            }
        }));

        Device.tap("Y币支付");
        assertNotNull(Device.waitForDialog(PayConfirmDialog.class));
        assertNotNull(Device.find("商品：60钻石"));
        // Confirming sends the Y-coin payment, and its refusal for low balance is the third
        // result.
        Device.tap("确定");
        waitForResults(results, 3);
        assertEquals("onFailure -1 Y币余额不足", results.get(2));
        // Every result that arrived is checked, including any beyond the three awaited.
        for (String result : results) {
            assertFalse(result.startsWith("onSuccess"));
        }
    }

    private static void waitForResults(final List<String> results, final int count) {
        // Waits until at least count results have arrived, and a false from Device.waitFor fails
        // the test.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return results.size() >= count;
            }
        }));
    }
}
