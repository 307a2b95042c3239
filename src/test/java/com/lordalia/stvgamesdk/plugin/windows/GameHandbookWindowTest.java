/*
 * Drives the handbook guide end to end: a published guide, a host start that reaches the login
 * chooser, then repeated showHandbook calls while the show counter read through getShowTimes
 * climbs from 1 to 3. The steps run in one fixed order because the counter keeps growing through
 * the test. Each display raises it, and the fourth request is expected to show nothing.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.device.Device;
import stubs.server.NoticeRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class GameHandbookWindowTest {

    /**
     * The game publishes its guide. When the login step has shown the chooser, the guide shows its
     * title and description over it; OK closes it and the display is counted. After three displays
     * the guide is not shown again.
     */
    @Test
    public void guideShowsWithTheLoginUntilShownThreeTimes() throws Exception {
        // The same title and description strings are asserted against the guide's text views
        // below, so the two places must stay in step.
        NoticeRoutes.publishGuide("184894", "星河大作战", "方向键移动，确认键攻击");
        Device.startHost();
        Device.waitForDialog(LoginTouchNewDialog.class);

        // The chooser is waited for first, so the guide is checked as appearing after it and over
        // it.
        GameHandbookWindow guide = Device.waitForDialog(GameHandbookWindow.class);
        assertNotNull("the guide shows with the login", guide);
        Device.show("guide");
        assertEquals("星河大作战", ((TextView) guide.findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals("方向键移动，确认键攻击", ((TextView) guide.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(1, GameHandbookWindow.getShowTimes(Device.app()));

        // The centre key acts as OK here, and the chooser must survive the guide closing.
        Device.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(Device.dialog(GameHandbookWindow.class));
        assertNotNull("the login chooser stays", Device.dialog(LoginTouchNewDialog.class));

        GameHandbookWindow.showHandbook(Launcher.activity);
        // The count is not assumed to rise at once, so the test polls until it reaches 2.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return GameHandbookWindow.getShowTimes(Device.app()) == 2;
            }
        }));
        // Sixteen seconds passes the 15 s self-close named in the assertion, with one second to
        // spare.
        Device.settle(Duration.ofSeconds(16));
        assertNull("the guide closes itself after 15 s", Device.dialog(GameHandbookWindow.class));

        GameHandbookWindow.showHandbook(Launcher.activity);
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return GameHandbookWindow.getShowTimes(Device.app()) == 3;
            }
        }));
        // Enter closes the third display before the fourth request, so a null dialog afterwards
        // can only mean the limit of three held.
        Device.press(KeyEvent.KEYCODE_ENTER);
        GameHandbookWindow.showHandbook(Launcher.activity);
        // Two seconds give a delayed show time to appear before its absence is asserted.
        Device.settle(Duration.ofSeconds(2));
        assertNull("not shown a fourth time", Device.dialog(GameHandbookWindow.class));
    }
}
