/*
 * Full-screen, non-cancelable dialog shown while an account logs in automatically. show() displays
 * the current account and a spinner, then after DELAY_MILLIS calls native login unless a switch
 * was requested, and dismisses itself either way. The switch button either just dismisses (stored
 * loginType 2) or runs toLoginUI, which wipes stored credentials and caches before dismissing.
 * Every dismissal stops the spinner, cancels the pending login, clears the flag and calls onLogin,
 * so a listener sees onLogin on the switch paths as well as after auto-login.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.CircleLoadingView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class SwitchAccountDialog extends Dialog {

    private CircleLoadingView loading;
    private PercentRelativeLayout switch_account_root;
    private TextView tv_current_account;
    private Context mContext;
    /**
     * Delay in milliseconds before the automatic native login runs.
     */
    private static final int DELAY_MILLIS = 3000;
    //是否点击了切换账号
    private boolean isSwitchATClicked = false;
    /**
     * Bound to the main looper so the delayed login runs on the UI thread; clearing it on dismiss
     * drops that login.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Button btn_switch;
    private OnSwitchListener onSwitchListener;

    public SwitchAccountDialog(Context context) {
        super(context, R.style.plugin_login_dialog);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches cannot close it; dispatchKeyEvent also holds back the back-key
        // release.
        setCancelable(false);
        getWindow().setWindowAnimations(-1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // MATCH_PARENT on both sides makes the transparent window cover the whole screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        View contentView = View.inflate(mContext, R.layout.switch_account_dialog, null);
        setContentView(contentView);

        tv_current_account = (TextView) contentView.findViewById(R.id.tv_current_account);
        loading = (CircleLoadingView) contentView.findViewById(R.id.loading);
        switch_account_root = (PercentRelativeLayout) contentView.findViewById(R.id.switch_account_root);
        int radii = DisplayHelper.getInstance(mContext).getSizeByMinWidth(24);
        Drawable drawable = SelectorUtil.getDrawable(radii, Color.parseColor("#f2242537"));
        switch_account_root.setBackgroundDrawable(drawable);

        btn_switch = (Button) contentView.findViewById(R.id.btn_switch);

        // A nonzero stored loginType marks the session as a visitor; zero leaves RecordStatusUtil
        // unchanged.
        int storedLoginType = PreferenceUitl.getInstance(getContext()).getInt("loginType", 0);
        if(storedLoginType!=0){
            RecordStatusUtil.getInstance().setVisitor(true);
        }
        btn_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int loginType = PreferenceUitl.getInstance(getContext()).getInt("loginType", 0);
                // Login type 2 skips the credential wipe and only closes the dialog and notifies
                // the listener.
                if (loginType == 2) {
                    dismiss();
                    if (onSwitchListener != null) {
                        onSwitchListener.onClick();
                    }
                } else {
                    toLoginUI();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cleanup runs for every dismissal, whichever path caused it.
                loading.stop();
                mHandler.removeCallbacksAndMessages(null);
                isSwitchATClicked = false;
                if (onSwitchListener != null) {
                    onSwitchListener.onLogin();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        loading.start();
        // Captured as final so the delayed Runnable logs in with the account read at show time.
        final LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        LOG.e("SwitchAccountDialog", "show :" + loginResult);
        if (loginResult != null) {
            String autoLoginName = loginResult.getXyAccount();
            tv_current_account.setText("账号 " + autoLoginName + " 登录中...");
            // Example: shown at 0 ms; at 3000 ms native login runs if no switch happened, then the
            // dialog closes. An earlier dismiss removes this Runnable, so it never runs.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isSwitchATClicked) {
                        Launcher.getInstance().callNativeLogin(loginResult);
                    }
                    dismiss();
                }
            }, DELAY_MILLIS);
        } else {
            // With no current account, the dialog goes straight to the login screen without
            // waiting.
            toLoginUI();
        }

    }

    /**
     * Sets the flag first so a pending delayed login skips itself. It then clears the session id,
     * user name, token, cloud username, user-centre and async-account caches, hides the float menu
     * button and drops the current account before dismissing and notifying.
     */
    private void toLoginUI() {
        isSwitchATClicked = true;
        //停止延时登陆标记
       PostStateThread.getInstance().stopLoginLimit();
        Utils.clearSessionId();
        InitInfo.deleteUserName(getContext());
        InitInfo.saveUserTk(getContext(), "");
        InitInfo.saveXyCloudUsername(getContext(), "");
        //删除用户中心数据
        UCUserInfo.saveCache(getContext(), null);
        AsyncAccount.removeCache(getContext());

        FloatMenuBtnWindow.dismissFloatMenuBtn();

        YTSRuntime.getInstance().setCurrentLoginAccount(null);
            dismiss();
        if(onSwitchListener!=null) {
            onSwitchListener.onClick();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back-key releases are not handed to super, so the dialog's own back handling never sees
        // them; key-down events still pass through.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    /**
     * onClick reports a switch request; onLogin is called from the dismiss listener on every
     * close.
     */
    public interface OnSwitchListener {
        void onClick();
        void onLogin();
    }


}
