/*
 * Runs the phone-sync flow of the user centre in Robolectric against stubbed server routes. Online
 * parameters switch on the phone guide with its QR code and the float box. An account is then
 * registered and logged in, and the float button opens the user centre. The test waits for the QR
 * panel to be visible with its image set and reads the sync event the stub holds for the account.
 * It then simulates the phone's scan and checks the end dialog, the toast, the cleared stored
 * token and the removed float button.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.NoOperationEndDialog;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.NoticeRoutes;
import stubs.server.PluginRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class H5CloudCenterViewTest {

    /**
     * With the phone guide open, the user centre slides in the phone QR code for the logged-in
     * account's sync event. Once the phone has scanned it, the account moves to the phone: the
     * end screen shows, the float button goes and the login here is cleared.
     */
    @Test
    public void syncQrCodeHandsTheAccountToThePhone() throws Exception {
        // Both online parameters are added before the login below. guide2Phone with isOpen and
        // showQr true is what the QR panel wait depends on, and floatBox gives the button that
        // opens the centre.
        PluginRoutes.ONLINE_PARAMS.add("guide2Phone", new JsonParser().parse(
                "{\"isOpen\":true,\"showQr\":true,\"qrUrl\":\"https://m.gamehost.example/download\"}"));
        PluginRoutes.ONLINE_PARAMS.add("mainConfig", new JsonParser().parse("{"
                + "\"floatBox\":{\"status\":\"open\",\"sort\":0,\"allowChannels\":[\"all\"],\"ignoreChannels\":[],\"devicePlatform\":[\"all\"],\"systemPlatform\":[\"all\"]}}"));
        // The stub stores the MD5 digest of the password, while logIn receives the plain text
        // "secret01".
        Accounts.register("sync01", Util.md5("secret01"));
        LoginAccountPresenterTest.logIn("sync01", "secret01");
        UserCenterDialog centre = UserCenterDialogTest.tapFloatButton();

        final View qrPanel = centre.findViewById(R.id.h5_cloud_qr_view);
        // The panel must be visible and its ImageView must also hold a drawable. Visibility alone
        // would not show that the QR image had been set.
        assertTrue("the phone QR code slides in", Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return qrPanel.getVisibility() == View.VISIBLE
                        && ((ImageView) qrPanel.findViewById(R.id.iv_qr)).getDrawable() != null;
            }
        }));
        Device.show("sync-qr");
        final String eventId = NoticeRoutes.syncEvent("sync01");
        assertNotNull("a sync event for the account", eventId);
        // No end dialog may exist before the scan, so the one awaited below can only follow from
        // scanSync.
        assertNull(Device.dialog(NoOperationEndDialog.class));

        NoticeRoutes.scanSync(eventId);
        assertTrue("the account moves to the phone", Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.dialog(NoOperationEndDialog.class) != null;
            }
        }));
        assertEquals("账号已同步到手机", ShadowToast.getTextOfLatestToast());
        // An empty stored user token means the local login was cleared once the account moved to
        // the phone.
        assertEquals("", InitInfo.getUserTk(Device.app()));
        assertNull("the float button goes", Device.find(R.id.btn_menu));
    }
}
