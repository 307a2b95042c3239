/*
 * Portrait dialog for signing in with a phone number and SMS code, serving as the View for
 * LoginPhonePresenter. On setup it reads a saved map of phone numbers to underscore-joined
 * password and game entries, and prefills the newest number in 3-4-4 spaced form. When a password
 * is stored, a fixed mask is shown in the code field. While typing, a watcher inserts the spaces
 * and makes the code button focusable only once the text reaches 13 characters. Login runs only if
 * the agreement box is checked, and success records that consent and login type 2.
 */
package com.lordalia.stvgamesdk.plugin.login.portrait;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.login.contract.LoginPhoneContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginPhonePresenter;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginByPhonePortraitDialog extends BaseMvpDialog<LoginPhoneContract.View, LoginPhonePresenter> implements LoginPhoneContract.View, View.OnClickListener {

    /**
     * Placeholder put in the code field when a saved password exists; the password itself is held
     * in pwd.
     */
    private static final String PASSWORD_MASK = "....";
    private static final String TAG = "LoginByPhoneDialog";
    private EditText etPhoneNumber;
    private EditText etVerifyCode;
    private Button btuLoginPhone;
    private CountDownButton tvGetVerifyCode;
    /**
     * Static, so the number picked in initDate is shared by every instance of this dialog class.
     */
    private static String oName; //默认手机号
    private static String ocurentGame; //上一次所属游戏朋友圈
    private String code_iden;
    private String pwd;
    private boolean isFocusCome;
    /**
     * Built with capacity argument 10; initDate replaces it with the map read from file unless the
     * channel is xielv.
     */
    private LRULinkedHashMap<String, String>  ctHashMap = new LRULinkedHashMap<>(10);
    private Context mContext;

    private List<String> phnumList ;
    private String number;
    private TextView tv_account_desc;

    private final LoginTvDialog.LoginCompleteListener listener;
    private ImageView xy_logo;
    private CheckBox cb_agree_agreement;
    private TextView tv_company_name;
    private TextView tv_privacy;

    public LoginByPhonePortraitDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        mContext = context;
        this.listener = listener;
    }

    @Override
    protected LoginPhonePresenter createPresenter() {
        return new LoginPhonePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_by_phone_portrait;
    }

    @Override
    public void initView(View rootView) {


        etPhoneNumber = (EditText) rootView.findViewById(R.id.et_phone_number);
        etVerifyCode = (EditText) rootView.findViewById(R.id.et_verify_code);
        btuLoginPhone = (Button) rootView.findViewById(R.id.btu_login_phone);
        tv_account_desc = (TextView) rootView.findViewById(R.id.tv_account_desc);
        tv_account_desc.setText(SubjectManager.getInstance().getLoginTips());

        tvGetVerifyCode = (CountDownButton) rootView.findViewById(R.id.tv_login_get_verify_code);

        xy_logo = (ImageView) findViewById(R.id.xy_logo);
        xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());

        tv_privacy = (TextView)rootView.findViewById(R.id.tv_privacy);
        tv_company_name = (TextView)rootView.findViewById(R.id.tv_company_name);
        tv_company_name.setText(String.format(rootView.getContext().getResources().getString(R.string.user_privacy),SubjectManager.getInstance().getSubjectName()));
        cb_agree_agreement = (CheckBox) rootView.findViewById(R.id.cb_agree_agreement);
        // Passes 60 * 1000 = 60000 as the countdown length; the countdown starts only in
        // getVerifySuccess.
        tvGetVerifyCode.init(60 * 1000);
        tvGetVerifyCode.setFocusable(true);
        ScoreTopBarLayout barLayout = (ScoreTopBarLayout) rootView.findViewById(R.id.tv_login_by_phone_tips);

        btuLoginPhone.setOnClickListener(this);
        tvGetVerifyCode.setOnClickListener(this);
        barLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginByPhonePortraitDialog.this.dismiss();
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // On devices DensityUtil does not classify as phones, pressing down from the code
                // field moves focus to the login button.
                if(!DensityUtil.isPhone(getContext())){
                    etVerifyCode.setNextFocusDownId(btuLoginPhone.getId());
                }
            }
        });

        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserPrivacyDialog userPrivacyDialog = new UserPrivacyDialog(getContext());

                userPrivacyDialog.show();
            }
        });

        rootView.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAgreementDialog userAgreementDialog = new UserAgreementDialog(getContext());
                userAgreementDialog.show();
            }
        });


        // Restores the agreement checkbox from the saved preference before initDate prefills the
        // fields.
        checkUserSelectedPrivacy(rootView.getContext());
        initDate();
    }

    private void checkUserSelectedPrivacy(Context context) {
        boolean has_checked_privacy = PreferenceUitl.getInstance(context).getBoolean("has_checked_privacy",false);
        cb_agree_agreement.setChecked(has_checked_privacy);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_get_verify_code:
                getVerifyCode();//获取验证码
                break;
            case R.id.btu_login_phone:
                // Without the checked agreement box the login is refused with a toast and nothing
                // reaches the presenter.
                if(cb_agree_agreement.isChecked()){
                    login();
                }else{
                    ToastUtil.getInstance(mContext).makeText("请先同意用户协议");
                }
                break;
        }
    }


    @Override
    public void loginSuccess() {
        hideLoadingView();
        PreferenceUitl.getInstance(mContext).saveInt("loginType", 2);
        // Consent is persisted only after a successful login, so the box starts checked the next
        // time the dialog opens.
        PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy",true);
        if (listener != null) {
            listener.onComplete();
        }
        dismiss();
    }

    @Override
    public void loginFailed(String reason) {
        hideLoadingView();
        ToastUtil.show(mContext, reason);
    }

    @Override
    public void getVerifySuccess() {
        etVerifyCode.setFocusable(true);
        etVerifyCode.requestFocus();
        // The countdown begins only after the presenter reports the code request succeeded, and
        // focus moves to the code field for entry.
        tvGetVerifyCode.start();
    }

    private class PhoneNumberWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //每次输入改变后调用的方法
            LOG.e(TAG,"onTextChanged s  ："+s.toString()+" ,count:"+count+"  ,before:"+before+"  ,start:"+start);

            // On the huanwang channel, input is left unformatted and the focus gating below is
            // skipped.
            if(Launcher.mChannel.equalsIgnoreCase("huanwang")){
                return;
            }
            int length = s.toString().length();
            // count == 1 means a single character was inserted. Typing 1381 reaches length 4 and
            // becomes "138 1"; "138 12345" reaches length 9 and becomes "138 1234 5". The setText
            // call re-enters this watcher with count equal to the whole new length, so it does not
            // repeat the split.
            if(count==1){
                //add sth
                if(length==4){
                    String part1 = s.toString().subSequence(0,3).toString();
                    String part2 = s.toString().subSequence(3,length).toString();;
                    etPhoneNumber.setText(String.format("%s %s",part1,part2));
                }else if(length==9){
                    String part1 = s.toString().subSequence(0,8).toString();
                    String part2 = s.toString().subSequence(8,length).toString();;
                    etPhoneNumber.setText(String.format("%s %s",part1,part2));
                }
            }
            // 13 characters is 11 digits plus two spaces, for example "138 1234 5678"; below that
            // the code button cannot take focus.
            boolean enable = s.length() < 13 ? false : true;
            tvGetVerifyCode.setFocusable(enable);
            // Focus jumps to the code button only when one change inserts all 13 characters at
            // once and isFocusCome is set.
            if (count == 13) {
                if (isFocusCome) {
                    tvGetVerifyCode.requestFocus();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the cursor at the end after the reformatting setText, which would otherwise
            // reset it.
            etPhoneNumber.setSelection(etPhoneNumber.getText().toString().length());
            // Clearing the number also clears the code field and makes it visible numeric input
            // again, dropping any mask.
            if (etPhoneNumber.getText().toString().length() == 0) {
                etVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                etVerifyCode.setText("");
            }
        }
    }

    private class IdenCodeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LOG.e(TAG,"onTextChanged s  ："+s.toString()+" ,count:"+count+"  ,before:"+before+"  ,start:"+start);
            if (s.length() >= 4) {
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the cursor at the end of the code field after each edit.
            etVerifyCode.setSelection(etVerifyCode.getText().toString().length());
        }
    }

    private void initDate() {

        // The watchers are attached before prefilling, so the setText below passes through them
        // and enables the code button for a full saved number.
        etPhoneNumber.addTextChangedListener(new PhoneNumberWatcher());
        etVerifyCode.addTextChangedListener(new IdenCodeWatcher());

        LOG.e(TAG," --- initDate ---");
        if(Launcher.mChannel.equalsIgnoreCase("xielv")){
            Log.i(TAG,"xielv don't get info from local ");
        } else {
            this.ctHashMap = getInfoFromLocal();//取出所有在之前登录成功并保存的账号
        }

        if (ctHashMap != null && ctHashMap.size() > 0) {
            String[] items = ctHashMap.keySet().toArray(new String[0]);
            phnumList = Arrays.asList(items);
            // After reversal, index 0 is the last key in the map's iteration order, and that key
            // is used as the most recent number.
            Collections.reverse(phnumList);
            if(!StringUtils.isEmpty(phnumList.get(0))){
                oName = phnumList.get(0);
                String keyValue = ctHashMap.get(oName);
                // Each value joins the password and the game with an underscore, e.g. "abc_g1"
                // yields pwd "abc" and game "g1".
                String[] pwdGame = keyValue.split("_");
                pwd = pwdGame[0];
                ocurentGame = pwdGame[1];

                final String PH_PATTERN = "%s %s %s";
                // Saved keys are bare 11-digit numbers, so 13812345678 becomes "138 1234 5678",
                // the same form the watcher builds while typing.
                String phnumStr =String.format(PH_PATTERN,oName.substring(0,3),oName.substring(3,7),oName.substring(7,11));
                etPhoneNumber.setText(phnumStr);
                etPhoneNumber.setSelection(phnumStr.length());
                if(!TextUtils.isEmpty(pwd)){
                    // With a saved password the field becomes masked text showing the placeholder;
                    // otherwise it stays visible numeric input for a typed code.
                    etVerifyCode.setInputType( InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    etVerifyCode.setText(PASSWORD_MASK);
                } else {
                    etVerifyCode.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                }
                LOG.e(TAG," --- initDate --- oName:"+oName+",ocurentGame:"+ocurentGame);
            }
        } else {
            etVerifyCode.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_NUMBER);
            etVerifyCode.setText("");
        }
    }

    private LRULinkedHashMap<String, String> getInfoFromLocal() {

        // Reads the serialized phone-account map from file; initDate accepts a null result and
        // then shows an empty numeric code field.
        return FileUtil.getObjectFromFile(getContext(), FileUtil.PHACCOUNT_FILE_NAME);
    }

    private void login() {
        UMEvent.onEvent(mContext, "SMSLOGIN_login_btn_clicked");

        // Only the ends are trimmed, so the presenter receives the number with its inner spaces,
        // e.g. "138 1234 5678".
        String phStr = etPhoneNumber.getText().toString().trim();
        code_iden = etVerifyCode.getText().toString().trim();
        presenter.login(phStr,code_iden);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    private void getVerifyCode() {
        UMEvent.onEvent(mContext, "SMSLOGIN_code_btn_clicked");
        String ph = etPhoneNumber.getText().toString().trim();
        // Asking for a new code drops any password mask and switches the field back to empty
        // visible numeric input before the request is sent.
        etVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        etVerifyCode.setText("");
        presenter.getVerifyCode(ph);

    }
}
