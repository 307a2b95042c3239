package com.lordalia.stvgamesdk.plugin.login;

import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class LoginByWeChatDialogAppQrTest {

    /**
     * On the channel whose WeChat QR comes from WeChat's own service, the dialog asks the server for
     * the app's WeChat login values and hands them to WeChat; this machine cannot reach WeChat, so
     * the dialog offers its refresh instead of a login.
     */
    @Test
    public void appQrWithoutWeChatsServiceOffersRefresh() throws Exception {
        Device.meta("STV_CHANNEL", "tengxunjiwan");
        Device.beTv();
        Device.startHost();
        Device.waitForDialog(LoginTouchNewDialog.class);

        Device.tap("微信");
        final LoginByWeChatDialog dialog = Device.waitForDialog(LoginByWeChatDialog.class);
        final TextView error = (TextView) dialog.findViewById(R.id.tv_qr_error);
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return "网络异常，请手动刷新".contentEquals(error.getText());
            }
        }));
        assertTrue(dialog.isShowing());
        assertEquals(1f, dialog.findViewById(R.id.qr_box).getAlpha(), 0f);
    }
}
