package com.privilin.hmcp.virtual.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privilin.hmcp.R;

/**
 * Stand-in for the HMCP cloud-gaming SDK (not the real SDK): asks the editor's user to confirm;
 * 确定 runs the listener, both buttons close the dialog.
 */
public class EnsureDialog extends Dialog {

    public interface OnEnsureClickListener {
        void onEnsure();
    }

    public EnsureDialog(Context context, String message, final OnEnsureClickListener listener) {
        super(context, R.style.privilin_hmcp_virtual_dialog);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.parseColor("#DD222222"));
        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setPadding(0, 0, 0, padding);
        root.addView(tvMessage);
        LinearLayout buttons = new LinearLayout(context);
        Button btnCancel = new Button(context);
        btnCancel.setText("取消");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(btnCancel);
        Button btnEnsure = new Button(context);
        btnEnsure.setText("确定");
        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onEnsure();
            }
        });
        buttons.addView(btnEnsure);
        root.addView(buttons);
        FrameLayout screen = new FrameLayout(context);
        screen.setBackgroundColor(Color.parseColor("#88000000"));
        screen.addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(screen);
    }
}
