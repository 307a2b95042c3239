/*
 * Checks YTSSDK.getInstance() calls whose effects stay in the host app. The first test compares
 * getCPMainActivity's default intent with the manifest's main activity, and then checks it again
 * after setCPMainActivity. The second starts the host and waits for SDKCore to hold the plugin
 * interface before reporting a role, creating one and changing scene. It reads the results from
 * GameAccount, from preferences, from Robolectric's broadcast record and from the dialog that
 * appears.
 */
package com.lordalia.ysdk.api;

import android.content.ComponentName;
import android.content.Intent;

import com.lordalia.MainActivity;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.ysdk.core.SDKCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's calls on YTSSDK.getInstance() whose results stay in the host: the main activity's
 * intent, and the role and scene the game reports once the plugin runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class YTSSDKTest {

    @Test
    public void cpMainActivityIsTheManifestsUntilTheGameSetsItsOwn() {
        Intent main = YTSSDK.getInstance().getCPMainActivity();
        // By default the intent names com.lordalia.MainActivity in the app's own package.
        assertEquals(new ComponentName(Device.app().getPackageName(), "com.lordalia.MainActivity"), main.getComponent());
        // FLAG_ACTIVITY_NEW_TASK is set, which lets the intent be started from the application
        // context, as the next line does.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Device.app().startActivity(main);
        // Robolectric records the started intent, which confirms that the intent launches that
        // component.
        assertEquals(main.getComponent(), shadowOf(Device.app()).getNextStartedActivity().getComponent());

        YTSSDK.getInstance().setCPMainActivity(Launcher.class);
        main = YTSSDK.getInstance().getCPMainActivity();
        // After setCPMainActivity the component is Launcher, and the new-task flag is still set.
        assertEquals(new ComponentName(Device.app(), Launcher.class), main.getComponent());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * On the stream screen the game reports its role (the plugin keeps it), creates one (saved as
     * "createResult" and broadcast) and changes scene ("rqexitui" asks whether to exit).
     */
    @Test
    public void roleAccountAndSceneFromTheGameReachThePluginAndTheHost() throws Exception {
        Device.startHost();
        // Polls until SDKCore holds the plugin interface, so the calls that follow find the plugin
        // running.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return SDKCore.getPluginInterface() != null;
            }
        }));

        YTSSDK.getInstance().setGameAccount(new GameAccount("剑客", "r1", "s1", "一区"));
        // Lets the hand-off of the account finish before GameAccount.getAccountInfo is read.
        Device.settle();
        GameAccount kept = GameAccount.getAccountInfo();
        assertNotNull(kept);
        assertEquals("r1", kept.getRoleId());
        assertEquals("一区", kept.getServerName());

        GameAccount created = new GameAccount("法师", "r2", "s2", "二区");
        YTSSDK.getInstance().roleCreate(created);
        // roleCreate saves the account as JSON under createResult; bean2Json of the same object
        // must match it exactly.
        assertEquals(GsonUtil.bean2Json(created), PreferenceUitl.getInstance(Device.app()).getString("createResult", ""));
        List<GameAccount> broadcast = new ArrayList<>();
        // Only broadcasts with action com.lordalia.ysdk.GameAccount count; each carries the
        // account as the serializable extra createResult, and exactly one is expected.
        for (Intent intent : shadowOf(Device.app()).getBroadcastIntents()) {
            if ("com.lordalia.ysdk.GameAccount".equals(intent.getAction())) {
                broadcast.add((GameAccount) intent.getSerializableExtra("createResult"));
            }
        }
        assertEquals(1, broadcast.size());
        assertEquals("r2", broadcast.get(0).getRoleId());
        assertEquals("法师", broadcast.get(0).getRoleName());

        // The scene name rqexitui must open MyAlertDialog with the exit question.
        YTSSDK.getInstance().onSceneChange("rqexitui");
        assertNotNull(Device.waitForDialog(MyAlertDialog.class));
        assertNotNull(Device.find("您确认要退出游戏吗？"));
    }
}
