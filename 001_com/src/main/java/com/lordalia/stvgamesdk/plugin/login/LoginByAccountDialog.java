/*
 * Account and password login dialog that also offers remote input on TV. The constructor calls
 * presenter.initData right after super, so the presenter can fill the form and toggle the account
 * switch through the View methods. Those methods use views bound in initView, so they depend on
 * initView having run inside super. Login goes xyLogin, then presenter.login, then loginSuccess or
 * loginFailed. On success the login type is saved, polling stops, the dialog closes and the
 * listener runs. For remote input, initView makes one random uuid that is both encoded in the QR
 * URL and used as the polling key. Text that arrives through the shared PollingHelp instance is
 * written into whichever field has focus. Polling stops on success, on back and when the register
 * dialog opens; onPolling restarts it.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.login.contract.LoginAccountContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.EditTextUtil;
import com.lordalia.stvgamesdk.plugin.utils.KeyboardUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.UUID;

/**
 * 账号密码登录 (landscape). Besides the form it offers remote input on TV: a phone that scans the
 * QR code can type into the focused field. It opens register (RegisterDialog) and retrieve
 * password (RetrievePassWordStep1Dialog).
 */
public class LoginByAccountDialog extends BaseMvpDialog<LoginAccountContract.View, LoginAccountPresenter> implements
        View.OnClickListener, LoginAccountContract.View, RegisterDialog.OnRegisterCompleted,
        RegisterDialog.OnRegisterBackPressedCallback {

    /**
     * The account field: autofocused, used for hiding the keyboard during remote input, and read
     * by loginInfoNull and getUsername.
     */
    private EditText etYAccountNumber;
    private EditText etYAccountPassword;
    private TextView bt_change_account;
    private ImageView iv_direction;
    private View line;
    private ImageView mQRIv;
    /**
     * Must be the same value in the QR URL and in startPolling, so that what a phone types for
     * this code is what polling fetches.
     */
    private String uuid;
    /**
     * Decided once in initView; onPolling checks it so polling is never restarted on a dialog that
     * shows no QR code.
     */
    private boolean remoteInput;

    /**
     * May be null; loginSuccess checks before calling it.
     */
    private final LoginTvDialog.LoginCompleteListener listener;

    public LoginByAccountDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
        // Called after super returns, so views bound in initView and the presenter are expected to
        // exist by now.
        presenter.initData();
    }

    @Override
    protected LoginAccountPresenter createPresenter() {
        return new LoginAccountPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_by_y_account;
    }

    @Override
    public void initView(View rootView) {
        etYAccountNumber = (EditText) rootView.findViewById(R.id.et_y_account_number);
        etYAccountNumber.setHint("请输" + SubjectManager.getInstance().getAccountDesc());
        etYAccountPassword = (EditText) rootView.findViewById(R.id.et_y_account_password);
        TextView tvYAccountForgetPassword = (TextView) rootView.findViewById(R.id.tv_y_account_forget_password);
        TextView tvYAccountRegister = (TextView) rootView.findViewById(R.id.tv_y_account_register);
        bt_change_account = (TextView) rootView.findViewById(R.id.tv_change_account);
        TextView tv_account_desc = (TextView) rootView.findViewById(R.id.tv_account_desc);
        tv_account_desc.setText(SubjectManager.getInstance().getLoginTips());
        Button btuLoginYAccount = (Button) rootView.findViewById(R.id.btu_login_y_account);
        iv_direction = (ImageView) rootView.findViewById(R.id.iv_direction);
        ImageView xy_logo = (ImageView) rootView.findViewById(R.id.xy_logo);
        xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());

        ScoreTopBarLayout back = (ScoreTopBarLayout) rootView.findViewById(R.id.tv_login_by_y_account_tips);
        back.setTitleAndAction(SubjectManager.getInstance().getAccountDesc() + "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        line = rootView.findViewById(R.id.login_by_y_account_line1);
        bt_change_account.setOnClickListener(this);
        tvYAccountForgetPassword.setOnClickListener(this);
        tvYAccountRegister.setOnClickListener(this);
        btuLoginYAccount.setOnClickListener(this);
        etYAccountNumber.requestFocus();

        // The listener is never removed, so initPopWindow runs again on each layout pass with the
        // line's current width. Waiting for layout avoids reading a width of 0 before the line is
        // measured.
        line.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                presenter.initPopWindow(line.getWidth());
            }
        });

        // 跨端输入: only on TV with remote input opened in the config.
        LinearLayout mQRLayout = (LinearLayout) rootView.findViewById(R.id.rl_qr_layout);
        mQRIv = (ImageView) rootView.findViewById(R.id.qr_iv);
        TextView mQRTv = (TextView) rootView.findViewById(R.id.tv_qr);
        // A new uuid each time initView runs, so each dialog gets its own QR code and polling key.
        uuid = UUID.randomUUID().toString();
        // Both must hold: a device DensityUtil classes as a phone never shows the QR code,
        // whatever the config says.
        remoteInput = !DensityUtil.isPhone(mContext) && DatConfigManager.getInstance().isRemoteInputOpened();
        if (remoteInput) {
            mQRLayout.setVisibility(View.VISIBLE);
            mQRTv.setVisibility(View.VISIBLE);
            showQrImage();
            startPolling();
        } else {
            // INVISIBLE keeps the space of the QR area, so the form lays out the same with or
            // without remote input.
            mQRLayout.setVisibility(View.INVISIBLE);
            mQRTv.setVisibility(View.INVISIBLE);
        }
    }

    private void showQrImage() {
        // The QR image encodes the input URL for this uuid, with the subject's center image drawn
        // in.
        String url = Utils.getInputUrl(uuid);
        Bitmap logoBitmap = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
        mQRIv.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(mContext, url, logoBitmap));
    }

    private void startPolling() {
        // The listener goes on the shared PollingHelp instance, which is why register must stop
        // this dialog's polling and onPolling resume it.
        PollingHelp.getInstance().setOnInputInfoListener(new PollingHelp.OnInputInfoListener() {
            @Override
            public void onError(String errorMsg) {
                LOG.CC("跨端输入 -- 获取跨端数据异常： " + errorMsg);
            }

            @Override
            public void onSuccess(String content) {
                // The keyboard is hidden through the account field, but the text goes to the
                // current focus, so moving focus to the password field lets the phone fill that
                // instead.
                KeyboardUtil.hideInputKeyboard(mContext, etYAccountNumber);
                EditTextUtil.setText(getCurrentFocus(), content);
            }
        });
        PollingHelp.getInstance().startPolling(uuid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_account:
                // The drop-down of saved accounts opens anchored to the line whose width sized it.
                presenter.showPopWindow(line);
                break;
            case R.id.btu_login_y_account:
                xyLogin();
                break;
            case R.id.tv_y_account_register:
                // The register dialog polls remote input for itself; onPolling hands it back.
                PollingHelp.getInstance().stopPolling();
                // Completion is set on this instance, but the back callback is set through a
                // static method, so it applies at class level rather than to this dialog alone.
                RegisterDialog registerDialog = new RegisterDialog(mContext);
                registerDialog.setRegisterCompleted(this);
                RegisterDialog.setOnRegisterBackPressedCallback(this);
                registerDialog.show();
                break;
            case R.id.tv_y_account_forget_password:
                // Unlike register, this leaves remote input polling running while the retrieve
                // dialog is open.
                new RetrievePassWordStep1Dialog(mContext).show();
                break;
            default:
                break;
        }
    }

    private void xyLogin() {
        // The loading view shows before the network check, so the no-network path has to hide it
        // again before returning.
        showLoadingView();
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            hideLoadingView();
            return;
        }
        // Both values are trimmed before login, while loginInfoNull and getUsername read the
        // untrimmed text.
        String account = etYAccountNumber.getText().toString().trim();
        String pwd = etYAccountPassword.getText().toString().trim();
        presenter.login(account, pwd);
    }

    @Override
    public void loginSuccess() {
        hideLoadingView();
        // Saved before dismiss and before the listener runs, so code reacting to onComplete
        // already sees the stored type.
        PreferenceUitl.getInstance(getContext()).saveInt("loginType", 6);
        // Stopped before dismiss so no later remote input is written into a closed dialog.
        PollingHelp.getInstance().stopPolling();
        dismiss();
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void loginFailed(String reason) {
        hideLoadingView();
        ToastUtil.show(mContext, reason);
    }

    @Override
    public void onBackPressed() {
        // Back also stops polling; the dialog is then dismissed without calling the login
        // listener.
        PollingHelp.getInstance().stopPolling();
        dismiss();
    }

    @Override
    public void setAccount(String rememberAccount) {
        etYAccountNumber.setText(rememberAccount);
        // Puts the cursor at the end; rememberAccount must not be null because its length is read.
        etYAccountNumber.setSelection(rememberAccount.length());
    }

    @Override
    public void setPassword(String rememberPwd) {
        etYAccountPassword.setText(rememberPwd);
        // Same as setAccount: the cursor goes to the end, and a null value would fail on length().
        etYAccountPassword.setSelection(rememberPwd.length());
    }

    @Override
    public void goneChangeAccountView() {
        bt_change_account.setVisibility(View.INVISIBLE);
        iv_direction.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showChangeAccountView() {
        bt_change_account.setVisibility(View.VISIBLE);
        iv_direction.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean loginInfoNull() {
        // True only when both fields are empty; text in either one gives false.
        return etYAccountNumber.getText().toString().isEmpty() && etYAccountPassword.getText().toString().isEmpty();
    }

    @Override
    public String getUsername() {
        return etYAccountNumber.getText().toString();
    }

    @Override
    public void onRegisterCompleted(String account, String password) {
        // Fills both fields from the new registration without logging in; the user still presses
        // login.
        etYAccountNumber.setText(account);
        etYAccountPassword.setText(password);
    }

    @Override
    public void onPolling() {
        // Resumes polling only for a remote input dialog that is still showing, under the same
        // uuid, so the QR code on screen stays valid.
        if (remoteInput && isShowing()) {
            startPolling();
        }
    }
}
