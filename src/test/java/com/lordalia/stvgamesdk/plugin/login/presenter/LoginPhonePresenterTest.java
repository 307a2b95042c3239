/*
 * Tests the landscape phone login and supplies steps that other tests reuse: opening the phone
 * dialog from the chooser, asking for an SMS code and reading it from the stub phone routes,
 * entering a code with the agreement ticked, and asking the game-side YTSSDK for the login. The
 * test first tries a malformed number, then a wrong code, so the dialog must stay open until the
 * real code is used, and only then does the game ask for the login.
 */
package com.lordalia.stvgamesdk.plugin.login.presenter;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.login.LoginByPhoneDialog;
import com.lordalia.ysdk.api.ResultCallback;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.device.Device;
import stubs.server.PhoneRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LoginPhonePresenterTest {

    /** The game asks for the login (YTSSDK.login), and gets what the plugin answers. */
    public static List<Bundle> gameLogin() {
        // Collects each bundle passed to onSuccess; it is final so the anonymous callback can add
        // to it.
        final List<Bundle> logins = new ArrayList<>();
        YTSSDK.getInstance().login(new ResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                logins.add(bundle);
            }

            // Failures add nothing, so only a successful answer meets the condition below.
            @Override
            public void onFailure(int code, String message) {
            }
        });
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !logins.isEmpty();
            }
        });
        return logins;
    }

    /** From the chooser the started program shows: the phone login window. */
    public static LoginByPhoneDialog openPhoneLogin() throws Exception {
        Device.startHost();
        Device.tap("手机号");
        return Device.waitForDialog(LoginByPhoneDialog.class);
    }

    /** Asks for a code for the phone and reads it as the SMS brings it. */
    public static String askCode(LoginByPhoneDialog dialog, final String phone) {
        Device.type((EditText) dialog.findViewById(R.id.et_phone_number), phone);
        Device.tap("获取验证码");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return PhoneRoutes.smsCode(phone) != null;
            }
        });
        return PhoneRoutes.smsCode(phone);
    }

    public static void logIn(LoginByPhoneDialog dialog, String code) {
        Device.type((EditText) dialog.findViewById(R.id.et_verify_code), code);
        // The box is tapped only while unchecked, because a tap toggles it; the test calls logIn
        // twice, and the second call must not clear the agreement.
        if (!((CheckBox) dialog.findViewById(R.id.cb_agree_agreement)).isChecked()) {
            Device.tap(dialog.findViewById(R.id.cb_agree_agreement));
        }
        Device.tap(dialog.findViewById(R.id.btu_login_phone));
    }

    /**
     * From the chooser: a malformed number is stopped before any code is sent, a wrong code shows the
     * server's message, the code of the SMS logs the phone in and the game gets the login.
     */
    @Test
    public void smsCodeLogsThePhoneInAndTheGameGetsTheLogin() throws Exception {
        final LoginByPhoneDialog dialog = openPhoneLogin();

        // This number is refused on the device: the toast is already there right after the tap and
        // no code is recorded for it, so the check runs before any request.
        Device.type((EditText) dialog.findViewById(R.id.et_phone_number), "12812345678");
        Device.tap("获取验证码");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(PhoneRoutes.smsCode("12812345678"));

        String code = askCode(dialog, "13812345678");
        // Once a code is sent, the button text turns into a countdown ending in s后重新获取 and the
        // button is disabled.
        final TextView countDown = (TextView) dialog.findViewById(R.id.tv_login_get_verify_code);
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return countDown.getText().toString().endsWith("s后重新获取");
            }
        }));
        assertFalse(countDown.isEnabled());

        // Any code other than the real one serves as the wrong code; 111111 is used only when the
        // real code happens to be 000000.
        logIn(dialog, code.equals("000000") ? "111111" : "000000");
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertTrue(dialog.isShowing());

        logIn(dialog, code);
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !dialog.isShowing();
            }
        }));
        List<Bundle> logins = gameLogin();
        // Exactly one bundle means the game got a single answer; the token must equal the one
        // InitInfo stored for the app.
        assertEquals(1, logins.size());
        assertEquals(2, logins.get(0).getInt("loginType"));
        assertEquals("xy13812345678", logins.get(0).getString("userName"));
        assertEquals(InitInfo.getUserTk(Device.app()), logins.get(0).getString("accessToken"));
    }
}
