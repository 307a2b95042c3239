package com.lordalia.stvgamesdk.plugin.windows;

import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class BindPhoneTipsPromptTest {

    /**
     * After a login whose account has no phone (the user-info check UserLogin.getServerInfo(false)),
     * the player is prompted to bind one; "去绑定" opens the first bind.
     */
    @Test
    public void accountWithoutPhoneIsPromptedToBindOne() throws Exception {
        Visitors.login();
        Device.tap("继续游戏");

        Launcher.getInstance().getUserLogin().getServerInfo(false);

        BindPhoneTipsDialog tips = Device.waitForDialog(BindPhoneTipsDialog.class);
        assertNotNull(tips);
        assertNotNull(Device.find("您的账号还未绑定手机号，绑定后可用手机号登录和找回密码，账号更安全"));
        Device.tap("去绑定");
        UserReBindDialog bind = Device.waitForDialog(UserReBindDialog.class);
        assertNotNull(bind);
        assertFalse(tips.isShowing());
        assertEquals("确定", ((TextView) bind.findViewById(R.id.bt_bind)).getText().toString());
    }
}
