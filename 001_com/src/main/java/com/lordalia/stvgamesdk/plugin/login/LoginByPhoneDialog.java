/*
 * Runs a phone-number and SMS-code login dialog, passing the input to LoginPhonePresenter and
 * reacting to its loginSuccess, loginFailed and getVerifySuccess callbacks. initView wires the
 * widgets and, on non-phone devices with remote input enabled, starts PollingHelp with a fresh
 * random uuid; text that arrives through polling is written into the focused field. initDate
 * restores the last saved account from a local file, prefills the number in 3-4-4 groups and masks
 * the code field when a password was stored. The top-bar action, the back key and a successful
 * login each dismiss the dialog and stop polling. A successful login also saves the login type and
 * the privacy consent, so the agreement checkbox starts checked next time.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.login.contract.LoginPhoneContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginPhonePresenter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.EditTextUtil;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.KeyboardUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the View of the login contract and as the click listener for every clickable widget set
 * up in initView.
 */
public class LoginByPhoneDialog extends BaseMvpDialog<LoginPhoneContract.View, LoginPhonePresenter> implements
        LoginPhoneContract.View, View.OnClickListener {
    private static final String TAG = "LoginByPhoneDialog";
    private EditText etPhoneNumber;
    private EditText etVerifyCode;
    /**
     * Shown, masked, in the code field in place of a stored password.
     */
    private static final String PASSWORD_MASK = "....";
    private String pwd;
    private String code_iden;
    private CheckBox cb_agree_agreement;
    private Button btuLoginPhone;
    private List<String> phnumList;
    private CountDownButton tvGetVerifyCode;
    /**
     * Static, so the number restored by initDate is shared by all instances of this dialog until
     * the next initDate overwrites it.
     */
    private static String oName;
    private String number;
    private TextView tvPrivacy;

    private String uuid;
    private ImageView mQRIv;
    private Context mContext;
    /**
     * Static like oName; set from the part of the saved value after the underscore.
     */
    private static String ocurentGame;
    private boolean isFocusCome;
    private final LoginTvDialog.LoginCompleteListener listener;

    /**
     * Starts empty, so when the channel skips the local file, initDate sees size 0 and takes the
     * empty-account branch.
     */
    private LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<String, String>(10);
    private TextView tv_company_name;
    private TextView tvUserAgreement;

    public LoginByPhoneDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        mContext = context;
        this.listener = listener;
        // showQrImage reads mQRIv and uuid, which initView assigns, so initView must already have
        // run at this point.
        showQrImage();
    }

    @Override
    protected LoginPhonePresenter createPresenter() {
        return new LoginPhonePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_by_phone;
    }

    @Override
    public void initView(final View view) {
        etPhoneNumber = (EditText) view.findViewById(R.id.et_phone_number);
        etVerifyCode = (EditText) view.findViewById(R.id.et_verify_code);
        tvPrivacy = (TextView) view.findViewById(R.id.tv_privacy);
        tv_company_name = view.findViewById(R.id.tv_company_name);
        // Fills the user_privacy format string with the current subject name.
        tv_company_name.setText(String.format(view.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName()));
        cb_agree_agreement = view.findViewById(R.id.cb_agree_agreement);
        tvUserAgreement = view.findViewById(R.id.tv_user_agreement);
        btuLoginPhone = (Button) view.findViewById(R.id.btu_login_phone);
        tvGetVerifyCode = (CountDownButton) view.findViewById(R.id.tv_login_get_verify_code);
        // Sets the countdown length; the countdown itself starts only in getVerifySuccess, after
        // the presenter confirms the code was sent.
        tvGetVerifyCode.init(60 * 1000);
        tvGetVerifyCode.setFocusable(true);
        ScoreTopBarLayout barLayout = (ScoreTopBarLayout) view.findViewById(R.id.tv_login_by_phone_tips);
        btuLoginPhone.setOnClickListener(this);
        tvGetVerifyCode.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        // The bar action closes the dialog the same way as onBackPressed, stopping polling as
        // well.
        barLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                PollingHelp.getInstance().stopPolling();
            }
        });
        LinearLayout mQRLayout = (LinearLayout) view.findViewById(R.id.rl_qr_layout);
        mQRIv = (ImageView) view.findViewById(R.id.qr_iv);
        TextView mQRTv = view.findViewById(R.id.tv_qr);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // On non-phone devices, moving down from the code field jumps straight to the
                // login button.
                if (!DensityUtil.isPhone(getContext())) {
                    etVerifyCode.setNextFocusDownId(btuLoginPhone.getId());
                }
            }
        });
        // A new uuid is made on each initView; the same value goes to startPolling and into the QR
        // URL built in showQrImage, linking the scanned code to this dialog's polling.
        uuid = UUID.randomUUID().toString();

        if (!DensityUtil.isPhone(mContext) && DatConfigManager.getInstance().isRemoteInputOpened()) {
            mQRLayout.setVisibility(View.VISIBLE);
            PollingHelp.getInstance().startPolling(uuid);
            mQRTv.setVisibility(View.VISIBLE);
        } else {
            mQRLayout.setVisibility(View.INVISIBLE);
            mQRTv.setVisibility(View.INVISIBLE);
        }

        // The listener is registered even when polling was not started, in which case it is simply
        // never fed.
        PollingHelp.getInstance().setOnInputInfoListener(new PollingHelp.OnInputInfoListener() {
            @Override
            public void onError(String errorMsg) {
                LOG.CC("跨端输入 -- 获取跨端数据异常： " + errorMsg);
            }

            @Override
            public void onSuccess(String content) {
                LOG.CC("跨端输入 -- content : " + content);
                KeyboardUtil.hideInputKeyboard(mContext, etPhoneNumber);
                // Content goes to whichever view has focus, phone field or code field, while the
                // keyboard is hidden using etPhoneNumber.
                View focus = getCurrentFocus();
                EditTextUtil.setText(focus, content);
            }
        });
        // The checkbox is restored from preferences before initDate fills the fields.
        checkUserSelectedPrivacy(view.getContext());
        initDate();
    }

    private void checkUserSelectedPrivacy(Context context) {
        boolean has_checked_privacy = PreferenceUitl.getInstance(context).getBoolean("has_checked_privacy", false);
        cb_agree_agreement.setChecked(has_checked_privacy);
    }

    private void showQrImage() {
        //初始化二维码
        String url = Utils.getInputUrl(uuid);
        Bitmap logoBitmap = BitmapUtil.createBitmapFromResource(mContext,SubjectManager.getInstance().getQrCenterImg());
        Bitmap bitmap = QRCodeUtil.generateQrCodeBitmap(mContext,url,logoBitmap);
        mQRIv.setImageBitmap(bitmap);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_privacy:
                new UserPrivacyDialog(getContext()).show();
                break;
            case R.id.tv_user_agreement:
                new UserAgreementDialog(getContext()).show();
                break;
            case R.id.tv_login_get_verify_code:
                getVerifyCode();
                break;
            case R.id.btu_login_phone:
                // Login proceeds only with the agreement box checked; otherwise a toast asks the
                // user to accept the user agreement first.
                if (cb_agree_agreement.isChecked()) {
                    login();
                } else {
                    ToastUtil.getInstance(mContext).makeText("请先同意用户协议");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void loginSuccess() {
        hideLoadingView();
        // Records phone login as type 2 and persists consent, which checkUserSelectedPrivacy reads
        // on the next open.
        PreferenceUitl.getInstance(mContext).saveInt("loginType", 2);
        PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy", true);
        if (listener != null) {
            listener.onComplete();
        }
        dismiss();
        PollingHelp.getInstance().stopPolling();
    }

    @Override
    public void loginFailed(String reason) {
        hideLoadingView();
        ToastUtil.show(mContext, reason);
    }

    @Override
    public void getVerifySuccess() {
        // Moves focus to the code field and starts the countdown configured in initView.
        etVerifyCode.setFocusable(true);
        etVerifyCode.requestFocus();
        tvGetVerifyCode.start();
    }

    private void initDate() {
        etPhoneNumber.addTextChangedListener(new PhoneNumberWatcher());
        etVerifyCode.addTextChangedListener(new IdenCodeWatcher());
        LOG.e(TAG, " --- initDate ---");
        // For the "xielv" channel the file is not read, so ctHashMap stays the initial empty map
        // and the else branch below clears the code field.
        if (Launcher.mChannel.equalsIgnoreCase("xielv")) {
            Log.i(TAG, "xielv don't get info from local ");
        } else {
            ctHashMap = getInfoFromLocal();
        }
        // A null result from getInfoFromLocal also falls to the else branch.
        if (ctHashMap != null && ctHashMap.size() > 0) {
            String[] str = ctHashMap.keySet().toArray(new String[]{});
            phnumList = Arrays.asList(str);

            // Reversing makes the map's last key the first element; the fixed-size list from
            // Arrays.asList allows this because reverse only swaps.
            Collections.reverse(phnumList);
            if (!StringUtils.isEmpty(phnumList.get(0))) {
                oName = phnumList.get(0);

                // The value must hold an underscore: "abc_g1" gives pwd "abc" and ocurentGame
                // "g1".
                String[] temp = ctHashMap.get(oName).split("_");
                pwd = temp[0];

                ocurentGame = temp[1];

                String PH_PATTERN = "%s %s %s";
                // Needs at least 11 characters: "13812345678" becomes "138 1234 5678". The setText
                // call reaches PhoneNumberWatcher with count 13, so no extra spaces are inserted.
                String phnumStr = String.format(PH_PATTERN, oName.substring(0, 3),
                        oName.substring(3, 7), oName.substring(7, 11));
                etPhoneNumber.setText(phnumStr);
                etPhoneNumber.setSelection(phnumStr.length());

                // With a saved pwd the code field gets PASSWORD_MASK as placeholder text. login() sends
                // whatever text the field holds.
                if (!TextUtils.isEmpty(pwd)) {
                    // 已有保存的密码时只显示占位符
                    etVerifyCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etVerifyCode.setText(LoginByPhoneDialog.PASSWORD_MASK);
                } else {
                    // Numeric input with hidden characters when no password was saved.
                    int codeInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD;//设置不显示明文
                    etVerifyCode.setInputType(codeInputType);
                }
                LOG.e(TAG, " --- initDate --- oName:" + oName + ",ocurentGame:" + ocurentGame);
            }
        } else {
            // With no saved account the code field is emptied and reset to hidden numeric input.
            int codeInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD;//设置不显示明文
            etVerifyCode.setInputType(codeInputType);
            etVerifyCode.setText("");
        }
    }

    /**
     * The caller checks for null.
     */
    private LRULinkedHashMap<String, String> getInfoFromLocal() {
        // Loads the serialized account map from PHACCOUNT_FILE_NAME using Launcher.activity as the
        // context.
        return FileUtil.getObjectFromFile(Launcher.activity, FileUtil.PHACCOUNT_FILE_NAME);
    }


    /**
     * Inserts spaces while a number is typed and resets the code field when the number is cleared.
     */
    private class PhoneNumberWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LOG.e(TAG, "onTextChanged s  ：" + s.toString() + " ,count:" + count + "  ,before:" + before + "  ,start:" + start);
            // The "huanwang" channel gets no automatic spacing.
            if (!Launcher.mChannel.equalsIgnoreCase("huanwang")) {

                int length = s.toString().length();
                String part1 = null;
                String part2 = null;
                // 输入时按 3-4-4 自动插入空格
                if (count == 1) {
                    // A single typed character that makes the length 4 or 9 triggers a split:
                    // "1381" becomes "138 1", and "138 12345" becomes "138 1234 5".
                    if (length == 4) {
                        part1 = s.subSequence(0, 3).toString();
                        part2 = s.subSequence(3, length).toString();
                        // setText replaces the whole text, so the re-entered callback sees count 5
                        // or 10 rather than 1 and does not split again.
                        etPhoneNumber.setText(String.format("%s %s", part1, part2));
                    } else if (length == 9) {
                        part1 = s.subSequence(0, 8).toString();
                        part2 = s.subSequence(8, length).toString();
                        etPhoneNumber.setText(String.format("%s %s", part1, part2));
                    }
                }

                if (s.length() >= 13) {

                }
                if (count == 13 && isFocusCome) {
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Keeps the cursor at the end after every change, including the programmatic setText
            // calls above.
            etPhoneNumber.setSelection(etPhoneNumber.getText().toString().length());

            // Clearing the number also removes any PASSWORD_MASK and restores hidden numeric input
            // for the code.
            if (etPhoneNumber.getText().toString().length() == 0) {
                int codeInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD;//设置不显示明文
                etVerifyCode.setInputType(codeInputType);
                etVerifyCode.setText("");
            }

        }
    }

    /**
     * Only keeps the cursor at the end of the code field; no other action is taken on its content.
     */
    private class IdenCodeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LOG.e(TAG, "onTextChanged s  ：" + s.toString() + " ,count:" + count + "  ,before:" + before + "  ,start:" + start);
            if (s.length() >= 4) {
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            etVerifyCode.setSelection(etVerifyCode.getText().toString().length());
        }
    }

    private void login() {
        UMEvent.onEvent(mContext, "SMSLOGIN_login_btn_clicked");
        // trim removes only the outer whitespace, so the inner spaces added by formatting are
        // passed to the presenter.
        String phStr = etPhoneNumber.getText().toString().trim();
        code_iden = etVerifyCode.getText().toString().trim();
        presenter.login(phStr, code_iden);
    }

    @Override
    public void onBackPressed() {
        dismiss();
        PollingHelp.getInstance().stopPolling();
    }

    /**
     * Clears the code field and its mask before the request, so a fresh SMS code is typed as
     * hidden digits.
     */
    private void getVerifyCode() {
        UMEvent.onEvent(mContext, "SMSLOGIN_code_btn_clicked");
        String ph = etPhoneNumber.getText().toString().trim();
        int codeInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD;//设置不显示明文
        etVerifyCode.setInputType(codeInputType);
        etVerifyCode.setText("");
        // On success the presenter calls getVerifySuccess, which starts the countdown.
        presenter.getVerifyCode(ph);
    }

}
