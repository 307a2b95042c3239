package com.privilin.hmcp.virtual.views;

import com.lordalia.MainActivity;
import com.lordalia.presenter.HomePresenterTest;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.hmcp.virtual.dialogs.EnsureDialog;
import com.privilin.hmcp.virtual.dialogs.HmAddKeyboardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubs.device.Device;
import stubs.hmcp.KeyEditor;
import stubs.server.RealNameRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HmVirtualOperatorViewTest {

    /**
     * While a cloud game plays, the SDK opens its key editor over the stream: the player adds the
     * W key from the keyboard page and saves, and the SDK gets the new key and the save.
     */
    @Test
    public void playerAddsAKeyAndSavesTheLayout() throws Exception {
        RealNameRoutes.certify("cloud25", "张三", "110101199003074514");
        MainActivity activity = HomePresenterTest.playCloudGame("cloud25", null);
        HmVirtualOperatorView editor = KeyEditor.open(activity.getHmcpVideo(), 1);
        Device.settle();

        Device.tap("添加按键");
        HmAddKeyboardDialog keys = Device.waitForDialog(HmAddKeyboardDialog.class);
        Device.tap("W");
        assertFalse(keys.isShowing());

        Device.tap("保存");
        Device.waitForDialog(EnsureDialog.class);
        Device.tap("确定");
        assertEquals(Arrays.asList("onAdd 1 W:87", "onSave"), KeyEditor.EDITS);
        assertNull(editor.getParent());
        assertFalse(HmVirtualDeviceManager.editMode);
    }
}
