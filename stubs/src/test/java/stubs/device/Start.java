package stubs.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import stubs.server.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Device stand-in (Robolectric): starts the game-server stand-in, lets Android create the
 * Application named in the manifest, then starts, by the arguments in -Dstart.args, the manifest's
 * launcher activity ("host", the default) and the plugin's test activity ("plugin"). After each
 * step it prints the visible text of every window and writes a PNG of each window into
 * target/screens/. The program's log goes to standard output.
 * The argument "hwy" makes the device a HUAWEI one (the server then chooses the cloud phone).
 *
 * Run: mvn -B test -Dtest=Start -Dstart.args=host   (or host,hwy / plugin / host,plugin)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class Start {
    private static final String PLUGIN_ACTIVITY = "com.lordalia.stvgamesdk.plugin.MainActivity";
    private final File screens = new File(System.getProperty("user.dir"), "target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        List<String> args = Arrays.asList(System.getProperty("start.args", "host").split("[,\\s]+"));
        System.out.println("start.args = " + args);
        ShadowLog.stream = System.out;
        LOG.DEBUG = true;
        GameServer.start();
        connectWifi();
        if (args.contains("hwy")) {
            ShadowBuild.setBrand("HUAWEI");
        }
        screens.mkdirs();

        Application application = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + application.getClass().getName());
        if (args.contains("host")) {
            Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            System.out.println("Launcher activity: " + launch.getComponent().getClassName());
            startActivity(launch);
            settle(Duration.ofMillis(500));
            show("launcher");
            settle(Duration.ofSeconds(4));
            show("launcher-after-splash");
        }
        if (args.contains("plugin")) {
            startActivity(new Intent().setClassName(application, PLUGIN_ACTIVITY));
            settle(Duration.ofSeconds(2));
            show("plugin");
            settle(Duration.ofSeconds(4));
            show("plugin-after-launch");
        }
    }

    /** The device is on a connected Wi-Fi network, as a TV box is. */
    public static void connectWifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper for the given device time, waiting in real time for network answers. */
    private void settle(Duration duration) throws InterruptedException {
        long steps = Math.max(1, duration.toMillis() / 100);
        for (int i = 0; i < steps; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void show(String step) throws Exception {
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
                File png = new File(screens, String.format("%02d-%s-%s.png", ++shot, step, name.replaceAll("[^A-Za-z0-9.]+", "_")));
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

    private void collectText(View view, StringBuilder text) {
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
