package com.lordalia.stvgamesdk.plugin.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.lordalia.stvgamesdk.plugin.business.OnSceneChangeEventTest;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        OnSceneChangeEventTest.launch("sub_pack_stream");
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
