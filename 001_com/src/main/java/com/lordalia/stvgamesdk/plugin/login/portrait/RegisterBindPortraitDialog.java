/*
 * Binds an account, reusing the registration layout with the button relabelled. Leaving the name
 * field sends an asynchronous server check that records whether the name already exists. The bind
 * button requires the agreement box to be ticked, a network connection and a name not known to
 * exist. It then shows a loading view and calls presenter.bind. The presenter answers through
 * bindSuccess or bindFailed, and both hide the loading view. A code-200 success saves login type
 * 6, visitor status and privacy consent, notifies the listener and closes the dialog. The register
 * and input callbacks are left empty.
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
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

public class RegisterBindPortraitDialog extends BaseMvpDialog<RegisterContract.View, RegisterPresenter>
        implements RegisterContract.View, View.OnClickListener {

    private EditText etYAccountNumber;
    private EditText etYAccountPassword;
    private EditText etYAccountPasswordAgain;
    private Button btuLoginYAccount;
    private ScoreTopBarLayout ivBack;
    /**
     * Holds the last server answer. It stays false until a check succeeds, and a check that errors
     * leaves the previous value.
     */
    private boolean isUserNameExists = false;
    private CheckBox cb_agree_agreement;
    private TextView tv_company_name;
    private LoginTvDialog.LoginCompleteListener listener;

    public RegisterBindPortraitDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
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
        etYAccountNumber = (EditText) view.findViewById(R.id.et_register_y_account);
        etYAccountPassword = (EditText) view.findViewById(R.id.et_register_y_account_password);
        etYAccountPasswordAgain = (EditText) view.findViewById(R.id.et_register_y_account_password_again);
        btuLoginYAccount = (Button) view.findViewById(R.id.btu_register_y_account);
        btuLoginYAccount.setText("绑定");
        TextView tvAccountLogin = (TextView) view.findViewById(R.id.tv_y_account_login);
        TextView tv_privacy = (TextView) view.findViewById(R.id.tv_privacy);
        tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
        // The user_privacy string resource is a format string filled with the subject name.
        tv_company_name.setText(String.format(view.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName()));
        cb_agree_agreement = (CheckBox) view.findViewById(R.id.cb_agree_agreement);
        tvAccountLogin.setVisibility(View.GONE);

        ivBack = (ScoreTopBarLayout) view.findViewById(R.id.tv_register_y_account_tips);
        ivBack.setTitle(SubjectManager.getInstance().getAccountDesc() + "绑定");
        // The bar's action only dismisses this dialog.
        ivBack.setTitleAndAction(SubjectManager.getInstance().getAccountDesc() + "注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btuLoginYAccount.setOnClickListener(this);
        etYAccountNumber.requestFocus();
        // The name is checked only when the field loses focus, not while typing.
        etYAccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    userNameVerification();
                }
            }
        });

        tv_privacy.setOnClickListener(new View.OnClickListener() {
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
        checkUserSelectedPrivacy(view.getContext());
    }

    // 检查用户是否打勾过同意协议，如果打勾就默认点选
    private void checkUserSelectedPrivacy(Context context) {
        // Set to true after a successful bind, so the agreement box starts ticked on later
        // openings.
        boolean has_checked_privacy = PreferenceUitl.getInstance(context).getBoolean("has_checked_privacy", false);
        cb_agree_agreement.setChecked(has_checked_privacy);
    }


    /**
     * 用户名是否存在
     */
    private void userNameVerification() {
        if (etYAccountNumber == null || etYAccountNumber.getText() == null) {
            return;
        }
        // An empty name is still sent to the server for checking.
        String YAccountName = String.valueOf(etYAccountNumber.getText());

        Api.getVisitorUserNameVerification(YAccountName, new JsonCallback<AccountBindBean>() {
            @Override
            public void onError(Exception e) {
                LOG.i("gxl", "onError: " + e.getMessage());
            }

            @Override
            public void onResponse(AccountBindBean response) {
                LOG.i("gxl", "onResponse: Verification userName is exists " + response.toString());
                // Only an exists value of exactly 1 marks the name as taken; any other value
                // clears the flag.
                if (response.getExists() == 1) {
                    ToastUtil.show(mContext, "用户名已存在");
                    isUserNameExists = true;
                } else {
                    isUserNameExists = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btu_register_y_account: {   //注册
                // Binding requires the agreement box; otherwise only a toast is shown.
                if (cb_agree_agreement.isChecked())
                    doRegister();
                else
                    ToastUtil.getInstance(mContext).makeText("请先同意用户协议");
            }
            break;
        }
    }

    private void doRegister() {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }

        // Checks run in order: network first, then the cached name flag. Only after both pass are
        // the fields read and trimmed.
        if (isUserNameExists) {
            ToastUtil.show(mContext, "用户名已存在无法绑定");
            return;
        }

        String account = etYAccountNumber.getText().toString().trim();
        String pwd = etYAccountPassword.getText().toString().trim();
        String password = etYAccountPasswordAgain.getText().toString().trim();
        showLoadingView();
        // Both password entries go to the presenter unchanged, with null as the fourth argument.
        presenter.bind(account, pwd, password, null);
    }

    @Override
    public void registerSuccess(String account, String password) {

    }

    @Override
    public void bindSuccess(AccountBindBean accountBindBean) {
        // A code other than 200 shows the server message and keeps the dialog open. The loading
        // view is hidden on both branches.
        if (accountBindBean.getCode() == 200) {
            ToastUtil.show(mContext, "绑定成功");
            // Login type 6 is the value the login chooser uses to show the hint on its account
            // button.
            PreferenceUitl.getInstance(mContext).saveInt("loginType", 6);
            RecordStatusUtil.getInstance().setVisitorStatus(true);
            PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy", true);
            if (listener != null)
                listener.onComplete();
            dismiss();
        } else {
            ToastUtil.show(mContext, accountBindBean.getMessage());
            LOG.i("gxl", "bindSuccess: " + accountBindBean.getMessage());
        }
        hideLoadingView();
    }

    @Override
    public void bindFailed(String reason) {
        ToastUtil.show(mContext, reason);
        LOG.i("gxl", "bindSuccess: " + reason);
        hideLoadingView();
    }

    @Override
    public void registerFailed(String reason) {

    }

    @Override
    public void onInputContentError(String errorMsg) {

    }

    @Override
    public void onInputContentSuccess(String content) {

    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // A back key-down closes the dialog and consumes the event.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // dismiss is called after the superclass handling, so back always closes the dialog.
        super.onBackPressed();
        dismiss();
    }
}
