package com.lordalia.stvgamesdk.plugin.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class FpsCheckManagerTest {

    /**
     * A fused package (sub_pack_stream) started by its game reports its frame rate in scene
     * messages: at the server's count of rates below its gate the package plays as a cloud stream.
     */
    @Test
    public void lowFrameRatesTurnAFusedPackageIntoACloudStream() throws Exception {
        Device.power();
        Application app = Device.app();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData.putString("STV_PACKAGE_TYPE", "sub_pack_stream");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        YTSSDK.getInstance().init(app);
        YTSSDK.getInstance().launch(game, null);
        // the gate is in place once the launch goes on to its upgrade check (resType 6)
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                for (GameServer.Request request : GameServer.requests()) {
                    if ("6".equals(request.param("resType"))) {
                        return true;
                    }
                }
                return false;
            }
        });

        YTSSDK.getInstance().onSceneChange("{\"currentFPS\":40}");
        YTSSDK.getInstance().onSceneChange("{\"currentFPS\":18.5}");
        YTSSDK.getInstance().onSceneChange("{\"currentFPS\":20}");
        Device.settle();
        assertFalse(CloudUtil.isStreamApp());

        YTSSDK.getInstance().onSceneChange("{\"currentFPS\":12}");
        Device.settle();
        assertTrue(CloudUtil.isStreamApp());
    }
}
