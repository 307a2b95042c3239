/*
 * Portrait dialog for signing in with an account name and password, acting as the View for
 * LoginAccountPresenter. The constructor has the presenter initialise its data. The presenter then
 * fills the fields and shows or hides the account switcher through the View methods. Once the
 * layout is measured, the underline's width is passed to the presenter's popup setup, and that
 * underline also anchors the popup. A login tap checks the network and then hands the trimmed
 * fields to the presenter, whose loginSuccess or loginFailed callback ends the loading state.
 */
package com.lordalia.stvgamesdk.plugin.login.portrait;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.login.RetrievePassWordStep1Dialog;
import com.lordalia.stvgamesdk.plugin.login.contract.LoginAccountContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenter;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class LoginByAccountPortraitDialog extends BaseMvpDialog<LoginAccountContract.View, LoginAccountPresenter> implements
        View.OnClickListener, LoginAccountContract.View, RegisterPortraitDialog.OnRegisterCompleted {



    private EditText etYAccountNumber;
    private EditText etYAccountPassword;
    private TextView bt_change_account;
    private ImageView iv_direction;
    private View line;
    private ImageView xy_logo;
    private TextView tv_account_desc;
    /**
     * Last measured width of the underline view, refreshed on each global layout pass.
     */
    private int width;

    /**
     * May be null; it is called only on a successful login, after the dialog is dismissed.
     */
    private final LoginTvDialog.LoginCompleteListener listener;

    public LoginByAccountPortraitDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
        // presenter is already usable here, so the base constructor must have built it through
        // createPresenter().
        presenter.initData();
    }

    @Override
    protected LoginAccountPresenter createPresenter() {
        return new LoginAccountPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_by_y_account_portrait;
    }

    @Override
    public void initView(View rootView) {

        etYAccountNumber = (EditText) rootView.findViewById(R.id.et_y_account_number);
        // The hint is a fixed prompt prefix followed by the configured account label, so the
        // wording follows SubjectManager rather than the layout.
        etYAccountNumber.setHint("请输" + SubjectManager.getInstance().getAccountDesc());
        etYAccountPassword = (EditText) rootView.findViewById(R.id.et_y_account_password);
        TextView tvYAccountForgetPassword = (TextView) rootView.findViewById(R.id.tv_y_account_forget_password);
        TextView tvYAccountRegister = (TextView) rootView.findViewById(R.id.tv_y_account_register);
        bt_change_account = (TextView) rootView.findViewById(R.id.tv_change_account);
        tv_account_desc = (TextView) rootView.findViewById(R.id.tv_account_desc);
        tv_account_desc.setText(SubjectManager.getInstance().getLoginTips());

        Button btuLoginYAccount = (Button) rootView.findViewById(R.id.btu_login_y_account);
        iv_direction = (ImageView) rootView.findViewById(R.id.iv_direction);

        xy_logo = (ImageView) rootView.findViewById(R.id.xy_logo);
        xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());

        ScoreTopBarLayout back = (ScoreTopBarLayout) rootView.findViewById(R.id.tv_login_by_y_account_tips);
        // The title is the account label plus the word for login, and its action only closes this
        // dialog.
        back.setTitleAndAction(SubjectManager.getInstance().getAccountDesc()+"登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginByAccountPortraitDialog.this.dismiss();
            }
        });
        line = rootView.findViewById(R.id.login_by_y_account_line1);
        bt_change_account.setOnClickListener(this);
        tvYAccountForgetPassword.setOnClickListener(this);
        tvYAccountRegister.setOnClickListener(this);
        btuLoginYAccount.setOnClickListener(this);

        etYAccountNumber.requestFocus();

        ViewTreeObserver viewTreeObserver = line.getViewTreeObserver();
        // The listener stays registered, so every layout pass calls initPopWindow with the current
        // width. Before the first layout getWidth() returns 0, which is why the width is read here
        // and not directly in initView.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {//得到输入框宽度
            @Override
            public void onGlobalLayout() {
                width = line.getWidth();
                presenter.initPopWindow(width);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_account:
                // The popup is anchored to the underline below the account field, the same view
                // whose width sized it.
                presenter.showPopWindow(line);
                break;
            case R.id.btu_login_y_account:
                xyLogin();
                break;
            case R.id.tv_y_account_register:
                RegisterPortraitDialog registerDialog = new RegisterPortraitDialog(mContext);
                // When registration completes, onRegisterCompleted copies the new credentials into
                // this form.
                registerDialog.setRegisterCompleted(this);
                registerDialog.show();
                break;
            case R.id.tv_y_account_forget_password:
                new RetrievePassWordStep1Dialog(mContext).show();

                break;
            default:
                break;
        }
    }

    private void xyLogin() {
        // The loading view is shown before the network check, so the offline branch must hide it
        // again before returning.
        showLoadingView();
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            hideLoadingView();
            return;
        }
        String account = etYAccountNumber.getText().toString().trim();
        String pwd = etYAccountPassword.getText().toString().trim();


        // Both values are trimmed, so surrounding spaces never reach the presenter.
        presenter.login(account, pwd);
    }


    @Override
    public void loginSuccess() {
        hideLoadingView();
        // Stores 6 under "loginType" to mark an account login; the phone dialog stores 2 under the
        // same key.
        PreferenceUitl.getInstance(getContext()).saveInt("loginType", 6);
        // The dialog closes before the listener runs, so the listener sees it already dismissed.
        dismiss();
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void loginFailed(String reason) {
        hideLoadingView();
        ToastUtil.show(mContext, reason);
    }

    @Override
    public void setAccount(String rememberAccount) {
        etYAccountNumber.setText(rememberAccount);
        // Moves the cursor to the end of the restored text; rememberAccount must be non-null.
        etYAccountNumber.setSelection(rememberAccount.length());
    }

    @Override
    public void setPassword(String rememberPwd) {
        etYAccountPassword.setText(rememberPwd);
        etYAccountPassword.setSelection(rememberPwd.length());
    }

    @Override
    public void goneChangeAccountView() {
        // INVISIBLE rather than GONE, so the switcher keeps its space and the layout does not
        // shift.
        bt_change_account.setVisibility(View.INVISIBLE);
        iv_direction.setVisibility(View.INVISIBLE);
        //隐藏控件
        iv_direction.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showChangeAccountView() {
        bt_change_account.setVisibility(View.VISIBLE);
        iv_direction.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean loginInfoNull() {
        // True only when both fields are empty. The text is not trimmed, so a field containing
        // only spaces counts as filled.
        return etYAccountNumber.getText().toString().isEmpty() && etYAccountPassword.getText().toString().isEmpty();
    }

    @Override
    public String getUsername() {
        // Returns the untrimmed text, unlike the trimmed value sent by xyLogin.
        return etYAccountNumber.getText().toString();
    }

    @Override
    public void onRegisterCompleted(String userName, String password) {
        etYAccountNumber.setText(userName);
        etYAccountPassword.setText(password);
    }
}
