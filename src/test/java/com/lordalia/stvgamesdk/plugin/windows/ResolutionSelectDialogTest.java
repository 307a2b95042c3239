package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.lordalia.MainActivity;
import com.lordalia.presenter.HomePresenterTest;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ResolutionSelectDialogTest {

    /**
     * While the cloud game plays, the player picks the lowest gear in the resolution window (the user centre's
     * 画质调整 row): the plugin's 4113 reaches the host, the player switches to that gear and the HUD
     * names it.
     */
    @Test
    public void pickedResolutionReachesTheCloudPlayer() throws Exception {
        final MainActivity activity = HomePresenterTest.playCloudGame("cloud03", null);
        ResolutionSelectDialog dialog = new ResolutionSelectDialog(Launcher.activity);
        dialog.show();
        Device.settle();

        Device.tap(dialog.findViewById(R.id.btu_320p));
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return "分辨率切换成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        assertEquals("分辨率切换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("流畅", ((TextView) activity.findViewById(com.xy51.yts.stream.R.id.tv_resolution)).getText().toString());
        assertEquals(2, Launcher.resolutionIndex);
        assertFalse(dialog.isShowing());
    }
}
