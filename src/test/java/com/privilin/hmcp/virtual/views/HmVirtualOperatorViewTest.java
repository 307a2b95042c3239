package com.privilin.hmcp.virtual.views;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lordalia.MainActivity;
import com.lordalia.presenter.HomePresenterTest;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.hmcp.virtual.dialogs.EnsureDialog;
import com.privilin.hmcp.virtual.dialogs.HmAddKeyboardDialog;
import com.privilin.hmcp.virtual.dialogs.HmAddXboxDialog;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HmVirtualOperatorViewTest {

    /**
     * While a cloud game plays, the SDK opens its key editor over the stream: the player adds the
     * W key from the keyboard page and saves, and the SDK gets the new key and the save. In the
     * gamepad editor the player adds the left stick, which the SDK places in the middle of the
     * stream; tapping it there selects it in the editor, whose delete control removes it.
     */
    @Test
    public void playerAddsKeysSavesAndDeletesATappedOne() throws Exception {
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

        KeyEditor.EDITS.clear();
        KeyEditor.open(activity.getHmcpVideo(), 2);
        Device.settle();
        Device.tap("添加按键");
        Device.waitForDialog(HmAddXboxDialog.class);
        Device.tap("左摇杆");
        assertEquals(Arrays.asList("onAdd 4 LRocker:1"), KeyEditor.EDITS);
        assertNull(Device.find("删除"));

        View screen = activity.getWindow().getDecorView();
        tap(screen, screen.getWidth() / 2f, screen.getHeight() / 2f);
        assertNull(Device.find("点击按键可调整大小、名称或删除，拖动可移动位置"));
        Device.tap("删除");
        Device.waitForDialog(EnsureDialog.class);
        assertNotNull(Device.find("确定删除此按钮吗？"));
        Device.tap("确定");
        assertEquals(Arrays.asList("onAdd 4 LRocker:1", "onDelete 4 LRocker:1"), KeyEditor.EDITS);
        assertNull(Device.find("删除"));

        tap(screen, screen.getWidth() / 2f, screen.getHeight() / 2f);
        assertNull(Device.find("删除"));
    }

    /** A finger's tap on the screen at x, y. */
    private static void tap(View screen, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        screen.dispatchTouchEvent(down);
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Device.settle();
    }
}
