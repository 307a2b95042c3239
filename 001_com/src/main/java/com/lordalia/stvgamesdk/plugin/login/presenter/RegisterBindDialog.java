/*
 * Shows a form that binds the current visitor to a named account. The user enters an account name,
 * a password twice and an optional invitation code, then presses the bind button once the
 * agreement box is ticked. The dialog is the view half of an MVP pair: it collects input and shows
 * toasts and a loading view. RegisterPresenter validates the input, sends the bind request and
 * answers through registerFailed, bindSuccess or bindFailed. On non-phone devices the presenter
 * also polls for remote-input text, which is written into the focused field. Polling stops on a
 * successful bind, on the back arrow and on the back key.
 */
package com.lordalia.stvgamesdk.plugin.login.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.login.contract.RegisterContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.EditTextUtil;
import com.lordalia.stvgamesdk.plugin.utils.KeyboardUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

import java.util.UUID;

public class RegisterBindDialog extends BaseMvpDialog<RegisterContract.View, RegisterPresenter>
        implements RegisterContract.View, View.OnClickListener {

    private EditText etYAccountNumber;
    private EditText etYAccountPassword;
    private EditText etYAccountPasswordAgain;
    private EditText etInvitationCode;
    private Button btuLoginYAccount;
    private ScoreTopBarLayout ivBack;
    private TextView tv_company_name;
    private CheckBox cb_agree_agreement;//同意隐私声明和用户协议
    /**
     * Last answer from the server-side name check that runs when the account field loses focus.
     * doRegister refuses to bind while it is true. It holds whatever reply arrived last, not a
     * check of the current text.
     */
    private boolean isUserNameExists = false;
    private ImageView mQRIv;
    /**
     * Random id created in initView. It goes into the QR code URL and is passed to startPolling,
     * so the scanned page and the polling refer to the same input event.
     */
    private String uuid;
    private LoginTvDialog.LoginCompleteListener listener;
    /**
     * Polling depends only on DensityUtil.isPhone. It starts even when the QR layout is hidden
     * because remote input is switched off.
     */
    public RegisterBindDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
        if (!DensityUtil.isPhone(mContext)) {
            presenter.startPolling(uuid);
        }
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_register_y_account;
    }

    @Override
    public void initView(View view) {
        etYAccountNumber = (EditText) view.findViewById(R.id.et_register_y_account);
        etYAccountPassword = (EditText) view.findViewById(R.id.et_register_y_account_password);
        etYAccountPasswordAgain = (EditText) view.findViewById(R.id.et_register_y_account_password_again);
        etInvitationCode = (EditText) view.findViewById(R.id.et_invitation_code);
        btuLoginYAccount = (Button) view.findViewById(R.id.btu_register_y_account);
        // The registration layout is reused here: the button is relabelled for binding and the
        // login link below is hidden.
        btuLoginYAccount.setText("绑定");
        tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
        tv_company_name.setText(String.format(view.getContext().getResources().getString(R.string.user_privacy),
                SubjectManager.getInstance().getSubjectName()));
        cb_agree_agreement = (CheckBox) view.findViewById(R.id.cb_agree_agreement);
        TextView tv_registered = view.findViewById(R.id.tv_y_account_login);
        tv_registered.setVisibility(View.GONE);
        ivBack = (ScoreTopBarLayout) view.findViewById(R.id.tv_register_y_account_tips);
        ivBack.setTitle(SubjectManager.getInstance().getAccountDesc() +"绑定");
        // Stopping polling as well as dismissing keeps the one-second interval from sending input
        // requests after the dialog is gone.
        ivBack.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                presenter.stopPolling();
            }
        });
        btuLoginYAccount.setOnClickListener(this);

        etYAccountNumber.requestFocus();
        // Leaving the account field triggers the asynchronous check that sets isUserNameExists
        // before the user reaches the bind button.
        etYAccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    userNameVerification();
                }
            }
        });

        LinearLayout mQRLayout = view.findViewById(R.id.rl_qr_layout);
        mQRIv = view.findViewById(R.id.qr_iv);
        TextView mQRTv = view.findViewById(R.id.tv_qr);
        // The uuid must be assigned before showQrImage, which builds the QR URL from it.
        uuid = UUID.randomUUID().toString();
        // The QR code and its caption are shown only on non-phone devices with remote input
        // enabled. In every other case they are made INVISIBLE, so they still keep their space in
        // the layout.
        if (!DensityUtil.isPhone(mContext) && DatConfigManager.getInstance().isRemoteInputOpened()) {
            mQRLayout.setVisibility(View.VISIBLE);
            showQrImage();
            mQRTv.setVisibility(View.VISIBLE);
        } else {
            mQRLayout.setVisibility(View.INVISIBLE);
            mQRTv.setVisibility(View.INVISIBLE);
        }
        // Restores the agreement checkbox from the "has_checked_privacy" flag, which bindSuccess
        // saves after a successful bind.
        checkUserSelectedPrivacy(view.getContext());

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
    }

    private void checkUserSelectedPrivacy(Context context) {
        boolean has_checked_privacy = PreferenceUitl.getInstance(context).
                getBoolean("has_checked_privacy", false);
        cb_agree_agreement.setChecked(has_checked_privacy);
    }

    /**
     * Encodes the remote-input URL for uuid into a QR bitmap, with the subject's centre image as a
     * logo, and shows it in mQRIv.
     */
    private void showQrImage() {
        String url = Utils.getInputUrl(uuid);
        Bitmap logoBitmap = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
        Bitmap bitmap = QRCodeUtil.generateQrCodeBitmap(mContext, url, logoBitmap);
        mQRIv.setImageBitmap(bitmap);
    }

    @Override
    public void onInputContentError(String errorMsg) {
        LOG.CC("跨端输入 -- 获取跨端数据错误 ： " + errorMsg);
    }

    /**
     * Polled text goes into whichever view currently has focus, which may be any of the four
     * fields, not only the account field.
     */
    @Override
    public void onInputContentSuccess(String content) {
        LOG.CC("跨端输入 -- 获取跨端数据成功 ： " + content);
        KeyboardUtil.hideInputKeyboard(mContext,etYAccountNumber);
        View currentFocus = getCurrentFocus();
        EditTextUtil.setText(currentFocus, content);
    }

    /**
     * Sends the raw account text, even when empty. A reply with exists == 1 sets the flag and
     * shows a toast; any other value clears it. Errors are only logged and leave the flag
     * unchanged.
     */
    private void userNameVerification() {
        if (etYAccountNumber != null && etYAccountNumber.getText() != null) {
            Api.getVisitorUserNameVerification(String.valueOf(etYAccountNumber.getText()), new JsonCallback<AccountBindBean>() {
                @Override
                public void onError(Exception e) {
                    LOG.i("gxl", "onError: " + e.getMessage());
                }

                @Override
                public void onResponse(AccountBindBean response) {
                    LOG.i("gxl", "onResponse: Verification userName is exists " + response.toString());
                    if (response.getExists() == 1) {
                        ToastUtil.show(mContext, "用户名已存在");
                        isUserNameExists = true;
                    } else {
                        isUserNameExists = false;
                    }
                }
            });
        }
    }

    /**
     * Only the bind button is handled. Binding is refused until the agreement checkbox is ticked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btu_register_y_account:
                if (cb_agree_agreement.isChecked()) {
                    doRegister();
                } else {
                    ToastUtil.getInstance(mContext).makeText("请先同意用户协议");
                }
                break;
        }
    }

    /**
     * The checks run in this order: network first, then the last name-check result, then the
     * trimmed field values are read. The loading view is shown before presenter.bind, so every
     * outcome must hide it: validation errors through registerFailed, and server replies through
     * bindSuccess or bindFailed.
     */
    private void doRegister() {
        boolean netWorkConnected = NetWorkUtil.isNetworkConnected(mContext);
        if (!netWorkConnected) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }

        if (isUserNameExists) {
            ToastUtil.show(mContext, "用户名已存在无法绑定");
            return;
        }

        String account = etYAccountNumber.getText().toString().trim();
        String pwd = etYAccountPassword.getText().toString().trim();
        String password = etYAccountPasswordAgain.getText().toString().trim();
        String invitationCode = etInvitationCode.getText().toString().trim();

        showLoadingView();

        presenter.bind(account, pwd, password, invitationCode);
    }

    @Override
    public void registerSuccess(String account, String password) {


    }

    /**
     * The presenter's bind validation reports through this method. Hiding the loading view here
     * undoes the showLoadingView call in doRegister.
     */
    @Override
    public void registerFailed(String reason) {
        ToastUtil.show(mContext, reason);
        hideLoadingView();
    }

    /**
     * Called for every parsed server reply, not only successful ones. A code of 200 stores login
     * type 6, marks the visitor status, and saves the agreement so the box starts ticked next
     * time. It then notifies the listener, stops polling and closes the dialog. Any other code
     * shows the server message and keeps the form open. The loading view is hidden in both cases.
     */
    @Override
    public void bindSuccess(AccountBindBean accountBindBean) {
        if (accountBindBean.getCode() == 200) {
            PreferenceUitl.getInstance(mContext).saveInt("loginType", 6);
            RecordStatusUtil.getInstance().setVisitorStatus(true);
            PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy",true);
            ToastUtil.show(mContext, "绑定成功");
            if (listener != null) {
                listener.onComplete();
            }
            presenter.stopPolling();
            dismiss();
        } else {
            ToastUtil.show(mContext, accountBindBean.getMessage());
            LOG.i("gxl", "bindSuccess: " + accountBindBean.getMessage());
        }
        hideLoadingView();
    }

    /**
     * Reached when the bind request itself fails or cannot be parsed. The dialog stays open so the
     * user can retry.
     */
    @Override
    public void bindFailed(String reason) {
        ToastUtil.show(mContext, reason);
        LOG.i("gxl", "bindSuccess: " + reason);
        hideLoadingView();
    }

    /**
     * The back key stops polling as well, matching the back arrow in the title bar.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        presenter.stopPolling();
        dismiss();
    }
}
