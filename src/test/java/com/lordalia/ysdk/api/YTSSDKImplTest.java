/*
 * Tests YTSSDKImpl directly, without the plugin running: routing of pay results, money parsing in
 * pay, and reading the domain type only once. Before each test the private static singleton field
 * is cleared by reflection, so YTSSDK.getInstance() builds a fresh object and no pay callback or
 * domain value carries over between tests. pluginCallback builds the private inner XYSDKCallback
 * by reflection to play the plugin side of a payment.
 */
package com.lordalia.ysdk.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.ysdk.bridge.SDKInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YTSSDKImplTest {

    @Before
    public void freshInstance() throws Exception {
        // Reflection reaches the private static field; setting it to null makes the next
        // getInstance() create a new instance.
        Field instance = YTSSDKImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The callback that launch hands to the plugin (YTSSDKImpl's own XYSDKCallback). */
    private static SDKInterface pluginCallback(YTSSDKImpl sdk) throws Exception {
        // The inner class is non-static, so its constructor takes the outer YTSSDKImpl first and
        // then a Context.
        Constructor<?> constructor = Class.forName("com.lordalia.ysdk.api.YTSSDKImpl$XYSDKCallback")
                .getDeclaredConstructor(YTSSDKImpl.class, Context.class);
        constructor.setAccessible(true);
        return (SDKInterface) constructor.newInstance(sdk, RuntimeEnvironment.getApplication());
    }

    @Test
    public void payResultReachesTheGameOnlyForIndexZeroOrTwo() throws Exception {
        YTSSDKImpl sdk = (YTSSDKImpl) YTSSDK.getInstance();
        final List<String> results = new ArrayList<>();
        Map<String, String> args = new HashMap<>();
        args.put("orderId", "cp-1");
        args.put("goodsId", "g1");
        args.put("money", "6.00");
        sdk.pay(args, new PayCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                results.add("success " + bundle.getString("orderCode"));
            }

            @Override
            public void onFailure(int code, String message) {
                results.add("failure " + code + " " + message);
            }
        });

        SDKInterface plugin = pluginCallback(sdk);
        // Three results arrive with first arguments 0, 2 and 1. Only the first two reach the game:
        // index 0 becomes onSuccess with orderCode order-0, index 2 becomes onFailure(-2, 取消支付),
        // and index 1 adds nothing.
        plugin.payCallBack(0, 0, "order-0");
        plugin.payCallBack(2, -2, "取消支付");
        plugin.payCallBack(1, 0, "order-1");

        assertEquals(Arrays.asList("success order-0", "failure -2 取消支付"), results);
    }

    @Test(expected = NumberFormatException.class)
    public void payWithMoneyThatIsNoNumberThrows() {
        Map<String, String> args = new HashMap<>();
        args.put("orderId", "cp-2");
        args.put("money", "abc");
        // The money value abc cannot be parsed as a number; only the thrown exception is checked,
        // so the callback is null.
        YTSSDK.getInstance().pay(args, null);
    }

    @Test
    public void initDomainReadsThePreferenceOnlyOnce() {
        Context context = RuntimeEnvironment.getApplication();
        YTSSDKImpl sdk = (YTSSDKImpl) YTSSDK.getInstance();
        // A fresh instance starts with domain type 0.
        assertEquals(0, sdk.getDomainType());

        PreferenceUitl.getInstance(context).saveInt("domainType", 2);
        assertEquals(2, sdk.initDomain(context));
        PreferenceUitl.getInstance(context).saveInt("domainType", 1);
        // The newly saved 1 is ignored: initDomain keeps returning 2, the value it read on the
        // first call.
        assertEquals(2, sdk.initDomain(context));
        assertEquals(2, sdk.getDomainType());
    }
}
