/*
 * Runs SDKCore.main on a LaunchParameter built from a real activity and an SDKCallback that does
 * nothing. It then checks what main filled into the parameter: the channel, the class loader and
 * the others array. Last, an observer added to the Observable that main put at others[0] must
 * receive a host logout as one JSON event. The @After method removes every observer from that
 * Observable, so a plugin launched here gets no events from later tests in the same JVM.
 */
package com.lordalia.ysdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.business.SDKCallback;
import com.lordalia.ysdk.business.SdkHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKCoreTest {

    private LaunchParameter lp;

    /** Later tests in this JVM must not reach a plugin that this test may have launched. */
    @After
    public void stopHandingEventsOn() {
        ((Observable) lp.getOthers()[0]).deleteObservers();
    }

    @Test
    public void mainFillsTheParameterAndHandsHostEventsToThePlugin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every callback is empty. The test only needs a distinct instance that it can find again
        // in others[1].
        SDKCallback sdkInterface = new SDKCallback(activity) {
            @Override
            public void loginFailed(int errCode, String msg) {
            }

            @Override
            public void loginCompleted(int loginType, String userName, String accessToken, int vMacNum, int uuidInt) {
            }

            @Override
            public void onExit() {
            }

            @Override
            public void logoutSuccess() {
            }

            @Override
            public void logoutFailed() {
            }

            @Override
            public void payCallBack(int index, int result, String message) {
            }
        };
        lp = new LaunchParameter(activity);
        lp.setSdkInterface(sdkInterface);
        final List<String> outcome = new ArrayList<>();

        // The listener only records which outcome arrived. Either outcome is accepted below,
        // provided it agrees with whether a plugin was kept.
        SDKCore.main(lp, new SDKCore.LaunchListener() {
            @Override
            public void onComplete() {
                outcome.add("complete");
            }

            @Override
            public void onFail() {
                outcome.add("fail");
            }
        });

        // Exactly one outcome, and the plugin is kept only when launch gave one.
        assertEquals(1, outcome.size());
        // This ties the outcome to the plugin. "complete" must leave a plugin interface, and
        // "fail" must leave none.
        assertEquals(outcome.get(0).equals("complete"), SDKCore.getPluginInterface() != null);
        assertEquals("guan", lp.getChannel());
        assertSame(SDKCore.class.getClassLoader(), lp.getClassLoader());
        // main puts the Observable at others[0] and the caller's own SDKCallback at others[1].
        assertSame(sdkInterface, lp.getOthers()[1]);
        assertTrue(lp.getOthers()[0] instanceof Observable);

        // The observer is added after main returns, so it records only events sent from this point
        // on.
        final List<Object> events = new ArrayList<>();
        ((Observable) lp.getOthers()[0]).addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                events.add(arg);
            }
        });
        // Logging out through SdkHelper must notify observers exactly once, with the JSON text
        // naming userLogout.
        SdkHelper.logout();
        assertEquals(1, events.size());
        assertEquals("{\"eventName\":\"userLogout\"}", events.get(0));
    }
}
