/*
 * First step of password retrieval: the user enters a bound phone number or account, and the
 * presenter checks it. On success, step two opens with whether the account exists, the typed text
 * and the bound phone number. The layout follows the current screen orientation. While shown, the
 * dialog listens for a close-page broadcast so another screen can close it. The receiver is
 * registered in the show listener and unregistered in the dismiss listener, so each register has a
 * matching unregister.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.login.contract.RetrievePasswordContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.RetrievePasswordPresenter;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * 重置账号密码中 -> 确认要找回密码的账号界面
 */

public class RetrievePassWordStep1Dialog extends BaseMvpDialog<RetrievePasswordContract.View, RetrievePasswordPresenter> implements RetrievePasswordContract.View {
    private EditText etRetrievePasswordAccount;
    private Button btuRetrievePasswordNext;

    public RetrievePassWordStep1Dialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RetrievePasswordPresenter createPresenter() {
        return new RetrievePasswordPresenter(this);
    }

    @Override
    public int getLayout() {
        // Portrait orientation uses the portrait layout; any other orientation uses the default
        // layout.
        return DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_retrieve_password_portrait : R.layout.layout_retrieve_password;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout back = (ScoreTopBarLayout) view.findViewById(R.id.tv_retrieve_password_tips);
        // Empty title; the action only closes this dialog.
        back.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        etRetrievePasswordAccount = (EditText) view.findViewById(R.id.et_retrieve_account);
        etRetrievePasswordAccount.setHint("请输入绑定手机号或" + SubjectManager.getInstance().getAccountDesc());
        etRetrievePasswordAccount.requestFocus();
        btuRetrievePasswordNext = (Button) view.findViewById(R.id.btu_retrieve_password_next);
        btuRetrievePasswordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAccount();
            }
        });
        etRetrievePasswordAccount.requestFocus();
        // A single receiver instance is used by both listeners, so the object unregistered is the
        // same one that was registered.
        final CloseBroadcast closeBroadcast = new CloseBroadcast();
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                IntentFilter intentFilter = new IntentFilter("com.lordalia.close.page");
                // Registered on mContext, which is also where the dismiss listener unregisters it.
                mContext.registerReceiver(closeBroadcast, intentFilter);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mContext.unregisterReceiver(closeBroadcast);
            }
        });
    }

    private class CloseBroadcast extends BroadcastReceiver {

        /**
         * 收到关闭页面的广播时关闭当前界面
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Closes the dialog when the action is non-empty and the close-page action string ends
            // with it.
            if (!TextUtils.isEmpty(action) && "com.lordalia.close.page".endsWith(intent.getAction())) {
                dismiss();
            }
        }
    }

    /**
     * 发送请求,确认账号是否存在
     */
    private void confirmAccount() {
        // The trimmed text is sent with no empty check here; the loading view is hidden in either
        // result callback.
        String account = etRetrievePasswordAccount.getText().toString().trim();
        showLoadingView();
        presenter.confirmAccount(account);
    }

    /**
     * 确认账号成功后,打开输入验证码操作的页面
     */
    @Override
    public void confirmAccountSuccess(XYBindInfo bindInfo) {
        hideLoadingView();
        boolean isExist = bindInfo.isIsExist();
        // The account is read again from the field at response time, not taken from the value that
        // was sent.
        String account = etRetrievePasswordAccount.getText().toString().trim();
        // Step two opens on top while this dialog stays open; it closes later through the
        // broadcast, the title action or the back key.
        RetrievePasswordStep2Dialog passwordStep_2dialog = new RetrievePasswordStep2Dialog(mContext);
        passwordStep_2dialog.setRetrievePasswordByPhone(isExist, account, bindInfo.getPhone());
        passwordStep_2dialog.show();
    }

    /**
     * 确认账号失败,提示失败原因
     */
    @Override
    public void confirmAccountFailed(String reason) {
        hideLoadingView();
        ToastUtil.show(mContext, reason);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key closes the dialog and the event is still passed to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
