/*
 * Asks the user to confirm deleting a phone number, reusing the visitor-bind hint layout with its
 * two buttons relabelled: the play button becomes "确定" and the bind button "取消". Confirm notifies
 * the registered DeleteOnClickListener and closes the dialog; cancel and back only close it. Focus
 * starts on the cancel button.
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

public class DeletePhoneHintDialog extends BaseDialog implements View.OnClickListener {

    private Button login_visitor_play;
    private Button login_visitor_bind;
    private TextView alert_dia_msg;
    private DeleteOnClickListener deleteListener;

    public DeletePhoneHintDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Portrait and landscape use different layouts.
        return DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_visitor_bind_hint_protrait_dialog : R.layout.layout_visitor_bind_hint_dialog;
    }

    @Override
    public void initView(View rooView) {
        login_visitor_play = (Button) rooView.findViewById(R.id.login_visitor_play);
        login_visitor_bind = (Button) rooView.findViewById(R.id.login_visitor_bind);
        alert_dia_msg = (TextView) rooView.findViewById(R.id.alert_dia_msg);
        alert_dia_msg.setText("确定删除此手机号吗？");
        login_visitor_play.setOnClickListener(this);
        login_visitor_play.setText("确定");
        login_visitor_bind.setText("取消");
        login_visitor_bind.setOnClickListener(this);
        // The message view may be hidden by the layout, so it is made visible here.
        setShowView(alert_dia_msg);
        // Default focus sits on cancel, so a key press on the initial focus closes the dialog
        // without deleting.
        setFocusBtn(login_visitor_bind);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_visitor_play:
                // The listener runs before dismissal and is optional; without it confirm just
                // closes.
                if (deleteListener != null)
                    deleteListener.onCliclk();
                dismiss();
                break;
            case R.id.login_visitor_bind:
                dismiss();
                break;
        }
    }

    public void setShowView(View view) {
        // Only a GONE view is changed; an INVISIBLE one is left as it is.
        if (view != null && view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void setFocusBtn(Button button) {
        // Being focusable in touch mode lets requestFocus take effect on touch devices too.
        button.setFocusableInTouchMode(true);
        button.setFocusable(true);
        button.requestFocus();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // Back only dismisses; the superclass handler is not called.
        dismiss();
    }

    interface DeleteOnClickListener {
        void onCliclk();
    }

    public void setDeleteOnClickListener(DeleteOnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
