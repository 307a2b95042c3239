package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.windows.SyncAccountWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.GameServer;
import stubs.server.PluginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ScannerUtilTest {

    /**
     * With sync open for phones in the game's online config, the phone's chooser offers the sync
     * button, which opens a QR scanner app to read the TV's account QR code. A cancelled scan does
     * nothing; the scanned code logs the phone in as the TV's account (the chooser closes), and the TV's query sees the
     * event scanned; the same code scanned again shows the server's refusal.
     */
    @Test
    public void syncButtonOpensTheQrScanner() throws Exception {
        JsonObject mainConfig = new JsonParser().parse("{\"sync\":{\"status\":\"open\",\"allowChannels\":[\"all\"],"
                + "\"ignoreChannels\":[],\"devicePlatform\":[\"phone\"],\"systemPlatform\":[\"android\"]}}").getAsJsonObject();
        PluginRoutes.ONLINE_PARAMS.add("mainConfig", mainConfig);
        Activity phone = Device.startHost();
        assertNotNull(Device.waitForDialog(LoginTouchNewDialog.class));

        Device.tap("同步账号");
        Intent scanner = shadowOf(Device.app()).getNextStartedActivity();
        assertNotNull(scanner);
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        assertEquals("QR_CODE_MODE", scanner.getStringExtra("SCAN_MODE"));

        // the TV logged in as sync31 shows its sync QR code: an event of the server's
        Accounts.register("sync31", Util.md5("secret01"));
        String eventId = tvSync("/syhd-login/gameSdkAction_appQrcodeInfo", "uname", "sync31").get("eventId").getAsString();
        Intent scanned = new Intent().putExtra("SCAN_RESULT", QrViewManager.makeQrUrl("https://m.gamehost.example/sync?from=tv", eventId));

        shadowOf(phone).receiveResult(scanner, Activity.RESULT_CANCELED, null);
        Device.settle();
        assertNull(Launcher.presenter.getLoginInfo());
        assertEquals("1013", tvSync("/syhd-login/gameSdkAction_appQrcodeQuery", "eventId", eventId).get("code").getAsString());

        shadowOf(phone).receiveResult(scanner, Activity.RESULT_OK, scanned);
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Launcher.presenter.getLoginInfo() != null;
            }
        });
        assertEquals("sync31", Launcher.presenter.getLoginInfo().getXyAccount());
        assertEquals("sync31", Accounts.accountForToken(Launcher.presenter.getLoginInfo().getAccessToken()));
        assertEquals("0", tvSync("/syhd-login/gameSdkAction_appQrcodeQuery", "eventId", eventId).get("code").getAsString());
        assertNull(Device.dialog(LoginTouchNewDialog.class));

        shadowOf(phone).receiveResult(scanner, Activity.RESULT_OK, scanned);
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().toString().startsWith("二维码已失效");
            }
        });
        assertEquals("二维码已失效，请在电视上刷新后重新扫码", ShadowToast.getTextOfLatestToast());

        // the sync help window opens at its first step
        SyncAccountWindow help = new SyncAccountWindow(phone);
        help.show();
        assertEquals("1.登录游戏", ((TextView) help.findViewById(R.id.tv_current_desc).findViewById(R.id.tv_top_bar_title)).getText().toString());
    }

    /** What the TV's QrViewManager asks the sync server, with one parameter. */
    private static JsonObject tvSync(String path, String name, String value) throws Exception {
        GameServer.Request tv = new GameServer.Request();
        tv.params.put(name, value);
        tv.params.put("info", "sealed");
        return new JsonParser().parse(GameServer.route(path).answer(tv)).getAsJsonObject();
    }
}
