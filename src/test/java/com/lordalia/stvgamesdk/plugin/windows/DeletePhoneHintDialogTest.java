/*
 * Checks deleting the saved phone from the fast re-login window. openFastLogin with an empty
 * bundle list opens LoginPhoneFastDialog, and the menu key offers 删除. Confirming
 * DeletePhoneHintDialog must close it, keep the fast window showing, hide its last-account view
 * and leave an empty stored user token.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import stubs.device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class DeletePhoneHintDialogTest {

    /** MENU, 删除, 确定: the saved number leaves the fast re-login window and its token is dropped. */
    @Test
    public void deletingTheSavedPhoneAfterConfirmation() throws Exception {
        LoginPhoneFastDialogTest.openFastLogin(new ArrayList<Bundle>());
        LoginPhoneFastDialog fast = Device.dialog(LoginPhoneFastDialog.class);

        Device.press(KeyEvent.KEYCODE_MENU);
        Device.tap("删除");
        assertNotNull(Device.waitForDialog(DeletePhoneHintDialog.class));
        assertNotNull(Device.find("确定删除此手机号吗？"));
        Device.tap("确定");

        // This is checked without waiting, so the confirm has to close the hint dialog within the
        // tap itself.
        assertNull(Device.dialog(DeletePhoneHintDialog.class));
        assertTrue(fast.isShowing());
        // GONE rather than INVISIBLE, so the removed number's view no longer takes up space in the
        // window.
        assertEquals(View.GONE, fast.findViewById(R.id.login_phone_last_account).getVisibility());
        // An empty token means the saved login went together with the number.
        assertEquals("", InitInfo.getUserTk(Device.app()));
    }
}
