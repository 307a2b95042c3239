package dps.any.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.belvazo.msdk.BelvaZoCore;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;
import com.lordalia.ysdk.utils.ChannelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import stubs.device.Device;
import stubs.engine.Engine;
import stubs.server.Accounts;
import stubs.server.GameServer;
import stubs.server.RealNameRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi", shadows = Engine.class)
public class DPSAnySdkPlatformBridgeTest {

    /**
     * The engine starts the bridge and logs in: the publisher SDK's adapter XYWYPlatform launches
     * YTSSDK, logs the saved account in, has the publisher backend verify its token and the engine
     * gets token, channel and account. Asked to switch accounts, the SDK's login answers again,
     * through the switch callback. A switch the user makes in the SDK's own screens reaches the
     * engine through the switch listener, a screenshot taken there is the picture the engine
     * captured, and a logout there logs the account out on the server and sends the engine back
     * to its login, whose next login is a switch.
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

        verified = GameServer.requests().size();
        BelvaZoCore.getInstance().switchAccountInSdk();
        awaitCall("nativeOnSwitchAccountSuccess(" + token + ", " + channel + ", player25)");
        assertTrue(GameServer.requests().indexOf(lastRequest("/msdk/verifyToken")) >= verified);

        screenshotTakenInTheSdkIsTheEnginesCapture();

        Engine.CALLS.clear();
        BelvaZoCore.getInstance().logoutInSdk();
        awaitCall("nativeOnLogOutSuccess()");
        assertNull(Accounts.accountForToken(token));

        Accounts.register("player26", Util.md5("secret26"));
        RealNameRoutes.certify("player26", "李四", "110101199003074514");
        DPSAnySdkPlatformBridge.login();
        LoginAccountPresenterTest.logInFromChooser("player26", "secret26");
        assertTrue(Engine.CALLS + Device.screenText(), Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Engine.CALLS.size() > 1;
            }
        }));
        String switched = lastRequest("/msdk/verifyToken").param("token");
        assertEquals("player26", Accounts.accountForToken(switched));
        assertEquals("nativeOnCustomSwitchAccountSuccess(" + switched + ", " + channel + ", player26)", Engine.CALLS.get(1));
    }

    /** The SDK waits for the picture on a thread of its own; the engine captures its frame into a file. */
    private static void screenshotTakenInTheSdkIsTheEnginesCapture() throws Exception {
        final Bitmap[] shot = new Bitmap[1];
        Thread sdk = new Thread(new Runnable() {
            @Override
            public void run() {
                shot[0] = BelvaZoCore.getInstance().screenshotInSdk();
            }
        });
        sdk.start();
        awaitCall("nativeCaptureScreen()");
        Bitmap frame = Bitmap.createBitmap(96, 54, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        File file = new File(Device.app().getCacheDir(), "frame.png");
        FileOutputStream out = new FileOutputStream(file);
        frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        DPSAnySdkPlatformBridge.captureScreenSucceed(file.getPath());
        sdk.join(5000);
        assertEquals(96, shot[0].getWidth());
        assertEquals(54, shot[0].getHeight());
        assertEquals(Color.RED, shot[0].getPixel(10, 10));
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
