/*
 * Sets or changes the account password in one of three modes, chosen by setCurrentType before
 * show. The show listener applies the mode to the view: it hides the old password field except in
 * mode 2 and picks the title and the focused field. submit validates the fields, hashes passwords
 * with Util.md5 and sends either the code-based reset or the account update request, both using
 * one callback. When the result carries a success flag, the profile is refreshed through
 * UserChangeNickNameDialog and the dialog closes.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.RePWDResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;

/**
 * 设置/修改密码。类型 0：账号还没有密码，直接设置；1：已通过手机验证码确认，按验证码重置；
 * 2：输入原密码修改。类型须在 show() 前设置。
 */
public class UserRePWDDialog extends BaseDialog {
    private static final int TYPE_SET = 0;
    private static final int TYPE_BY_CODE = 1;
    private static final int TYPE_BY_OLD = 2;

    private ScoreTopBarLayout topBarLayout;
    private EditText et_old_pwd;
    private EditText et_new_pwd;
    private EditText et_confirm_pwd;
    private Button btn_ok;
    /**
     * Read both in the show listener and in submit. If never set, it stays 0, the set-password
     * mode.
     */
    private int currentType;
    /**
     * The phone and the code are only sent in mode 1, after setPhoneCode has stored them; the
     * other modes ignore them.
     */
    private String phone;
    private String code;

    public UserRePWDDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_re_pwd;
    }

    @Override
    public void initView(View rooView) {
        topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction("修改密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        et_old_pwd = (EditText) rooView.findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) rooView.findViewById(R.id.et_new_pwd);
        et_confirm_pwd = (EditText) rooView.findViewById(R.id.et_confirm_pwd);
        btn_ok = (Button) rooView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Applied on show rather than in initView because the type is set after the dialog
                // is constructed.
                et_old_pwd.setVisibility(currentType == TYPE_BY_OLD ? View.VISIBLE : View.GONE);
                // Mode 0 gets the set title; modes 1 and 2 keep the change title.
                topBarLayout.setTitle(currentType == TYPE_SET ? "设置密码" : "修改密码");
                if (currentType == TYPE_BY_OLD) {
                    et_old_pwd.requestFocus();
                } else {
                    et_new_pwd.requestFocus();
                }
            }
        });
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    /**
     * 类型 1 使用的手机号和已验证的验证码
     */
    public void setPhoneCode(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }

    private void submit() {
        // The old password is read in every mode but is only checked and sent in mode 2.
        String oldPwd = et_old_pwd.getText().toString().trim();
        String newPwd = et_new_pwd.getText().toString().trim();
        String confirmPwd = et_confirm_pwd.getText().toString().trim();
        if (currentType == TYPE_BY_OLD && TextUtils.isEmpty(oldPwd)) {
            ToastUtil.show(mContext, "原密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.show(mContext, "新密码不能为空");
            return;
        }
        // The length and character rules live in Util.isPWDLegal; the toast describes them as 6 to
        // 16 digits or letters.
        if (!Util.isPWDLegal(newPwd)) {
            ToastUtil.show(mContext, "请输入6-16位数字或字母");
            return;
        }
        // Both values are trimmed before comparing, so spaces around either entry do not cause a
        // mismatch.
        if (!newPwd.equals(confirmPwd)) {
            ToastUtil.show(mContext, "两次密码不一致，请重新输入");
            return;
        }
        // One callback serves both requests, and it enables the button again before handling the
        // result.
        JsonCallback<RePWDResult> callback = new JsonCallback<RePWDResult>() {
            @Override
            public void onError(Exception e) {
                btn_ok.setEnabled(true);
                ToastUtil.show(mContext, "网络异常,请稍后重试!");
            }

            @Override
            public void onResponse(RePWDResult response) {
                btn_ok.setEnabled(true);
                // Success is a case-insensitive match of the flag against success. Any other flag
                // shows the server message and keeps the dialog open; a null response only enables
                // the button again.
                if (response != null && "success".equalsIgnoreCase(response.getFlag())) {
                    ToastUtil.show(mContext, "密码修改成功");
                    UserChangeNickNameDialog.refreshUserInfo(mContext);
                    dismiss();
                } else if (response != null) {
                    ToastUtil.show(mContext, response.getResultMessage());
                }
            }
        };
        // The button is disabled only after every check passes, so a validation failure leaves it
        // usable.
        btn_ok.setEnabled(false);
        String xyAccount = InitInfo.getXyCloudUsername(mContext);
        if (currentType == TYPE_BY_CODE) {
            // Mode 1 resets the password using the verified phone and code, without any old
            // password.
            Api.setNewPWDByCode(xyAccount, phone, Util.md5(newPwd), Launcher.mAppName, code, callback);
        } else {
            // 还没有密码时原密码为空
            String source = currentType == TYPE_BY_OLD ? Util.md5(oldPwd) : "";
            // The new password is always sent as an MD5 hash; the old one is hashed only in mode
            // 2.
            Api.updatePWDByXYAccount(xyAccount, source, Util.md5(newPwd), callback);
        }
    }
}
