package com.lordalia.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldero.cas.manager.CloudAppManager;
import com.lordalia.stvgamesdk.plugin.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HuaWeiPresenterTest {

    /**
     * On a HUAWEI device the server names the cloud phone: after login the host asks the server for
     * an instance and starts the cloud app on it (its state reaches the plugin); the game in the cloud
     * phone then logs in through the host's SDK and gets the account back.
     */
    @Test
    public void cloudPhoneStartsAndRelaysTheGamesLogin() throws Exception {
        ShadowBuild.setBrand("HUAWEI");
        HomePresenterTest.playCloudGame("cloud04", new Runnable() {
            @Override
            public void run() {
                Device.waitFor(new Device.Condition() {
                    @Override
                    public boolean met() {
                        return "hwy".equals(Launcher.presenter.getSdkType());
                    }
                });
            }
        });
        assertEquals("hwy", Launcher.presenter.getSdkType());
        assertTrue(PresenterFactory.getInstance(Device.app()).isHWSdk());

        final CloudAppManager cloud = CloudAppManager.getInstance();
        cloud.receiveCloudAppData("{\"event\":\"login\"}");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !cloud.sentData().isEmpty();
            }
        });
        String reply = cloud.sentData().get(0);
        assertTrue(reply, reply.contains("\"event\":\"login\""));
        assertTrue(reply, reply.contains("\"userName\":\"cloud04\""));
    }
}
