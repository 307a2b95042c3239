package dps.any.sdk;

import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;
import com.lordalia.ysdk.utils.ChannelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.engine.Engine;
import stubs.server.Accounts;
import stubs.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi", shadows = Engine.class)
public class DPSAnySdkPlatformBridgeTest {

    /**
     * The engine starts the bridge and logs in: the publisher SDK's adapter XYWYPlatform launches
     * YTSSDK, logs the saved account in, has the publisher backend verify its token and the engine
     * gets token, channel and account.
     */
    @Test
    public void engineLoginReachesNativeWithTheVerifiedAccount() throws Exception {
        Device.power();
        Accounts.register("player25", "secret25");
        final String token = Accounts.issueToken("player25");
        InitInfo.saveUserTk(Device.app(), token);

        Device.start(new Intent().setClassName(Device.app(), Engine.GameActivity.class.getName()));
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Engine.CALLS.contains("onInitSuccess");
            }
        }));
        final SwitchAccountDialog prompt = Device.waitForDialog(SwitchAccountDialog.class);
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !prompt.isShowing();
            }
        }));
        DPSAnySdkPlatformBridge.login();
        final String expected = "nativeOnLoginSuccess(" + token + ", " + ChannelUtils.getXiaoYChannel(Device.app()) + ", player25)";
        assertTrue(Engine.CALLS + Device.screenText(), Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Engine.CALLS.contains(expected);
            }
        }));
        GameServer.Request verify = null;
        for (GameServer.Request request : GameServer.requests()) {
            if (request.path.equals("/msdk/verifyToken")) {
                verify = request;
            }
        }
        assertEquals(token, verify.param("token"));
    }

}
