package stubs.device;

import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;

import java.util.List;

/**
 * The device's input system as a Robolectric shadow (@Config(shadows = Input.class)), standing in
 * for what Robolectric leaves out: a touch an app injects into its own windows (Instrumentation's
 * sendPointerSync) is delivered to the top window, as a touch screen's would be.
 */
@Implements(className = "android.hardware.input.InputManagerGlobal", isInAndroidSdk = false)
public class Input extends ShadowInputManagerGlobal {

    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode, int targetUid) {
        if (!(event instanceof MotionEvent)) {
            return false;
        }
        final MotionEvent touch = MotionEvent.obtain((MotionEvent) event);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<View> roots = Device.roots();
                roots.get(roots.size() - 1).dispatchPointerEvent(touch);
            }
        });
        return true;
    }
}
