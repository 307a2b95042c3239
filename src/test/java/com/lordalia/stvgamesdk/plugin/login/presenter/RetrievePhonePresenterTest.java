/*
 * Walks through the landscape password reset. An account with a bound phone is seeded in the stub
 * server; 忘记密码 on the account login dialog opens step 1, and the account leads to step 2, which
 * shows the masked phone. The SMS code and a new password then reset the password. A send that the
 * server refuses is staged first by swapping the sendMessage route and then restoring it. Both
 * steps close, leaving the login dialog open, where the new password logs in.
 */
package com.lordalia.stvgamesdk.plugin.login.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.login.RetrievePassWordStep1Dialog;
import com.lordalia.stvgamesdk.plugin.login.RetrievePasswordStep2Dialog;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.server.GameServer;
import stubs.server.PhoneRoutes;
import stubs.server.Accounts;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class RetrievePhonePresenterTest {

    /**
     * 星河账号, 忘记密码, the account, 下一步, 获取验证码, the code the phone received and a new password,
     * 确认修改: the steps close, and the new password logs in.
     */
    @Test
    public void retrievedPasswordLogsIn() throws Exception {
        Accounts.register("forgot2024", Util.md5("oldpass1"));
        Accounts.bindPhone("forgot2024", "13800001111");
        Device.startHost();
        Device.tap("星河账号");
        LoginByAccountDialog login = Device.waitForDialog(LoginByAccountDialog.class);
        Device.tap("忘记密码");
        RetrievePassWordStep1Dialog step1 = Device.waitForDialog(RetrievePassWordStep1Dialog.class);
        Device.type((EditText) step1.findViewById(R.id.et_retrieve_account), "forgot2024");
        Device.tap("下一步");
        RetrievePasswordStep2Dialog step2 = Device.waitForDialog(RetrievePasswordStep2Dialog.class);
        // The middle four digits are masked: 13800001111 becomes 138 + **** + 1111, that is
        // 138****1111.
        assertEquals("138****1111", ((TextView) step2.findViewById(R.id.tv_retrieve_phone)).getText().toString());

        // the server answers but sends no code: no countdown, the user may ask again
        final GameServer.Route send = GameServer.route("/game-center/login/sendMessage");
        // The stub answers ok with type 0 and a message, and the client is expected to report this
        // as 验证码获取失败.
        GameServer.route("/game-center/login/sendMessage", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                return GameServer.ok(new JsonParser().parse("{\"type\":0,\"message\":\"发送过于频繁\"}"));
            }
        });
        // Clearing toasts first makes any non-null latest toast the reply to this tap rather than
        // an earlier message.
        ShadowToast.reset();
        Device.tap("获取验证码");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("验证码获取失败", ShadowToast.getTextOfLatestToast());
        // Putting the saved handler back lets the next request record a real code in PhoneRoutes.
        GameServer.route("/game-center/login/sendMessage", send);

        Device.tap("获取验证码");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return PhoneRoutes.smsCode("13800001111") != null;
            }
        });
        Device.type((EditText) step2.findViewById(R.id.et_retrieve_verify_code), PhoneRoutes.smsCode("13800001111"));
        Device.type((EditText) step2.findViewById(R.id.et_retrieve_new_password), "newpass1");
        Device.tap("确认修改");
        // Step 1 closing signals that the reset has finished; step 2 is then expected to be gone
        // as well.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.dialog(RetrievePassWordStep1Dialog.class) == null;
            }
        });
        assertEquals("密码重置成功,请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(Device.dialog(RetrievePasswordStep2Dialog.class));
        assertNull(Device.dialog(RetrievePassWordStep1Dialog.class));

        // The login dialog opened at the start is still showing, so that same instance gets the
        // new password.
        Device.type((EditText) login.findViewById(R.id.et_y_account_number), "forgot2024");
        Device.type((EditText) login.findViewById(R.id.et_y_account_password), "newpass1");
        Device.tap("登录");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Launcher.presenter.getLoginInfo() != null;
            }
        });
        assertEquals("forgot2024", Launcher.presenter.getLoginInfo().getXyAccount());
    }
}
