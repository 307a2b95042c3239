/*
 * Sends scene-change strings through YTSSDK.onSceneChange to a game activity started by the static
 * launch helper, and checks each visible effect. JSON with showTips, showPointer or touchEvent
 * drives a tip image, an extra window and a tap. The plain string "rqexitui" opens an exit
 * confirmation. setGameAccount passes a role that GameAccount.getAccountInfo then returns. The tap
 * test installs the Input shadow so the injected touch reaches a button the test places on the
 * game screen.
 */
package com.lordalia.stvgamesdk.plugin.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.device.Device;
import stubs.device.Input;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class OnSceneChangeEventTest {

    /**
     * A full-package game started through YTSSDK sends its scene messages: a key tip shows and
     * hides, the pointer shows, "rqexitui" asks to exit; its role reaches the plugin.
     */
    @Test
    public void theGamesSceneCommandsAndRoleReachThePlugin() throws Exception {
        launch(null);

        // showTips 1 with a position shows the tip image; the showTips 0 message below removes it
        // again.
        YTSSDK.getInstance().onSceneChange("{\"showTips\":1,\"showType\":\"tipsExit\",\"showPosX\":480,\"showPosY\":270}");
        Device.settle();
        assertNotNull(Device.find(R.id.iv_tips));
        YTSSDK.getInstance().onSceneChange("{\"showTips\":0}");
        Device.settle();
        assertNull(Device.find(R.id.iv_tips));

        // The root-window count is taken first, so the pointer is checked as exactly one added
        // window that is later removed, whatever windows were open before.
        int windows = Device.roots().size();
        YTSSDK.getInstance().onSceneChange("{\"showPointer\":1,\"x\":100,\"y\":200}");
        Device.settle();
        assertEquals(windows + 1, Device.roots().size());
        YTSSDK.getInstance().onSceneChange("{\"showPointer\":0}");
        Device.settle();
        assertEquals(windows, Device.roots().size());

        // "rqexitui" is sent as a bare string, not JSON; waitForText allows the confirmation to
        // appear asynchronously.
        YTSSDK.getInstance().onSceneChange("rqexitui");
        assertNotNull(Device.waitForText("您确认要退出游戏吗？"));

        // The constructor takes the role name first and the server name fourth, as the asserts
        // below read them back.
        GameAccount role = new GameAccount("刀客", "r-7", "s-2", "二区");
        role.setRoleLevel("30");
        YTSSDK.getInstance().setGameAccount(role);
        Device.settle();
        // The role is read back through the static getAccountInfo, which is where the plugin holds
        // it.
        assertEquals("刀客", GameAccount.getAccountInfo().getRoleName());
        assertEquals("二区", GameAccount.getAccountInfo().getServerName());
    }

    /** The game asks for a tap at a point of its screen: what shows there is clicked. */
    @Test
    @Config(shadows = Input.class)
    public void aTouchEventTapsTheGameScreen() throws Exception {
        // launch is called with null, so the game is a full package as in the first test.
        Activity game = launch(null);
        final List<String> taps = new ArrayList<>();
        Button start = new Button(game);
        start.setText("开始游戏");
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taps.add("开始游戏");
            }
        });
        // The button fills the content view, so the point (200, 150) on the 960x540 screen falls
        // on it.
        game.setContentView(start);
        Device.settle();

        // touchEvent 1 asks for a tap at x 200, y 150 in screen pixels.
        YTSSDK.getInstance().onSceneChange("{\"touchEvent\":1,\"x\":200,\"y\":150}");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !taps.isEmpty();
            }
        });
        // Exactly one click arrived, so the single touchEvent produced one tap and not several.
        assertEquals(Arrays.asList("开始游戏"), taps);
    }

    /** Starts the game's activity through YTSSDK as a package of this type (none: a full package). */
    public static Activity launch(String packageType) {
        Device.power();
        // Set before init and launch, so the package type is in place when YTSSDK starts the
        // plugin; null leaves it unset.
        Device.meta("STV_PACKAGE_TYPE", packageType);
        final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        YTSSDK.getInstance().init(Device.app());
        YTSSDK.getInstance().launch(game, null);
        // launch returns only once the plugin's Launcher has this activity as its context, so
        // scene messages sent by the caller reach it.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Launcher.getInstance() != null && Launcher.getInstance().getContext() == game;
            }
        });
        Device.settle();
        return game;
    }
}
