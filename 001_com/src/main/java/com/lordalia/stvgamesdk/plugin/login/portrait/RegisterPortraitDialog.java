/*
 * Shows a portrait registration dialog that collects an account and a password typed twice, and
 * passes them to a RegisterPresenter once the agreement box is ticked and the network is up. The
 * presenter answers through the RegisterContract.View callbacks. On success the dialog notifies an
 * optional OnRegisterCompleted listener, saves that the privacy agreement was accepted, hides the
 * loading view and closes. The checkbox starts from that saved flag, so it is pre-ticked after any
 * successful registration on the device.
 */
package com.lordalia.stvgamesdk.plugin.login.portrait;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.login.contract.RegisterContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.RegisterPresenter;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

/**
 * 专为竖屏点击y账号注册按钮后的弹出的注册对话框
 *
 */
public class RegisterPortraitDialog extends BaseMvpDialog<RegisterContract.View, RegisterPresenter> implements RegisterContract.View, View.OnClickListener {
    private EditText etYAccountNumber;
    private EditText etYAccountPassword;
    private EditText etYAccountPasswordAgain;
    private TextView tv_company_name;
    private CheckBox cb_agree_agreement;
    private OnRegisterCompleted registerCompleted;

    public RegisterPortraitDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_register_y_account_portrait;
    }

    @Override
    public void initView(View view) {
        etYAccountNumber = view.findViewById(R.id.et_register_y_account);
        etYAccountPassword = view.findViewById(R.id.et_register_y_account_password);
        etYAccountPasswordAgain = view.findViewById(R.id.et_register_y_account_password_again);
        //公司名称
        tv_company_name = view.findViewById(R.id.tv_company_name);
        // Fills the user_privacy format string with the subject name from the SubjectManager
        // singleton.
        tv_company_name.setText(String.format(view.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName()));
        //勾选协议
        cb_agree_agreement = view.findViewById(R.id.cb_agree_agreement);
        Button btuLoginYAccount = view.findViewById(R.id.btu_register_y_account);
        TextView tvAccountLogin = view.findViewById(R.id.tv_y_account_login);
        tvAccountLogin.setOnClickListener(this);
        ScoreTopBarLayout ivBack = view.findViewById(R.id.tv_register_y_account_tips);
        // The title is the subject's account description plus a fixed suffix; the bar's action
        // only dismisses, like the login link and the back key.
        ivBack.setTitleAndAction(SubjectManager.getInstance().getAccountDesc() + "注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btuLoginYAccount.setOnClickListener(this);
        etYAccountNumber.requestFocus();
        view.findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserPrivacyDialog(getContext()).show();
            }
        });
        view.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserAgreementDialog(getContext()).show();
            }
        });
        // Must run after cb_agree_agreement is looked up above, since it sets that box's state.
        checkUserSelectedPrivacy(view.getContext());
    }

    /**
     * 按已保存的记录设置隐私协议的勾选状态
     *
     * @param context
     */
    private void checkUserSelectedPrivacy(Context context) {
        // Defaults to false, so on first use the box starts unticked.
        boolean has_checked_privacy = PreferenceUitl.getInstance(context).getBoolean("has_checked_privacy", false);
        cb_agree_agreement.setChecked(has_checked_privacy);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btu_register_y_account:
                // The agreement box gates registration; without it only a toast is shown and
                // nothing is sent.
                if (cb_agree_agreement.isChecked()) {
                    doRegister();
                } else {
                    ToastUtil.getInstance(mContext).makeText("请先同意用户协议");
                }
                break;
            case R.id.tv_y_account_login:
                dismiss();
                break;
        }
    }

    private void doRegister() {
        // The network check comes before showing the loading view, so an offline tap never leaves
        // a spinner up.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {

            ToastUtil.show(mContext, "网络异常,请检查网络");

            return;
        }

        // All three fields are trimmed and passed on without further checks here; for example "
        // bob " becomes "bob".
        String account = etYAccountNumber.getText().toString().trim();
        String pwd = etYAccountPassword.getText().toString().trim();
        String password = etYAccountPasswordAgain.getText().toString().trim();
        // registerSuccess and registerFailed are the methods shown that hide this loading view
        // again.
        showLoadingView();
        // The last argument is passed as null from this dialog.
        presenter.register(account, pwd, password, null);
    }

    @Override
    public void registerSuccess(String account, String password) {
        if (registerCompleted != null) {
            registerCompleted.onRegisterCompleted(account, password);
        }
        //保存勾选隐私协议
        PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy", true);
        hideLoadingView();
        ToastUtil.show(mContext, "注册成功");
        dismiss();
    }

    @Override
    public void onInputContentError(String errorMsg) {

    }

    @Override
    public void onInputContentSuccess(String content) {

    }

    /**
     * Shows the reason and hides the loading view but keeps the dialog open, so the user can edit
     * the fields and retry.
     */
    @Override
    public void registerFailed(String reason) {
        ToastUtil.show(mContext, reason);
        hideLoadingView();
    }

    @Override
    public void bindSuccess(AccountBindBean accountBindBean) {

    }

    @Override
    public void bindFailed(String reason) {

    }

    /**
     * Receives the credentials that the presenter reports after a successful registration.
     */
    public interface OnRegisterCompleted {
        void onRegisterCompleted(String account, String password);
    }

    /**
     * Package-private setter; if it is never called, registerCompleted stays null and a success
     * just saves the flag and closes.
     */
    void setRegisterCompleted(OnRegisterCompleted registerCompleted) {
        this.registerCompleted = registerCompleted;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Handles the back key itself by dismissing and returning true, so the key is consumed;
        // other keys go to the base handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
