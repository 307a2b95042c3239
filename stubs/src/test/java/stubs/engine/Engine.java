package stubs.engine;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.tencent.bugly.agent.GameAgent;

import java.util.Arrays;

import dps.any.sdk.DPSAnySdkPlatformBridge;

/**
 * Example of the native game engine (not the real engine) that calls the project's
 * DPSAnySdkPlatformBridge: its Activity hands the bridge itself and its GL view in onCreate and
 * starts the SDK's init; the GL view runs the queued events at once. Tests then call the bridge as
 * the engine's native code would. The bridge's native callbacks are recorded in CALLS as
 * "name(arg, ...)" by this Robolectric shadow (use {@code @Config(shadows = Engine.class)}), the
 * motion handed to org.prirotix.device.Device by {@link MotionShadow}. The Activity also hands
 * itself to Bugly's game agent, as the engine does for its crash report.
 */
@Implements(value = DPSAnySdkPlatformBridge.class, isInAndroidSdk = false)
public class Engine {

    /** What reached the engine's native side, in order; "onInitSuccess" for the init callback. */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    /** The engine's Activity. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            GLSurfaceView view = new GLSurfaceView(this) {
                @Override
                public void queueEvent(Runnable r) {
                    r.run();
                }
            };
            setContentView(view);
            GameAgent.setGameAgentActivity(this);
            DPSAnySdkPlatformBridge.onCreate(savedInstanceState, this, getIntent(), view);
            DPSAnySdkPlatformBridge.setInitCallback(new DPSAnySdkPlatformBridge.OnDPSAnySdkPlatformBridgeThirdInit() {
                @Override
                public void onInitSuccess() {
                    CALLS.add("onInitSuccess");
                }

                @Override
                public void onInitFail(int code) {
                    CALLS.add("onInitFail(" + code + ")");
                }
            });
            DPSAnySdkPlatformBridge.init(this);
        }
    }

    private static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        CALLS.add(call.append(')').toString());
    }

    @Implementation
    protected static void nativeOnInitSuccess() {
        record("nativeOnInitSuccess");
    }

    @Implementation
    protected static void nativeOnInitFailture(int errorCode) {
        record("nativeOnInitFailture", errorCode);
    }

    @Implementation
    protected static void nativeOnLoginSuccess(String token, String gid, String pid) {
        record("nativeOnLoginSuccess", token, gid, pid);
    }

    @Implementation
    protected static void nativeOnLoginFailture(int errorCode) {
        record("nativeOnLoginFailture", errorCode);
    }

    @Implementation
    protected static void nativeOnCustomSwitchAccountSuccess(String token, String gid, String pid) {
        record("nativeOnCustomSwitchAccountSuccess", token, gid, pid);
    }

    @Implementation
    protected static void nativeOnCustomSwitchAccountFailture(int errorCode) {
        record("nativeOnCustomSwitchAccountFailture", errorCode);
    }

    @Implementation
    protected static void nativeOnSwitchAccountSuccess(String token, String gid, String pid) {
        record("nativeOnSwitchAccountSuccess", token, gid, pid);
    }

    @Implementation
    protected static void nativeOnSwitchAccountFailture(int errorCode) {
        record("nativeOnSwitchAccountFailture", errorCode);
    }

    @Implementation
    protected static void nativeOnLogOutSuccess() {
        record("nativeOnLogOutSuccess");
    }

    @Implementation
    protected static void nativeOnLogOutServerSuccess() {
        record("nativeOnLogOutServerSuccess");
    }

    @Implementation
    protected static void nativeOnPayOffSuccess() {
        record("nativeOnPayOffSuccess");
    }

    @Implementation
    protected static void nativeOnPayOffFailture(int errorCode) {
        record("nativeOnPayOffFailture", errorCode);
    }

    @Implementation
    protected static void nativeOnGetReminderIconSuccess(String iconUrl) {
        record("nativeOnGetReminderIconSuccess", iconUrl);
    }

    @Implementation
    protected static void nativeOnGetReminderIconFailed() {
        record("nativeOnGetReminderIconFailed");
    }

    @Implementation
    protected static void nativeCaptureScreen() {
        record("nativeCaptureScreen");
    }

    /** Records what Motion hands the engine, as "nativeOnMotion([eulor], [gyroscope], [gravity], [line])". */
    @Implements(value = org.prirotix.device.Device.class, isInAndroidSdk = false)
    public static class MotionShadow {
        @Implementation
        protected static void nativeOnMotion(float[] eulor, float[] gyroscope, float[] gravity, float[] lineAcceler) {
            record("nativeOnMotion", Arrays.toString(eulor), Arrays.toString(gyroscope), Arrays.toString(gravity),
                    Arrays.toString(lineAcceler));
        }
    }
}
