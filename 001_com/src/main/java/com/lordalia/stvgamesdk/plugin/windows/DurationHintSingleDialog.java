/*
 * Shows a full-screen, non-cancelable hint dialog with a message, up to two buttons and a QR code
 * area, and listens for VIP charge results for as long as it lives. initView binds the views from
 * the root it receives, so the setters that touch views only take effect after that. Clicks are
 * wired in onStart and forwarded to listeners the caller sets. The QR view runs between show and
 * dismiss. The charge listener registered in the constructor is removed in dismiss.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QrCodeLayout;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.StreamDialogHelper;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

public class DurationHintSingleDialog extends BaseDialog implements CloudVipManager.OnVipChargeListener {

    private TextView hintPlayer;
    private Button btn_left;
    private Button btn_right;
    private PercentLinearLayout ll_root;
    private QrCodeLayout qrDownload;
    private Activity mContext;
    /**
     * When true, pressing back also asks the launcher to show its exit prompt; false by default.
     */
    private boolean backPressQuit = false;
    /**
     * Caller-supplied handlers. The button listeners installed in onStart read these fields at
     * click time, so they can be set or replaced even after the dialog is shown; null means the
     * click does nothing.
     */
    private View.OnClickListener leftClick;
    private View.OnClickListener rightClick;

    private String btn_left_text;
    private String btn_right_text;

    public void setLeftClick(View.OnClickListener leftClick) {
        this.leftClick = leftClick;
    }

    public void setRightClick(View.OnClickListener rightClick) {
        this.rightClick = rightClick;
    }

    public String getBtn_left_text() {
        return btn_left_text;
    }

    /**
     * The text is stored and applied only once initView has found the button. An earlier call is
     * dropped, and getBtn_left_text keeps returning the previous value (null at first).
     */
    public void setBtn_left_text(String btn_left_text) {
        if (btn_left != null) {
            this.btn_left_text = btn_left_text;
            btn_left.setText(btn_left_text);
        }
    }

    public String getBtn_right_text() {
        return btn_right_text;
    }

    /**
     * Same rule as the left text: ignored until btn_right is bound.
     */
    public void setBtn_right_text(String btn_right_text) {
        if (btn_right != null) {
            this.btn_right_text = btn_right_text;
            btn_right.setText(btn_right_text);
        }
    }

    public DurationHintSingleDialog(@NonNull Context context) {
        super(context);
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        mContext = (Activity) context;
        // Not cancelable, so neither back nor a touch outside cancels it through the base Dialog
        // behaviour.
        setCancelable(false);
        getWindow().setWindowAnimations(-1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The window is stretched to fill the screen on a transparent background, so the layout's
        // root decides what is drawn across the whole display.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        //注册Vip结果回调
        CloudVipManager.getInstance().registerOnVipChargeListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_single_hint;
    }

    /**
     * There is no null check, so call this only after initView has bound hintPlayer. The hint is
     * also logged.
     */
    public void setHintText(String hint) {
        LOG.i("kmp", "initView: " + hint);
        hintPlayer.setText(hint);
    }

    public void setContentCenter(final int gravity) {
        hintPlayer.setGravity(gravity);
    }

    @Override
    public void initView(View rooView) {
        ll_root = rooView.findViewById(R.id.ll_root);
        qrDownload = rooView.findViewById(R.id.qr_code_layout);
        hintPlayer = rooView.findViewById(R.id.tv_hint_player);
        btn_left = rooView.findViewById(R.id.btn_left);
        // The left button takes focus at bind time; onStart checks focus again once visibility may
        // have changed.
        setFocusBtn(btn_left);
        btn_right = rooView.findViewById(R.id.btn_right);
        // The QR view runs only while the dialog is on screen: it starts on show and stops on
        // dismiss. These listeners replace any show or dismiss listener set earlier on this
        // dialog.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrDownload.stop();
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                qrDownload.start();
            }
        });
    }

    /**
     * Forwarded to the QR layout; ignored before initView.
     */
    public void setShowPosition(int position) {
        if (qrDownload != null) {
            qrDownload.setShowPosition(position);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClick != null) {
                    leftClick.onClick(v);
                }
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClick != null) {
                    rightClick.onClick(v);
                }
            }
        });

        // Focus goes to the first visible button, left before right; if neither is visible, no
        // button is focused. Visibility changes made after start do not move focus until the next
        // onStart.
        if (btn_left.getVisibility() == View.VISIBLE) {
            setFocusBtn(btn_left);
        } else if (btn_right.getVisibility() == View.VISIBLE) {
            setFocusBtn(btn_right);
        }

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Pairs with the registration in the constructor; a dialog that is never dismissed stays
        // registered.
        CloudVipManager.getInstance().unregisterOnVipChargeListener(this);
        super.dismiss();
    }

    private void setFocusBtn(Button button) {
        button.setFocusableInTouchMode(true);
        button.setFocusable(true);
        button.requestFocus();
    }

    public void setFullBackground(int resId) {
        if (ll_root != null) {
            ll_root.setBackgroundResource(resId);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button takes no space; ignored before
     * initView.
     */
    public void setRightVisible(boolean visible) {
        if (btn_right != null) {
            btn_right.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLeftVisible(boolean visible) {
        if (btn_left != null) {
            btn_left.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setBackPressQuit(boolean backPressQuit) {
        this.backPressQuit = backPressQuit;
    }

    /**
     * This query has a side effect: each call that finds the dialog not showing also asks
     * StreamDialogHelper to close its dialog.
     */
    @Override
    public boolean isShowing() {
        boolean show = super.isShowing();
        if (!show) {
            StreamDialogHelper.getInstance().closeDialog();
        }
        return show;
    }

    /**
     * After the base handling, and only when backPressQuit is set, the launcher's exit prompt is
     * requested.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (backPressQuit) {
            Launcher.getInstance().showExit(0);
        }
    }

    /**
     * Maps a type from 0 to 10 to the matching tips_time_strict string. For example, 3 gives
     * tips_time_strict3 and 0 gives the unnumbered one. Any other value, such as 11 or -1, returns
     * -1, which is not a usable resource id, so callers must check the result before resolving it.
     */
    public int getMsgStringRes(int type) {
        int resId = -1;
        switch (type) {
            case 0:
                resId = R.string.tips_time_strict;
                break;
            case 1:
                resId = R.string.tips_time_strict1;
                break;
            case 2:
                resId = R.string.tips_time_strict2;
                break;
            case 3:
                resId = R.string.tips_time_strict3;
                break;
            case 4:
                resId = R.string.tips_time_strict4;
                break;
            case 5:
                resId = R.string.tips_time_strict5;
                break;
            case 6:
                resId = R.string.tips_time_strict6;
                break;
            case 7:
                resId = R.string.tips_time_strict7;
                break;
            case 8:
                resId = R.string.tips_time_strict8;
                break;
            case 9:
                resId = R.string.tips_time_strict9;
                break;
            case 10:
                resId = R.string.tips_time_strict10;
                break;
        }
        return resId;
    }

    @Override
    public void onRechargeSuccess() {

    }

    @Override
    public void onRechargeFailure(int code, String message) {

    }
}
