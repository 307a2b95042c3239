/*
 * Shows a full-screen prompt with a message and two buttons. Callers set the labels and actions
 * after construction through setTitle, setLeftBtn and setRightBtn. The buttons never dismiss the
 * dialog by themselves, so each listener must call dismiss if it wants to close it. Back presses
 * are swallowed, and the dialog is non-cancellable, so it closes only through code. When shown,
 * focus moves to the ok button.
 */
package com.lordalia.ysdk.window;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.ysdk.utils.ResourceUtil;

public class YTSTipsDialog extends Dialog {
    private Button alert_dia_cancel;
    private Button alert_dia_ok;
    private TextView alert_dia_msg;
    /**
     * leftClick is wired to the alert_dia_ok button and rightClick to alert_dia_cancel.
     */
    private View.OnClickListener leftClick;
    private View.OnClickListener rightClick;

    // 屏蔽返回键
    @Override
    public void onBackPressed() {

    }

    private Context mContext;

    public YTSTipsDialog(Context context) {
        super(context);
        mContext = context;
        // This must stay before setContentView below, because Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        setCancelable(false);//点击半透明部分不消除menu
        //不显示窗口动画
        getWindow().setWindowAnimations(-1);
        //全屏的Window
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        //window属性
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        //显示内容
        View view = View.inflate(context, ResourceUtil.getLayoutId(context,"yts_host_tip_dialog"), null);
        setContentView(view);
        // The lookups search the inflated view, so this call must follow inflation and come before
        // any setter that touches the widgets.
        initView(view);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Focus is placed on show, so key navigation starts on the left (ok) button.
                alert_dia_ok.requestFocus();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

    }

    private void initView(View view) {
        alert_dia_msg = ((TextView) view.findViewById(ResourceUtil.getId(getContext(),"alert_dia_msg")));
        alert_dia_ok = ((Button) view.findViewById(ResourceUtil.getId(getContext(),"alert_dia_ok")));
        alert_dia_cancel = ((Button) view.findViewById(ResourceUtil.getId(getContext(),"alert_dia_cancel")));

        alert_dia_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setLeftBtn is called, a click does nothing and the dialog stays open.
                if (leftClick != null)
                    leftClick.onClick(v);
            }
        });
        alert_dia_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setRightBtn is called, a click does nothing and the dialog stays open.
                if (rightClick != null)
                    rightClick.onClick(v);
            }
        });
    }

    /**
     * This overload takes a String and sets the message body, not the window title, which is
     * removed by FEATURE_NO_TITLE.
     */
    public void setTitle(String content) {
        alert_dia_msg.setText(content);
    }


    /**
     * The label and listener go to the ok button, and a second call replaces both.
     */
    public void setLeftBtn(String text, View.OnClickListener listener) {
        leftClick = listener;
        alert_dia_ok.setText(text);

    }

    /**
     * The label and listener go to the cancel button, and a second call replaces both.
     */
    public void setRightBtn(String text, View.OnClickListener listener) {
        rightClick = listener;
        alert_dia_cancel.setText(text);
    }


}
