/*
 * Runs the SDK as a game running on the device would, with no stream package type. The game's own
 * Activity initialises YTSSDK, registers a plugin message callback and launches; a scene change
 * then names a Unity object and method. A joystick move dispatched into the game's window must
 * come back as a plugin message holding the stick values. That message must reach both the game's
 * callback and UnityPlayer, addressed to the object and method the scene named.
 */
package com.lordalia.stvgamesdk.plugin.engine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.ysdk.api.OnPluginMessageCallback;
import com.lordalia.ysdk.api.YTSSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class GameEngineTest {

    @Test
    public void aGamepadStickReachesTheGamesCallbackAndTheUnityObjectTheSceneNamed() throws Exception {
        Device.power();
        // A full package: the game runs on this device (a stream app sends the game nothing).
        Device.meta("STV_PACKAGE_TYPE", null);
        // The game's own activity starts the SDK through its API.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> toGame = new CopyOnWriteArrayList<>();
        YTSSDK.getInstance().init(Device.app());
        // The callback is set before launch, so that no message sent during or after launch goes
        // unseen.
        YTSSDK.getInstance().setOnPluginMessageCallback(new OnPluginMessageCallback() {
            @Override
            public void onPluginMessage(String message) {
                toGame.add(message);
            }
        });
        YTSSDK.getInstance().launch(game, null);
        // onSceneChange is called only once the Launcher exists, so the scene data has something
        // to reach.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Launcher.getInstance() != null;
            }
        });
        // The object and function names given here are the ones the UnityPlayer check at the end
        // expects before the message.
        YTSSDK.getInstance().onSceneChange("{\"gameObjectName\":\"SdkBridge\",\"functionName\":\"OnPluginMessage\"}");
        Device.settle();

        // One pointer with AXIS_X = 1 and AXIS_HAT_Y = -1. As floats these print as "1.0" and
        // "-1.0", which are the strings the assertion looks for.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_X, 1f);
        coords.setAxisValue(MotionEvent.AXIS_HAT_Y, -1f);
        long now = SystemClock.uptimeMillis();
        // Pointer count 1, no meta or button state, precision 1, device id 0 and SOURCE_JOYSTICK,
        // so the event arrives as generic gamepad motion, not as a touch.
        MotionEvent stick = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, properties,
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_JOYSTICK, 0);
        // Dispatched into the game Activity's own window, which is where the plugin has to pick up
        // the input.
        game.getWindow().getDecorView().dispatchGenericMotionEvent(stick);
        Device.settle();

        String sent = null;
        // Keeps the last message that names GenericMessage or crossKeysY, in case earlier messages
        // also reached the callback.
        for (String message : toGame) {
            if (message.contains("GenericMessage") || message.contains("crossKeysY")) {
                sent = message;
            }
        }
        assertTrue("game got " + toGame, sent != null && sent.contains("1.0") && sent.contains("-1.0"));
        // UnityPlayer.RECEIVED is expected to hold the entry as "object function message", with
        // the exact text the callback got.
        assertTrue("unity got " + UnityPlayer.RECEIVED, UnityPlayer.RECEIVED.contains("SdkBridge OnPluginMessage " + sent));
    }
}
