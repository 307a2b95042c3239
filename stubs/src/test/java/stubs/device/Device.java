package stubs.device;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.window.privacy.UserInformationDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's hands and eyes, for the start and for tests that act as a user: starts the program
 * as the device does (game-server stand-in, Wi-Fi, the device's ANDROID_ID, the manifest's launcher
 * activity or the plugin's test activity), lets the main looper run while network answers arrive,
 * finds what the windows show, taps, types and presses keys, and writes a PNG of each window into
 * target/screens/.
 */
public final class Device {
    public static final String PLUGIN_ACTIVITY = "com.lordalia.stvgamesdk.plugin.MainActivity";

    /** Something awaited on the device. */
    public interface Condition {
        boolean met();
    }

    private static final File SCREENS = new File(System.getProperty("user.dir"), "target/screens");
    private static int shot;

    private Device() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Game-server stand-in up and the device on Wi-Fi, with its ANDROID_ID, as before any start. */
    public static void power() {
        GameServer.start();
        connectWifi();
        // every Android device has its id: 64 bits in hex (a test may have chosen the device's own)
        if (Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID,
                    String.format("%016x", new SecureRandom().nextLong()));
        }
        // the user agreed to the user agreement and privacy policy at an earlier start
        UserInformationDialog.saveUserInformation(app(), true);
    }

    /** The device is on a connected Wi-Fi network, as a TV box is. */
    public static void connectWifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    /** The device is a TV (UI mode television), as the plugin's DensityUtil asks it. */
    public static void beTv() {
        UiModeManager uiMode = (UiModeManager) app().getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    }

    /** Sets a setting of the manifest's meta-data (STV_CHANNEL, STV_PACKAGE_TYPE...); null leaves it unset. */
    public static void meta(String name, String value) {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString(name, value);
    }

    /** Powers the device and starts the manifest's launcher activity (the host's stream screen). */
    public static Activity startHost() throws Exception {
        power();
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Powers the device and starts the plugin's own test activity, set up for this build's app id. */
    public static Activity startPlugin() throws Exception {
        power();
        PreferenceUitl.getInstance(app()).saveInt("initAppid", ApiConstant.getAppid(app()));
        return start(new Intent().setClassName(app(), PLUGIN_ACTIVITY));
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the step with the process's exit trapped; the step ends where it exits. Returns the exit statuses. */
    public static List<Integer> exits(Runnable step) {
        final List<Integer> exits = new ArrayList<>();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
        } catch (SecurityException e) {
            // the process ended here
        } finally {
            System.setSecurityManager(null);
        }
        return exits;
    }

    /** Runs the main looper for 100 ms of device time, after 50 ms of real time for network answers. */
    public static void settle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static void settle(Duration duration) {
        for (long i = Math.max(1, duration.toMillis() / 100); i > 0; i--) {
            settle();
        }
    }

    /** Settles until the condition is met, at most 20 s of device time; tells whether it was. */
    public static boolean waitFor(Condition condition) {
        for (int i = 0; i < 200; i++) {
            if (condition.met()) {
                return true;
            }
            settle();
        }
        return condition.met();
    }

    /** Waits for a showing dialog of the given class and returns the newest such. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T waitForDialog(final Class<T> type) {
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return dialog(type) != null;
            }
        });
        return dialog(type);
    }

    /** The newest showing dialog of the given class, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return (T) shown.get(i);
            }
        }
        return null;
    }

    /** Waits until some window shows the text, and returns the view that shows it. */
    public static View waitForText(final String text) {
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return find(text) != null;
            }
        });
        return find(text);
    }

    /** The shown view whose text is the given one, topmost window first, or null. */
    public static View find(String text) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view with the given id, topmost window first, or null. */
    public static View find(int id) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits until some window shows the text where the user can see it: wholly inside its window,
     * cut by no parent and at least a line of text high; returns the view that shows it, or null.
     */
    public static View waitForTextOnScreen(final String text) {
        boolean seen = waitFor(new Condition() {
            @Override
            public boolean met() {
                View view = find(text);
                return view != null && onScreen(view);
            }
        });
        return seen ? find(text) : null;
    }

    /** Whether the shown view stands wholly on its window's screen, and a text view at least a line high. */
    private static boolean onScreen(View view) {
        Rect seen = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(seen)
                || seen.width() < view.getWidth() || seen.height() < view.getHeight()) {
            return false;
        }
        return !(view instanceof TextView) || view.getHeight() >= ((TextView) view).getLineHeight();
    }

    /** Taps what shows the text once the user can see it (see waitForTextOnScreen); fails if it never shows so. */
    public static void tapOnScreen(String text) {
        View view = waitForTextOnScreen(text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" does not show wholly on the screen");
        }
        tap(view);
    }

    /** Taps what shows the text (its nearest clickable parent, or its list row) and lets the device settle. */
    public static void tap(String text) {
        View view = waitForText(text);
        if (view == null) {
            throw new AssertionError("nothing on screen shows \"" + text + "\"");
        }
        tap(view);
    }

    public static void tap(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof AdapterView) {
                // a row of a list: the list reports the tap on the row
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            target = (View) target.getParent();
        }
        (target.isClickable() ? target : view).performClick();
        settle();
    }

    /** Drags a finger up over the view, from near its bottom edge to near its top, as a swipe does. */
    public static void swipeUp(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 4f;
        float from = at[1] + view.getHeight() * 0.9f;
        float to = at[1] + view.getHeight() * 0.1f;
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, to, 0));
        settle();
    }

    /** Focuses the field and types the text into it, as a keyboard does. */
    public static void type(EditText field, String text) {
        field.requestFocus();
        field.setText("");
        field.append(text);
        settle();
    }

    /** Presses and releases a key on the window that has the focus: the topmost one that can take it. */
    public static void press(int keyCode) {
        View top = keyWindow();
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    /** The window that keys go to: the topmost one that can take the focus. */
    public static View keyWindow() {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            ViewGroup.LayoutParams params = roots.get(i).getLayoutParams();
            if (!(params instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) params).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return roots.get(i);
            }
        }
        return roots.get(roots.size() - 1);
    }

    public static List<View> roots() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        List<View> roots = new ArrayList<>();
        for (String name : windows.getViewRootNames()) {
            roots.add(windows.getRootView(name));
        }
        return roots;
    }

    /** The visible text of every window, one "[Class] text" line each. */
    public static String screenText() {
        StringBuilder text = new StringBuilder();
        for (View root : roots()) {
            collectText(root, text);
        }
        return text.toString();
    }

    /** Prints the visible text of every window and writes a PNG of each into target/screens/. */
    public static void show(String step) throws Exception {
        SCREENS.mkdirs();
        System.out.println("==== " + step + " ====");
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            System.out.println("-- window " + name);
            StringBuilder text = new StringBuilder();
            collectText(root, text);
            System.out.print(text);
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File png = new File(SCREENS, String.format("%02d-%s-%s.png", ++shot, step, name.replaceAll("[^A-Za-z0-9.]+", "_")));
                FileOutputStream out = new FileOutputStream(png);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                System.out.println("   screen: " + png);
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("-- latest toast: " + toast);
        }
    }

    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("   [").append(view.getClass().getSimpleName()).append("] ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
