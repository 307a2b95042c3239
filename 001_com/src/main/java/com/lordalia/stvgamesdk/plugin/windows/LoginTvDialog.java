/*
 * Each show clears the page container, builds a fresh LoginByWechatLayout as the first page and
 * registers a login-status listener with the shared LoginStatusManager. Each dismiss calls
 * onFinish on any page still showing and clears that listener. Key events that neither the dialog
 * nor its pages handle are passed to the optional TvDialogCallback, and the result reported to the
 * system is left unchanged.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByWechatLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginStatusManager;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.RetrievePasswordStep1Layout;

/**
 * TV 登录窗口：左侧 LoginLeftLayout 显示标志，右侧是页面栈（BaseFragmentLayout），首页为微信扫码登录。
 * 类型 0（TV 登录）在首页下方提供"找回密码"，类型 1（未安装微信时的扫码登录）只有扫码页。
 * 页面通过 LoginStatusManager 报告登录结果：成功时关闭窗口并通知 LoginCompleteListener，
 * 放弃时只关闭窗口。
 */
public class LoginTvDialog extends BaseDialog {
    /**
     * Only type 0 shows the retrieve-password link; any other type value hides it.
     */
    private static final int TYPE_TV = 0;

    private FrameLayout fl_login_container;
    private TextView tv_retrieve_password;
    private LoginByWechatLayout wechatLayout;
    private TvDialogCallback callback;
    private LoginCompleteListener loginCompleteListener;

    public LoginTvDialog(Context context, int type) {
        this(context, null, type);
    }

    public LoginTvDialog(Context context, TvDialogCallback callback, int type) {
        super(context);
        this.callback = callback;
        // tv_retrieve_password is assigned only in initView. This line therefore relies on
        // super(context) having already run initView, or the field would still be null here.
        tv_retrieve_password.setVisibility(type == TYPE_TV ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_tv_dialog;
    }

    @Override
    public void initView(View rooView) {
        fl_login_container = (FrameLayout) rooView.findViewById(R.id.fl_login_container);
        tv_retrieve_password = (TextView) rooView.findViewById(R.id.tv_retrieve_password);
        tv_retrieve_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retrieve-password page is pushed only while the scan page reports isShowing,
                // so clicks made from other pages do nothing.
                if (wechatLayout.isShowing()) {
                    wechatLayout.show(new RetrievePasswordStep1Layout(mContext));
                }
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Registered on every show and cleared in onDismiss, so the shared manager does
                // not keep calling back into a dismissed dialog.
                LoginStatusManager.getInstance().setLoginStatus(new LoginStatusManager.LoginStatus() {
                    @Override
                    public void onComplete(boolean success) {
                        // Both outcomes close the dialog. Only success reaches
                        // loginCompleteListener, which may be null.
                        dismiss();
                        if (success && loginCompleteListener != null) {
                            loginCompleteListener.onComplete();
                        }
                    }
                });
                // 每次显示都从扫码首页开始
                fl_login_container.removeAllViews();
                // A new scan page is built on every show. wechatLayout therefore always refers to
                // the current first page that the retrieve-password click pushes onto.
                wechatLayout = new LoginByWechatLayout(mContext);
                fl_login_container.addView(wechatLayout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The page's onShow starts it; the dismiss listener below ends any page still
                // showing by calling onFinish.
                wechatLayout.onShow();
                wechatLayout.requestFocus();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 停止仍在显示的页面（例如扫码轮询）
                for (int i = 0; i < fl_login_container.getChildCount(); i++) {
                    View child = fl_login_container.getChildAt(i);
                    // Children that are not BaseFragmentLayout, or are no longer showing, are
                    // skipped, so only live pages get onFinish.
                    if (child instanceof BaseFragmentLayout && ((BaseFragmentLayout) child).isShowing()) {
                        ((BaseFragmentLayout) child).onFinish();
                    }
                }
                LoginStatusManager.getInstance().setLoginStatus(null);
            }
        });
    }

    public void setLoginCompleteListener(LoginCompleteListener loginCompleteListener) {
        this.loginCompleteListener = loginCompleteListener;
    }

    /**
     * 窗口和页面都不处理的按键交给 TvDialogCallback
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The callback only sees events the dialog left unhandled. The method still returns the
        // dialog's own result, so the callback cannot mark a key as consumed.
        boolean handled = super.dispatchKeyEvent(event);
        if (!handled && callback != null) {
            callback.onDispatchKeyEvent(event.getKeyCode(), event);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    public interface TvDialogCallback {
        void onDispatchKeyEvent(int keyCode, KeyEvent event);
    }

    public interface LoginCompleteListener {
        void onComplete();
    }

    /**
     * 统计用的登录方式
     */
    public enum LoginType {
        WeiXin, SMS, Guest, Synch, Other
    }
}
