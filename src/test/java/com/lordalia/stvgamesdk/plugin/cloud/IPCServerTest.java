package com.lordalia.stvgamesdk.plugin.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.device.CloudPhoneService;
import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class IPCServerTest {

    /**
     * On a HUAWEI cloud phone (channel huaweiyun_cloud) the plugin talks through the cloud phone's
     * message service: the game's login goes out through it and the answer it delivers reaches the
     * game's login callback.
     */
    @Test
    public void gameLoginGoesThroughTheCloudPhonesService() throws Exception {
        final CloudPhoneService service = CloudPhoneService.install();
        final List<String> logins = CloudManagerTest.gameLoginInCloudPackage("huaweiyun_cloud");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !service.sent().isEmpty();
            }
        });
        assertEquals("[{\"event\":\"login\"}]", service.sent().toString());

        assertTrue(service.receive("{\"event\":\"login\",\"value\":{\"loginType\":\"2\",\"userName\":\"cloud12\","
                + "\"accessToken\":\"tk12\",\"vMacNum\":\"0\",\"uuidInt\":\"0\"}}"));
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !logins.isEmpty();
            }
        }));
        assertEquals("[2 cloud12 tk12]", logins.toString());
    }
}
