package com.lordalia.stvgamesdk.plugin.addication;

import android.view.KeyEvent;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.windows.CertificationConfirmDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.RealNameRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Real-name certification after login on the host's stream screen: the server's switch and the
 * account's state decide, and an uncertified account is stopped until it certifies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AddictionDialogTest {

    @Test
    public void anUncertifiedLoginIsStoppedUntilTheUserCertifies() throws Exception {
        String account = "xy18001";
        Device.startHost();
        login(account);

        AddictionDialog addiction = Device.waitForDialog(AddictionDialog.class);
        assertNotNull(addiction);
        assertNotNull(Device.find("退出游戏"));
        // the Menu key on the stopped login opens the user centre, as it does in the game
        Device.press(KeyEvent.KEYCODE_MENU);
        Device.waitForDialog(UserCenterDialog.class).dismiss();
        Device.tap("去认证");
        CertificationDialog form = Device.waitForDialog(CertificationDialog.class);
        assertNotNull(form);

        CertificationConfirmDialog confirm = fill("李四", "110101199003074513");
        assertNotNull(Device.find("成年人"));
        Device.tap("确定");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("身份证号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isShowing());
        assertTrue(form.isShowing());
        assertFalse(RealNameRoutes.isCertified(account));

        fill("李四", "110101199003074514");
        Device.tap("确定");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !RealNameRoutes.reports("xy18001").isEmpty();
            }
        });

        assertTrue(RealNameRoutes.isCertified(account));
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertNull(Device.dialog(CertificationDialog.class));
        assertNull(Device.dialog(AddictionDialog.class));
        assertTrue(CertificationHelper.getInstance().getRealNameAuthentication());
        // certified, the play time is reported from now on: first the login
        assertEquals(Arrays.asList("1"), RealNameRoutes.reports(account));
    }

    /** Certifies in the form "去认证" opens from the AddictionDialog shown after login. */
    public static void certify(String name, String idCard) {
        Device.waitForDialog(AddictionDialog.class);
        Device.tap("去认证");
        fill(name, idCard);
        Device.tap("确定");
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.dialog(CertificationDialog.class) == null;
            }
        });
    }

    /** Fills the showing certification form and sends it on to the confirmation, which is returned. */
    public static CertificationConfirmDialog fill(String name, String idCard) {
        Device.type((EditText) Device.find(R.id.et_real_name), name);
        Device.type((EditText) Device.find(R.id.et_id_card), idCard);
        Device.tap("确定");
        return Device.waitForDialog(CertificationConfirmDialog.class);
    }

    /** The login chooser's own login path with a login the server issued for the account. */
    public static String login(String account) {
        LoginTouchNewDialog chooser = Device.waitForDialog(LoginTouchNewDialog.class);
        String token = Accounts.issueToken(account);
        LoginResult login = GsonUtil.parseJsonToBean("{\"xyAccount\":\"" + account + "\",\"gameAccount\":\"g" + account
                + "\",\"gameNickName\":\"玩家\",\"userTk\":\"" + token + "\",\"loginType\":0}", LoginResult.class);
        ReflectionHelpers.callInstanceMethod(chooser, "doLogin", ReflectionHelpers.ClassParameter.from(LoginResult.class, login));
        Device.settle();
        return token;
    }
}
