/*
 * Decides before a payment whether to show a bind prompt and reports the outcome through one
 * shared BindHintOnClickListener. The singleton holds the listener and a canceled flag.
 * hintVisitorBind resets the flag, the dialog's cancel callback sets it, and the dismiss callback
 * reads it. A cancel can only be told apart from another close if bindCancle runs before
 * onDismiss.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.DialogInterface;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.windows.VisitorPayBindHintDialog;

/**
 * 支付前提示游客绑定账号。账号状态的判断与用户中心头像（UserCenterDialog.visitorBindStatus）相同。
 */
public class VisitorBindHintUitl {

    private static VisitorBindHintUitl instance;

    /**
     * Only one listener is kept: setting a new one replaces the old, and a null listener makes
     * every outcome silent.
     */
    private BindHintOnClickListener listener;

    private boolean canceled;

    public static synchronized VisitorBindHintUitl getInstance() {
        if (instance == null) {
            instance = new VisitorBindHintUitl();
        }
        return instance;
    }

    public void setBindHintOnClickListener(BindHintOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 未绑定的游客充值（非商品购买业务线）时弹出绑定提示：点“继续游戏”回调 bindHintCancle，
     * 其他方式关闭（如绑定完成）回调 bindHintOk；否则直接回调 notVisitor。
     */
    public void hintVisitorBind(boolean isProductPay) {
        RecordStatusUtil status = RecordStatusUtil.getInstance();
        // If any one of these three RecordStatusUtil checks holds, the flow goes straight to
        // notVisitor without a dialog.
        boolean bound = status.getVisitorStatus() || status.isVisitor() || !status.isNormal();
        if (isProductPay || bound) {
            if (listener != null) {
                listener.notVisitor();
            }
            return;
        }
        // The flag is reset for each prompt, because the singleton's flag would otherwise carry an
        // earlier cancel into the next dialog.
        canceled = false;
        VisitorPayBindHintDialog dialog = new VisitorPayBindHintDialog(Launcher.activity);
        dialog.setBindOnClickListener(new VisitorPayBindHintDialog.BindOnClickListener() {
            @Override
            public void bindCancle() {
                canceled = true;
                if (listener != null) {
                    listener.bindHintCancle();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!canceled && listener != null) {
                    listener.bindHintOk();
                }
            }
        });
        dialog.show();
    }

    public interface BindHintOnClickListener {
        void bindHintOk();

        void bindHintCancle();

        void notVisitor();
    }
}
