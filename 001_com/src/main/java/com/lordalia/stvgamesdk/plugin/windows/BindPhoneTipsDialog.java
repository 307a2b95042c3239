/*
 * Shows a bind-phone prompt in one of two modes, chosen by the constructor used. The two-argument
 * constructor hides the code row and makes OK open UserReBindDialog for a first bind. The
 * one-argument constructor hides the stop-reminding button and expects setLastPhone; OK then needs
 * an SMS code sent to the old phone and hands phone and code to UserReBindDialog for a re-bind.
 * Which branch OK takes depends only on whether lastPhone was set. Button clicks go through one
 * onClick switch, and each path that opens another dialog also dismisses this one.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;

/**
 * 绑定手机提示，两种用法：
 * 1. 登录后账号没有手机号时提醒绑定（构造参数带 type）："去绑定"打开绑定，"不再提醒"关闭以后的提醒；
 * 2. 已绑定手机时更换（setLastPhone）：先给原手机发验证码，填写后进入换绑。
 */
public class BindPhoneTipsDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Preference key; the stop-reminding button stores false under it.
     */
    private static final String TIPS_BIND_PHONE = "tips_bind_phone";

    private TextView tv_tips;
    private View ll_code;
    private EditText et_code;
    private CountDownButton bt_getCode;
    private Button btn_ok;
    private Button btn_no_more_tips;
    /**
     * Null until setLastPhone runs; onClick treats null as a first bind.
     */
    private String lastPhone;

    /**
     * 更换已绑定的手机，须调用 setLastPhone
     */
    public BindPhoneTipsDialog(Context context) {
        super(context);
        // btn_no_more_tips was already found by initView during super(); the field has no
        // initializer, so that value survives to this line.
        btn_no_more_tips.setVisibility(View.GONE);
    }

    /**
     * 提醒绑定手机。type 为查询用户资料的结果标记，提醒内容不因它变化。
     */
    public BindPhoneTipsDialog(Context context, String type) {
        super(context);
        ll_code.setVisibility(View.GONE);
        tv_tips.setText("您的账号还未绑定手机号，绑定后可用手机号登录和找回密码，账号更安全");
        btn_ok.setText("去绑定");
    }

    @Override
    public int getLayout() {
        return R.layout.layout_bind_phone_tips;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction("绑定手机号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_tips = (TextView) rooView.findViewById(R.id.tv_tips);
        ll_code = rooView.findViewById(R.id.ll_code);
        et_code = (EditText) rooView.findViewById(R.id.et_code);
        bt_getCode = (CountDownButton) rooView.findViewById(R.id.bt_getCode);
        btn_ok = (Button) rooView.findViewById(R.id.btn_ok);
        btn_no_more_tips = (Button) rooView.findViewById(R.id.btn_no_more_tips);
        Button btn_cancel = (Button) rooView.findViewById(R.id.btn_cancel);
        bt_getCode.init(60000);
        bt_getCode.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_no_more_tips.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Focus goes to OK each time the dialog is shown.
                btn_ok.requestFocus();
            }
        });
    }

    public void setLastPhone(String lastPhone) {
        this.lastPhone = lastPhone;
        // Replaces the default tip with the masked old number and relabels OK; call after
        // construction and before the user presses anything.
        tv_tips.setText(String.format("当前账号已绑定: %s，更换需先验证原手机号", StringUtils.getStarString3(lastPhone, 3, 4)));
        btn_ok.setText("更换手机号");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_getCode:
                getCode();
                break;
            case R.id.btn_ok:
                // Without setLastPhone this is a first bind, which needs no code.
                if (lastPhone == null) {
                    UserReBindDialog reBindDialog = new UserReBindDialog(mContext);
                    reBindDialog.setCurrentType(UserReBindDialog.TYPE_FIRST_BIND);
                    reBindDialog.show();
                    dismiss();
                } else {
                    reBind();
                }
                break;
            case R.id.btn_no_more_tips:
                PreferenceUitl.getInstance(mContext).saveBoolean(TIPS_BIND_PHONE, false);
                dismiss();
                break;
            // Cancel and any other view using this listener just close the dialog.
            default:
                dismiss();
                break;
        }
    }

    private void getCode() {
        Api.sendMessage(lastPhone, "bind", new JsonCallback<SendMessage>() {
            @Override
            public void onError(Exception e) {
                // Cancelled on both failure paths; the countdown starts only when the response
                // type is 1.
                bt_getCode.cancel();
                ToastUtil.show(mContext, "网络异常,请稍后重试!");
            }

            @Override
            public void onResponse(SendMessage response) {
                if (response != null && response.getType() == 1) {
                    et_code.requestFocus();
                    bt_getCode.start();
                } else {
                    bt_getCode.cancel();
                    ToastUtil.show(mContext, "获取验证码失败");
                }
            }
        });
    }

    /**
     * 原手机验证码交给换绑，由绑定接口一起校验
     */
    private void reBind() {
        String code = et_code.getText().toString().trim();
        // The code is only checked for emptiness here before being passed on.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(mContext, "验证码不能为空");
            return;
        }
        UserReBindDialog reBindDialog = new UserReBindDialog(mContext);
        reBindDialog.setCurrentType(UserReBindDialog.TYPE_RE_BIND);
        reBindDialog.setLastPhoneNumber(lastPhone);
        reBindDialog.setLastPhoneCode(code);
        reBindDialog.show();
        dismiss();
    }
}
