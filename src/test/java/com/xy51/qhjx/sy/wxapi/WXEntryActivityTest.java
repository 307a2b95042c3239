package com.xy51.qhjx.sy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.server.ThirdLoginRoutes;

import static com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialogTest.gameLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class WXEntryActivityTest {

    /**
     * WeChat's part, as the WeChat app does after its user confirmed the app's login: it starts the
     * app's entry activity with the authorisation's response and code.
     */
    private static Intent weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "plugin_wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = Device.app().getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(Device.app(), args);
        return shadowOf(Device.app()).getNextStartedActivity();
    }

    /**
     * A phone login through the WeChat app: WeChat hands the entry activity the code, the plugin
     * logs in with it, the login chooser closes and the game gets the WeChat user's account. A code
     * the server refuses leaves the chooser up with the code's own message.
     */
    @Test
    public void weChatsLoginCodeLogsTheGameIn() throws Exception {
        Device.startHost();
        LoginTouchNewDialog chooser = Device.waitForDialog(LoginTouchNewDialog.class);

        Device.start(weChatAnswers("wx-never-issued"));
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return "微信登录失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertTrue(chooser.isShowing());

        Intent answer = weChatAnswers(ThirdLoginRoutes.weChatCode("xiaohong"));
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Activity entry = Device.start(answer);
        assertTrue(entry.isFinishing());

        Bundle login = gameLogin();
        assertEquals(1, login.getInt("loginType"));
        assertTrue(login.getString("userName").startsWith("xy"));
        assertFalse(chooser.isShowing());
    }
}
