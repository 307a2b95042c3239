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
import stubs.server.RealNameRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi", shadows = Engine.class)
public class DPSAnySdkPlatformBridgeTest {

    /**
     * The engine starts the bridge and logs in: the publisher SDK's adapter XYWYPlatform launches
     * YTSSDK, logs the saved account in, has the publisher backend verify its token and the engine
     * gets token, channel and account. Asked to switch accounts, the SDK's login answers again,
     * through the switch callback.
     */
    @Test
    public void engineLoginAndSwitchReachNativeWithTheVerifiedAccount() throws Exception {
        String token = engineStarted("player25");
        String channel = ChannelUtils.getXiaoYChannel(Device.app());
        DPSAnySdkPlatformBridge.login();
        awaitCall("nativeOnLoginSuccess(" + token + ", " + channel + ", player25)");
        assertEquals(token, lastRequest("/msdk/verifyToken").param("token"));

        int verified = GameServer.requests().size();
        DPSAnySdkPlatformBridge.switchAccount();
        awaitCall("nativeOnCustomSwitchAccountSuccess(" + token + ", " + channel + ", player25)");
        assertTrue(GameServer.requests().indexOf(lastRequest("/msdk/verifyToken")) >= verified);
    }

    /**
     * The engine's activity starts the bridge with a certified account's saved login; the SDK
     * shows its auto-login prompt, which closes as it logs the account in. Returns the account's
     * token. One start per process (test class): the plugin stays launched.
     */
    public static String engineStarted(String account) throws Exception {
        Device.power();
        Accounts.register(account, "secret");
        RealNameRoutes.certify(account, "张三", "110101199003074514");
        String token = Accounts.issueToken(account);
        InitInfo.saveUserTk(Device.app(), token);

        Device.start(new Intent().setClassName(Device.app(), Engine.GameActivity.class.getName()));
        awaitCall("onInitSuccess");
        final SwitchAccountDialog prompt = Device.waitForDialog(SwitchAccountDialog.class);
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !prompt.isShowing();
            }
        }));
        return token;
    }

    public static void awaitCall(final String call) {
        assertTrue(Engine.CALLS + Device.screenText(), Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Engine.CALLS.contains(call);
            }
        }));
    }

    public static GameServer.Request lastRequest(String path) {
        GameServer.Request last = null;
        for (GameServer.Request request : GameServer.requests()) {
            if (request.path.equals(path)) {
                last = request;
            }
        }
        return last;
    }
}
