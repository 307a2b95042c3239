package stubs.device;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import static org.robolectric.Shadows.shadowOf;

/**
 * Device stand-in (Robolectric): starts the game-server stand-in, lets Android create the
 * Application named in the manifest, then runs the steps in -Dstart.args in order: "host" starts
 * the manifest's launcher activity, "plugin" the plugin's test activity, "hwy" makes the device a
 * HUAWEI one (the server then chooses the cloud phone), "tv" a TV box (UI mode television); then, as a user would, "tap=TEXT" taps
 * what shows the text, "type=ID_NAME=TEXT" types into the field with that resource id, "key=CODE"
 * presses a key (KeyEvent code), "wait=SECONDS" lets the device run, "show=STEP" prints the visible
 * text of every window and writes a PNG of each into target/screens/. Each start step is shown.
 * The program's log goes to standard output.
 *
 * Run: mvn -B test -Dtest=Start -Dstart.args=host   (or host,hwy / plugin / plugin,tap=星河账号,show=account)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class Start {

    @Test
    public void start() throws Exception {
        List<String> args = Arrays.asList(System.getProperty("start.args", "host").split(","));
        System.out.println("start.args = " + args);
        ShadowLog.stream = System.out;
        LOG.DEBUG = true;
        if (args.contains("hwy")) {
            ShadowBuild.setBrand("HUAWEI");
        }
        if (args.contains("tv")) {
            shadowOf((UiModeManager) Device.app().getSystemService(Context.UI_MODE_SERVICE))
                    .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        }
        Device.power();
        Application application = Device.app();
        System.out.println("Application: " + application.getClass().getName());
        for (String arg : args) {
            String step = arg.trim();
            String value = step.contains("=") ? step.substring(step.indexOf('=') + 1) : "";
            if (step.equals("host")) {
                Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
                System.out.println("Launcher activity: " + launch.getComponent().getClassName());
                Device.start(launch);
                Device.settle(Duration.ofMillis(500));
                Device.show("launcher");
                Device.settle(Duration.ofSeconds(4));
                Device.show("launcher-after-splash");
            } else if (step.equals("plugin")) {
                Device.start(new Intent().setClassName(application, Device.PLUGIN_ACTIVITY));
                Device.settle(Duration.ofSeconds(2));
                Device.show("plugin");
                Device.settle(Duration.ofSeconds(4));
                Device.show("plugin-after-launch");
            } else if (step.startsWith("tap=")) {
                Device.tap(value);
            } else if (step.startsWith("type=")) {
                String id = value.substring(0, value.indexOf('='));
                View field = Device.find(application.getResources().getIdentifier(id, "id", application.getPackageName()));
                Device.type((EditText) field, value.substring(id.length() + 1));
            } else if (step.startsWith("key=")) {
                Device.press(Integer.parseInt(value));
            } else if (step.startsWith("wait=")) {
                Device.settle(Duration.ofMillis((long) (Double.parseDouble(value) * 1000)));
            } else if (step.startsWith("show=")) {
                Device.show(value);
            }
        }
    }

    /** The device is on a connected Wi-Fi network, as a TV box is. */
    public static void connectWifi() {
        Device.connectWifi();
    }
}
