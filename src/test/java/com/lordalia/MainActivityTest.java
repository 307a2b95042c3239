/*
 * Starts the main activity twice against a stub game server, first with the default build and then
 * with the build brand changed. For each run it checks which presenter the factory holds, which
 * game view is visible and which sdkType is stored in preferences. The helper start builds the
 * activity and polls until the factory's presenter differs from the one passed in. Because of
 * this, the second run's checks see a newly chosen presenter, not the first run's leftover.
 */
package com.lordalia;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.eldero.cas.ui.CasVideoSurface;
import com.lordalia.presenter.HomePresenter;
import com.lordalia.presenter.HuaWeiPresenter;
import com.lordalia.presenter.PresenterFactory;
import com.lordalia.presenter.PrivilinPresenter;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.xy51.yts.stream.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import stubs.device.Start;
import stubs.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The server's init config picks the backend from the device: HMCP for most, the cloud phone for HUAWEI. */
    @Test
    public void startChoosesTheBackendTheServerNames() throws Exception {
        // Both the server stub and the network are up before any activity is built, because start
        // only waits for the presenter to change.
        GameServer.start();
        Start.connectWifi();

        MainActivity hm = start(null);
        assertTrue(PresenterFactory.getInstance(hm).getPresenter() instanceof PrivilinPresenter);
        assertEquals(View.VISIBLE, hm.findViewById(R.id.gameView).getVisibility());
        assertEquals(View.GONE, hm.findViewById(R.id.hw_game_view).getVisibility());
        assertEquals("hmy", PreferenceUitl.getInstance(hm).getString("sdkType", ""));

        // The brand is changed only after the first run, so it affects the second activity's
        // config alone.
        ShadowBuild.setBrand("HUAWEI");
        // Passing the first presenter makes start wait until that presenter is replaced, not
        // merely until one exists.
        MainActivity hw = start(PresenterFactory.getInstance(hm).getPresenter());
        assertTrue(PresenterFactory.getInstance(hw).getPresenter() instanceof HuaWeiPresenter);
        FrameLayout hwGameView = (FrameLayout) hw.findViewById(R.id.hw_game_view);
        assertEquals(View.VISIBLE, hwGameView.getVisibility());
        assertTrue(hwGameView.getChildAt(0) instanceof CasVideoSurface);
        assertEquals("hwy", PreferenceUitl.getInstance(hw).getString("sdkType", ""));
    }

    /** Starts the stream screen and waits until the init config has replaced the previous presenter. */
    private MainActivity start(HomePresenter previous) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls at most 200 times, each with 50 ms of real sleep and 50 ms of main-looper time, so
        // about 10 s of each. On timeout it returns anyway, and the instanceof checks then fail.
        for (int i = 0; i < 200 && PresenterFactory.getInstance(activity).getPresenter() == previous; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return activity;
    }
}
