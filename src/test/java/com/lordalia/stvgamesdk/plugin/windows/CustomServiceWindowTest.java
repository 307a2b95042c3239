/*
 * Checks the user centre's customer-service entry and the hidden log window behind it. Config
 * parameters supply the group number and the QR image address, and online parameters open the
 * float box and help entries. A registered, certified account then logs in before the float button
 * opens the user centre. The test counts taps on the QR image so that LogWindow opens on the
 * tenth. It then uses 注销 to log out and watches the stub's token table until the stored token no
 * longer maps to the account.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.PluginRoutes;
import stubs.server.RealNameRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class CustomServiceWindowTest {

    /**
     * With the game's customer-service QQ group configured, the user centre's "客服QQ" shows its
     * number and QR code; ten taps on the QR code open the log window, nine do not. In the host app
     * the log window's 注销 goes through the host SDK (SdkHelper.exit(1)): the server forgets the
     * account's token and the login chooser shows again.
     */
    @Test
    public void customerServiceShowsTheGroupAndTenTapsOpenTheLog() throws Exception {
        PluginRoutes.setConfigParam("customQq", "618033");
        PluginRoutes.setConfigParam("customQqQr", "https://qm.qq.example/group?k=618033");
        PluginRoutes.ONLINE_PARAMS.add("mainConfig", new JsonParser().parse("{"
                + "\"floatBox\":{\"status\":\"open\",\"sort\":0,\"allowChannels\":[\"all\"],\"ignoreChannels\":[],\"devicePlatform\":[\"all\"],\"systemPlatform\":[\"all\"]},"
                + "\"help\":{\"status\":\"open\",\"sort\":1,\"allowChannels\":[\"all\"],\"ignoreChannels\":[],\"devicePlatform\":[\"all\"],\"systemPlatform\":[\"all\"]}}"));
        Accounts.register("service01", Util.md5("secret01"));
        RealNameRoutes.certify("service01", "张三", "110101199003074514");
        LoginAccountPresenterTest.logIn("service01", "secret01");
        UserCenterDialogTest.tapFloatButton();
        Device.tap("客服QQ");

        CustomServiceWindow service = Device.waitForDialog(CustomServiceWindow.class);
        assertNotNull(service);
        Device.show("custom-service");
        // The label is the configured value "618033" after a fixed prefix.
        assertEquals("QQ群: 618033", ((TextView) service.findViewById(R.id.tv_qq_number)).getText().toString());
        ImageView qr = (ImageView) service.findViewById(R.id.iv_qr_pic);
        assertNotNull("the group's QR code", qr.getDrawable());
        // Nine taps are checked first, one short of the threshold, so the tenth tap is shown to be
        // the one that opens the window.
        for (int i = 0; i < 9; i++) {
            Device.tap(qr);
        }
        assertNull(Device.dialog(LogWindow.class));
        Device.tap(qr);
        assertNotNull("the tenth tap opens the log window", Device.dialog(LogWindow.class));

        // The token is read before logging out, because this local copy is what gets looked up in
        // the stub afterwards.
        final String token = InitInfo.getUserTk(Device.app());
        assertEquals("service01", Accounts.accountForToken(token));
        Device.tap("注销");
        // The stub forgets the token only after the logout's server call, so the test waits for
        // that before checking the window and the chooser.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Accounts.accountForToken(token) == null;
            }
        });
        assertNull(Accounts.accountForToken(token));
        assertNull(Device.dialog(LogWindow.class));
        // After the logout the login chooser has to appear again.
        assertNotNull(Device.waitForDialog(LoginTouchNewDialog.class));
    }
}
