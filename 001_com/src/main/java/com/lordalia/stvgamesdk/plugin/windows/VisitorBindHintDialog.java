/*
 * Shows a two-button hint: one button closes the dialog, the other opens LoginVisitorBindDialog
 * and then closes this one. getLayout picks a portrait or landscape layout from the current
 * orientation. initView looks up its ids in the view built from that layout, wires both buttons to
 * onClick, makes the message visible and gives the bind button initial focus.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.ysdk.utils.DeviceState;

public class VisitorBindHintDialog extends BaseDialog implements View.OnClickListener {
    private Button login_visitor_play,login_visitor_bind;
    private TextView alert_dia_msg;

    public VisitorBindHintDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_visitor_bind_hint_protrait_dialog : R.layout.layout_visitor_bind_hint_dialog;
    }

    @Override
    public void initView(View v) {
        login_visitor_play = (Button) v.findViewById(R.id.login_visitor_play);
        login_visitor_bind = (Button) v.findViewById(R.id.login_visitor_bind);
        alert_dia_msg = (TextView) v.findViewById(R.id.alert_dia_msg);

        login_visitor_play.setOnClickListener(this);
        login_visitor_bind.setOnClickListener(this);
        setShowView(alert_dia_msg);
        // Focus starts on the bind button, so key navigation begins there.
        setFocusBtn(login_visitor_bind);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_visitor_play:
                dismiss();
                break;
            case R.id.login_visitor_bind:
                LoginVisitorBindDialog loginVisitorBindDialog = new LoginVisitorBindDialog(getContext());
                // Showing the bind dialog before dismissing this one swaps the hint for the bind
                // screen.
                loginVisitorBindDialog.show();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 默认选中登录按钮
     */
    private void setFocusBtn(Button v) {
        // Without touch-mode focusability, requestFocus fails while the device is in touch mode.
        v.setFocusableInTouchMode(true);
        v.setFocusable(true);
        v.requestFocus();
    }

    public void setShowView(View view) {
        // Only GONE views are changed; INVISIBLE ones stay hidden and null is ignored.
        if (view != null && view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
