/*
 * Walks a host app on a landscape phone through its login chooser, the phone, scan and account
 * login dialogs, registration, the real-name check and the user centre. Every step is driven only
 * by touch events sent to window roots. Each control goes through reach, which swipes its
 * enclosing ScrollView until seen passes and, for text fields, checks contrast on a rendered
 * window. touch then reaches the control, finds the topmost shown window under its centre and
 * sends a down and an up there. Native graphics mode gives readable real pixels to sample.
 */
package com.lordalia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.login.RegisterDialog;
import com.lordalia.stvgamesdk.plugin.minemoudle.UserMineDialog;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.v.dialog.CompleteUserInfoDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationConfirmDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;
import stubs.server.Accounts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ways in from the start on a phone of 360 by 740 dp (the launcher stands in landscape): each
 * control a screen offers is more than 0 px, wholly on the screen with its text (after a swipe where
 * its panel scrolls), a field's text apart from the colour behind it, and does its part when a finger
 * touches its middle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w740dp-h360dp-land-xhdpi")
public class PhoneWalkTest {

    @Test
    public void everyWayInFromTheStartIsReachedByTouch() throws Exception {
        // The account exists on the stub server before the host starts, so the typed login later
        // has an account to match.
        Accounts.register("player01", Util.md5("secret01"));
        Activity host = Device.startHost();
        LoginTouchNewDialog chooser = Device.waitForDialog(LoginTouchNewDialog.class);
        assertNotNull(chooser);
        // Touching the sync entry must start an activity for result. Only the request is checked,
        // and the walk then continues from the chooser.
        touch(Device.waitForText("同步账号"));
        assertNotNull(shadowOf(host).getNextStartedActivityForResult());

        touch(Device.find("手机号"));
        LoginByPhoneDialog phone = Device.waitForDialog(LoginByPhoneDialog.class);
        // Every control of the phone login must be reachable. Then back must close this dialog and
        // leave the chooser showing.
        reach(phone.findViewById(R.id.et_phone_number), phone.findViewById(R.id.tv_login_get_verify_code),
                phone.findViewById(R.id.cb_agree_agreement), phone.findViewById(R.id.tv_user_agreement),
                phone.findViewById(R.id.tv_privacy), phone.findViewById(R.id.btu_login_phone));
        touch(phone.findViewById(R.id.iv_top_bar_back));
        assertTrue(!phone.isShowing() && chooser.isShowing());

        // The scan login dialog is checked the same way: its QR image and agreement controls must
        // be reachable before going back.
        touch(Device.find("微信"));
        LoginByWeChatDialog weChat = Device.waitForDialog(LoginByWeChatDialog.class);
        reach(weChat.findViewById(R.id.iv_qr_pic), weChat.findViewById(R.id.cb_agree_agreement),
                weChat.findViewById(R.id.tv_user_agreement), weChat.findViewById(R.id.tv_privacy));
        touch(weChat.findViewById(R.id.iv_top_bar_back));

        touch(Device.find("星河账号"));
        LoginByAccountDialog account = Device.waitForDialog(LoginByAccountDialog.class);
        reach(account.findViewById(R.id.et_y_account_number), account.findViewById(R.id.et_y_account_password),
                account.findViewById(R.id.tv_y_account_forget_password));
        // Register is opened from the account dialog, and its own login link below leads back to
        // the account dialog.
        touch(account.findViewById(R.id.tv_y_account_register));
        RegisterDialog register = Device.waitForDialog(RegisterDialog.class);
        reach(register.findViewById(R.id.et_register_y_account), register.findViewById(R.id.et_register_y_account_password),
                register.findViewById(R.id.et_register_y_account_password_again), register.findViewById(R.id.cb_agree_agreement),
                register.findViewById(R.id.tv_privacy), register.findViewById(R.id.btu_register_y_account));
        touch(register.findViewById(R.id.tv_y_account_login));
        // reach returns its last argument, so each field is proven on screen before text is typed
        // into it.
        Device.type((EditText) reach(account.findViewById(R.id.et_y_account_number)), "player01");
        Device.type((EditText) reach(account.findViewById(R.id.et_y_account_password)), "secret01");
        // The login is expected to bring up AddictionDialog, whose certification button opens the
        // real-name form checked next.
        touch(account.findViewById(R.id.btu_login_y_account));

        touch(Device.waitForDialog(AddictionDialog.class).findViewById(R.id.btu_certification));
        CertificationDialog form = Device.waitForDialog(CertificationDialog.class);
        Device.type((EditText) reach(form.findViewById(R.id.et_real_name)), "张三");
        Device.type((EditText) reach(form.findViewById(R.id.et_id_card)), "110101199003074514");
        touch(form.findViewById(R.id.btn_ok));
        // The confirmation dialog's OK ends the real-name step, after which the in-game menu
        // button must be touchable.
        touch(Device.waitForDialog(CertificationConfirmDialog.class).findViewById(R.id.btn_ok));

        touch(Device.find(R.id.btn_menu));
        UserCenterDialog userCenter = Device.waitForDialog(UserCenterDialog.class);
        // Settling first gives the centre's rows a chance to lay out before they are looked up by
        // their text.
        Device.settle();
        // These rows are only reached, not touched; the profile row below is the one that leads
        // on.
        for (String row : new String[]{"钱包", "每日任务", "游戏礼包", "更多"}) {
            reach(Device.waitForText(row));
        }
        touch(userCenter.findViewById(R.id.rl_userinfo));
        Device.waitForDialog(UserMineDialog.class);
        touch(Device.waitForText("完善信息"));
        CompleteUserInfoDialog info = Device.waitForDialog(CompleteUserInfoDialog.class);
        // The last dialog's fields and buttons are only reached, so nothing is submitted.
        reach(info.findViewById(R.id.et_nickName), info.findViewById(R.id.rl_city_layout), info.findViewById(R.id.rl_birthday_layout),
                info.findViewById(R.id.et_school), info.findViewById(R.id.btu_submit), info.findViewById(R.id.btu_cancel));
    }

    /**
     * Brings each control into view as a user does, swiping up the panel that scrolls it, and fails
     * unless it stands wholly on its window, more than 0 px, with room for all its text and, in a
     * field, text that stands apart from what is behind it.
     */
    private static View reach(View... controls) {
        // Callers pass at least one control, and the last one is returned.
        for (View control : controls) {
            assertNotNull(control);
            // Swipes only while the control is not wholly seen and has a ScrollView ancestor, at
            // most 10 times. A control outside any scroll panel gets no swipe and must already be
            // seen.
            for (int swipe = 0; swipe < 10 && !seen(control) && scrollOf(control) != null; swipe++) {
                drag(scrollOf(control), control);
            }
            assertTrue(name(control) + " is not wholly on the screen", seen(control));
            // Contrast is checked only for EditText; any other view passes this assertion.
            assertTrue(name(control) + "'s text has the colour behind it", !(control instanceof EditText) || readable((EditText) control));
        }
        return controls[controls.length - 1];
    }

    /** Drags a finger over the scrolling panel just far enough to bring the control into it. */
    private static void drag(ScrollView panel, View control) {
        Rect box = new Rect();
        // The panel's bounds and the control's location are both in window coordinates, so they
        // compare directly.
        panel.getGlobalVisibleRect(box);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        int bottom = at[1] + control.getHeight();
        // A positive value is how far the control sticks out below the panel, and a negative one
        // means it sits above. For example, a panel spanning 100..500 and a control at 560 with
        // height 60 give 620 - 500 = 120.
        int distance = bottom > box.bottom ? bottom - box.bottom : at[1] - box.top;
        // Clamped to 4/5 of the panel height either way so the stroke, centred on the panel, stays
        // inside it. A 400 px panel allows at most ±320.
        distance = Math.max(-box.height() * 4 / 5, Math.min(box.height() * 4 / 5, distance));
        // Adds twice the touch slop in the same direction, because the first slop of movement is
        // used up before a ScrollView starts to scroll. A zero distance stays zero.
        distance += Integer.signum(distance) * 2 * ViewConfiguration.get(panel.getContext()).getScaledTouchSlop();
        float x = box.centerX();
        // The finger starts half the distance below the centre and ends half above it, so it
        // travels exactly the distance. With 120, it moves from centre+60 to centre-60, upward,
        // and the content scrolls up.
        float from = box.centerY() + distance / 2f;
        long down = SystemClock.uptimeMillis();
        View root = panel.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves 20 ms apart make a steady drag. The up event comes at 1000 ms at the last
        // move's position, which keeps the release velocity low.
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, from - distance * step / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, x, from - distance, 0));
        // the screen's frames run the panel's scroll (and spring-back at its end) to its end
        for (int frame = 0; frame < 20; frame++) {
            Device.settle();
            // Each round settles the looper and then steps the panel's scroller, so the scroll
            // position advances even between frames.
            panel.computeScroll();
        }
    }

    /**
     * Reaches the control and touches its middle: a finger down and up on the topmost window there,
     * which must be the control's own.
     */
    private static void touch(View control) {
        // Reaching first means the position read below is where a user would touch after
        // scrolling.
        reach(control);
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        // Centre of the control in screen coordinates; for example, a 200×80 view at (100, 300)
        // gives (200, 340).
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        View root = null;
        // Later roots overwrite earlier ones, so the last shown window that contains the point
        // wins. This treats the roots list as ordered from bottom to top.
        for (View window : Device.roots()) {
            window.getLocationOnScreen(at);
            if (window.isShown() && new Rect(at[0], at[1], at[0] + window.getWidth(), at[1] + window.getHeight()).contains((int) x, (int) y)) {
                root = window;
            }
        }
        // Fails when the point falls in another window, or in none, because root then stays null.
        assertSame(name(control) + " is under another window", control.getRootView(), root);
        root.getLocationOnScreen(at);
        // Converts to the root's own coordinates, which are the ones dispatchTouchEvent expects.
        x -= at[0];
        y -= at[1];
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 80 ms after the down at the same spot, well under the long-press timeout,
        // so it counts as a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0));
        // Two settles give work posted by the click, and anything that work posts in turn, a
        // chance to run.
        Device.settle();
        Device.settle();
    }

    private static boolean seen(View control) {
        Rect seen = new Rect();
        // Any clipping fails: the visible rectangle must be as large as the view in both
        // directions. For example, a 100 px tall view with 90 px visible is not seen.
        if (!control.isShown() || control.getWidth() == 0 || control.getHeight() == 0 || !control.getGlobalVisibleRect(seen)
                || seen.width() < control.getWidth() || seen.height() < control.getHeight()) {
            return false;
        }
        // Non-empty text must also fit vertically, meaning the laid-out text height may not exceed
        // the height inside the padding. A missing layout counts as not fitting.
        if (control instanceof TextView && ((TextView) control).getText().length() > 0) {
            TextView text = (TextView) control;
            Layout layout = text.getLayout();
            return layout != null && layout.getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom();
        }
        return true;
    }

    /** Whether a field's text colour stands apart from the screen beside the text: its window drawn, one pixel compared. */
    private static boolean readable(EditText field) {
        View root = field.getRootView();
        // Draws the whole window into an ARGB bitmap so an actual pixel can be compared.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        field.getLocationInWindow(at);
        // Samples one pixel at mid height, 4 px left of where the text starts, clamped to the
        // field's left edge. With 12 px padding it reads x+8; with 2 px it reads x+0.
        int behind = screen.getPixel(at[0] + Math.max(0, field.getTotalPaddingLeft() - 4), at[1] + field.getHeight() / 2);
        // Brightness values range over 0..255 and must differ by more than 96. For example, grey
        // 128 on white 255 differs by 127 and passes, while 200 on 255 differs by 55 and fails.
        return Math.abs(brightness(behind) - brightness(field.getCurrentTextColor())) > 96;
    }

    private static int brightness(int colour) {
        // Integer weighted brightness: pure green 0x00FF00 gives 255*587/1000 = 149.
        return (Color.red(colour) * 299 + Color.green(colour) * 587 + Color.blue(colour) * 114) / 1000;
    }

    private static ScrollView scrollOf(View control) {
        // Walks parents while they are Views. HorizontalScrollView is not a ScrollView subclass,
        // so a control only inside a horizontal panel gives null and is never swiped.
        for (Object parent = control.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof ScrollView) {
                return (ScrollView) parent;
            }
        }
        return null;
    }

    private static String name(View control) {
        // Resource ids are positive and View.NO_ID is -1, so views without an id fall back to
        // their toString.
        return control.getId() > 0 ? control.getResources().getResourceEntryName(control.getId()) : String.valueOf(control);
    }
}
