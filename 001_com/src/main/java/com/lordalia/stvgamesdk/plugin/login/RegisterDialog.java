/*
 * Shows the account registration form and, on non-phone devices, a QR code for entering text from
 * another device. The register button works only when the agreement box is ticked and the network
 * is up. It then passes the trimmed fields to the presenter, which answers through registerSuccess
 * or registerFailed. The constructor starts presenter polling on non-phone devices. The title back
 * action, the login link, the back key and a successful registration each stop that polling.
 * Polled text arrives in onInputContentSuccess and is written into the focused view. A successful
 * registration saves the consent flag, so the box starts ticked next time.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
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
import com.lordalia.stvgamesdk.plugin.login.presenter.RegisterPresenter;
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
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

import java.util.UUID;

/**
 * 描述:账号注册界面
 */
public class RegisterDialog extends BaseMvpDialog<RegisterContract.View, RegisterPresenter> implements RegisterContract.View, View.OnClickListener {
    /**
     * 第一个 输入框
     */
    private EditText etYAccountNumber;
    /**
     * 第二个 输入框
     */
    private EditText etYAccountPassword;
    /**
     * 第三个 输入框
     */
    private EditText etYAccountPasswordAgain;

    /**
     * Invitation code sent with the registration; it is trimmed but not checked here.
     */
    private EditText etInvitationCode;

    /**
     * Registration is blocked unless this is ticked; its starting state comes from the saved
     * "has_checked_privacy" flag.
     */
    private CheckBox cb_agree_agreement;

    private TextView tv_company_name;

    /**
     * Receives the QR bitmap only when the QR layout is shown; otherwise it keeps no image.
     */
    private ImageView mQRIv;

    /**
     * Key for this dialog's remote-input session: it is encoded into the QR URL and passed to the
     * presenter's polling calls. initView sets a fresh random value, so each dialog instance uses
     * its own key.
     */
    private String uuid;

    //---一些回调接口
    private OnRegisterCompleted registerCompleted;
    /**
     * Static, so one callback is shared by every RegisterDialog and outlives any single dialog; it
     * may be null and is checked before each use.
     */
    private static OnRegisterBackPressedCallback onRegisterBackPressedCallback;

    /**
     * Polling depends only on the device type, not on the remote-input setting that controls
     * whether the QR code is visible.
     */
    public RegisterDialog(@NonNull Context context) {
        super(context);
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
        Button btuLoginYAccount = (Button) view.findViewById(R.id.btu_register_y_account);
        TextView tvAccountLogin = (TextView) view.findViewById(R.id.tv_y_account_login);
        TextView tv_privacy = (TextView) view.findViewById(R.id.tv_privacy);

        tv_company_name = view.findViewById(R.id.tv_company_name);
        // Formats the user_privacy string resource with the current subject name.
        tv_company_name.setText(String.format(view.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName()));

        cb_agree_agreement = view.findViewById(R.id.cb_agree_agreement);


        //账号登陆
        tvAccountLogin.setOnClickListener(this);
        ScoreTopBarLayout ivBack = (ScoreTopBarLayout) view.findViewById(R.id.tv_register_y_account_tips);
        // The title is the subject's account description followed by "注册". Leaving through the
        // title also stops polling, so the presenter does not keep running after the dialog
        // closes.
        ivBack.setTitleAndAction(SubjectManager.getInstance().getAccountDesc() + "注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                presenter.stopPolling();
            }
        });
        btuLoginYAccount.setOnClickListener(this);
        // Starts focus on the account field, so remote-input text lands there unless the user
        // moves focus.
        etYAccountNumber.requestFocus();
        LinearLayout mQRLayout = view.findViewById(R.id.rl_qr_layout);
        mQRIv = view.findViewById(R.id.qr_iv);
        TextView mQRTv = view.findViewById(R.id.tv_qr);
        // Must be set before showQrImage, which builds the QR URL from it.
        uuid = UUID.randomUUID().toString();
        // The QR code needs both a non-phone device and remote input turned on. INVISIBLE rather
        // than GONE keeps the layout's space reserved.
        if (!DensityUtil.isPhone(mContext) && DatConfigManager.getInstance().isRemoteInputOpened()) {
            mQRLayout.setVisibility(View.VISIBLE);
            showQrImage();
            mQRTv.setVisibility(View.VISIBLE);
        } else {
            mQRLayout.setVisibility(View.INVISIBLE);
            mQRTv.setVisibility(View.INVISIBLE);
        }

        // Restores consent from preferences; the flag is only written as true after a successful
        // registration.
        boolean has_checked_privacy = PreferenceUitl.getInstance(view.getContext()).getBoolean("has_checked_privacy", false);
        cb_agree_agreement.setChecked(has_checked_privacy);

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
    }

    /**
     * Builds the remote-input URL from uuid and overlays the subject's centre image on the QR
     * code. It needs uuid and mQRIv to be set first.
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

    @Override
    public void onInputContentSuccess(String content) {
        LOG.CC("跨端输入 -- 获取跨端数据成功 ： " + content);

        //隐藏弹出的键盘
        KeyboardUtil.hideInputKeyboard(mContext, etYAccountNumber);
        // Writes the received text into whichever view has focus, not always the account field;
        // the keyboard is hidden first using the account field.
        View focus = getCurrentFocus();
        EditTextUtil.setText(focus, content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //账号注册------------------------------------------------------------------------------
            case R.id.btu_register_y_account:
                // Without consent only a toast is shown and nothing is sent.
                if (cb_agree_agreement.isChecked()) {
                    doRegister();
                } else {
                    ToastUtil.getInstance(mContext).makeText("请先同意用户协议");
                }
                break;

            //账号登录------------------------------------------------------------------------------
            case R.id.tv_y_account_login:
                // Besides closing and stopping this dialog's polling, it tells the static callback
                // that the user went back to the login screen.
                dismiss();
                presenter.stopPolling();
                if (onRegisterBackPressedCallback != null) {
                    onRegisterBackPressedCallback.onPolling();
                }
                break;
        }
    }


    /**
     * 处理注册事件
     */
    private void doRegister() {
        // The network check runs before the loading view appears, so being offline leaves no
        // spinner to hide.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }
        String account = etYAccountNumber.getText().toString().trim();
        String pwd = etYAccountPassword.getText().toString().trim();
        // Both password fields are sent unchanged, so any check that they match, or that fields
        // are non-empty, is left to the presenter.
        String password = etYAccountPasswordAgain.getText().toString().trim();

        String invitationCode = etInvitationCode.getText().toString().trim();
        // The loading view is hidden again in registerSuccess or registerFailed.
        showLoadingView();
        presenter.register(account, pwd, password, invitationCode);
    }

    /**
     * 注册成功
     *
     * @param account
     * @param password
     */
    @Override
    public void registerSuccess(final String account, final String password) {

        // The listener receives the account and password before the loading view is hidden and the
        // dialog closes.
        if (registerCompleted != null) {
            registerCompleted.onRegisterCompleted(account, password);
        }
        hideLoadingView();
        ToastUtil.show(mContext, "注册成功");
        // Consent is saved only here, so ticking the box without registering is not remembered.
        PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy", true);

        presenter.stopPolling();

        dismiss();
    }

    /**
     * 注册失败
     *
     * @param reason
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
     * 注册成功的回调
     *
     * @param registerCompleted 回调
     */
    void setRegisterCompleted(OnRegisterCompleted registerCompleted) {
        // Holds a single listener; a later call replaces the earlier one.
        this.registerCompleted = registerCompleted;
    }

    /**
     * 注册成功的回调接口
     */
    public interface OnRegisterCompleted {
        /**
         * 注册成功后返回账号数据
         *
         * @param account 账号
         * @param password 密码
         */
        void onRegisterCompleted(String account, String password);
    }

    /**
     * The back key is handled here alone: it closes the dialog, stops polling, notifies the
     * callback and returns true without reaching super. Other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean handled = false;
        //判断按下的是返回键
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            presenter.stopPolling();
            if (null != onRegisterBackPressedCallback) {
                onRegisterBackPressedCallback.onPolling();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Static setter, so it changes the callback for every RegisterDialog instance.
     */
    public static void setOnRegisterBackPressedCallback(OnRegisterBackPressedCallback backPressedCallback) {
        onRegisterBackPressedCallback = backPressedCallback;
    }

    public interface OnRegisterBackPressedCallback {
        /**
         * 从账号注册界面返回账号登录界面的时候调用
         */
        void onPolling();
    }
}
