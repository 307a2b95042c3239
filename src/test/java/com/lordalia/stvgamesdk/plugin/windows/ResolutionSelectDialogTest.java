package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.lordalia.MainActivity;
import com.lordalia.presenter.HomePresenterTest;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipExpiredDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.server.CloudRoutes;
import stubs.server.RealNameRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ResolutionSelectDialogTest {

    /**
     * While the cloud game plays, the player picks the lowest gear in the resolution window (the user centre's
     * 画质调整 row, under 更多): the plugin's 4113 reaches the host, the player switches to that gear and the HUD
     * names it. 720P is for VIPs: a player whose VIP the server records as expired is told so and keeps
     * the gear in use.
     */
    @Test
    public void pickedResolutionReachesTheCloudPlayer() throws Exception {
        CloudRoutes.vipUntil("cloud03", System.currentTimeMillis() - 1000);
        RealNameRoutes.certify("cloud03", "张三", "110101199003074514");
        final MainActivity activity = HomePresenterTest.playCloudGame("cloud03", null);
        UserCenterDialogTest.tapFloatButton();
        Device.tap("更多");
        Device.tap("画质调整");
        ResolutionSelectDialog dialog = Device.waitForDialog(ResolutionSelectDialog.class);

        Device.tap(dialog.findViewById(R.id.btu_720p));
        assertNotNull(Device.waitForDialog(CloudVipExpiredDialog.class));
        assertNotNull(Device.waitForText("高清画质为会员专享哦"));
        assertEquals(1, Launcher.resolutionIndex);
        Device.waitForDialog(DurationHintSingleDialog.class).dismiss();
        Device.dialog(CloudVipExpiredDialog.class).dismiss();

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
