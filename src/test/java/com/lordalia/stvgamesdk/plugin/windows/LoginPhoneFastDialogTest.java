package com.lordalia.stvgamesdk.plugin.windows;

import android.os.Bundle;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginPhonePresenterTest;
import com.lordalia.ysdk.api.ResultCallback;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.device.Device;
import stubs.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LoginPhoneFastDialogTest {

    /**
     * A phone logged in by SMS (its token returned); the game asks for the login again into logins,
     * the player switches account and picks the phone: the fast re-login window shows.
     */
    public static String openFastLogin(final List<Bundle> logins) throws Exception {
        LoginByPhoneDialog phoneLogin = LoginPhonePresenterTest.openPhoneLogin();
        LoginPhonePresenterTest.logIn(phoneLogin, LoginPhonePresenterTest.askCode(phoneLogin, "13812345678"));
        String token = LoginPhonePresenterTest.gameLogin().get(0).getString("accessToken");
        YTSSDK.getInstance().login(new ResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                logins.add(bundle);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        Device.tap("切换账号");
        Device.tap("手机号");
        Device.waitForDialog(LoginPhoneFastDialog.class);
        return token;
    }

    /**
     * The saved number logs in again with its token (AUTO_LOGIN), no code asked; while the server
     * refuses the token, the user is told so and may tap it again.
     */
    @Test
    public void savedPhoneLogsInAgainWithoutCode() throws Exception {
        final List<Bundle> logins = new ArrayList<>();
        String token = openFastLogin(logins);
        LoginPhoneFastDialog fast = Device.dialog(LoginPhoneFastDialog.class);
        assertEquals("13812345678", ((TextView) fast.findViewById(R.id.login_phone_last_account)
                .findViewById(R.id.tv_phone_number)).getText().toString());

        String account = Accounts.TOKENS.remove(token);
        Device.tap("13812345678");
        assertTrue(Visitors.toast("登录失败，请重试"));
        assertTrue(fast.isShowing());

        Accounts.TOKENS.put(token, account);
        Device.tap("13812345678");
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !logins.isEmpty();
            }
        }));
        assertEquals(2, logins.get(0).getInt("loginType"));
        assertEquals("xy13812345678", logins.get(0).getString("userName"));
        assertEquals(token, logins.get(0).getString("accessToken"));
        assertFalse(fast.isShowing());
    }
}
