package com.lordalia.stvgamesdk.plugin.login.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginByAccountDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAccountPresenterTest {

    @Test
    public void emptyAccountOrPasswordIsRefusedWithTheCodesMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginByAccountDialog dialog = new LoginByAccountDialog(activity, null);
        dialog.show();

        dialog.findViewById(R.id.btu_login_y_account).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_y_account_number)).setText("player01");
        dialog.findViewById(R.id.btu_login_y_account).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
