/*
 * Presents a form for binding a phone number to the logged-in account: the user first requests a
 * verification code, then submits the phone number and the code. initView registers both buttons
 * with onClick, which sends each click to getPhCode or bindPhone. Both methods read the phone
 * field, call the server through Api, and report the outcome in callbacks that mostly show toasts.
 * A successful bind closes the dialog. On devices that are not phones, the focus listener and the
 * focus move to the code field support navigation without touch.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TimeButton;

import java.util.LinkedHashMap;

/**
 * 绑定手机号窗口
 *
 */
public class BindPhoneDialog extends BaseDialog implements View.OnClickListener{
    private static final String TAG = "BindPhoneDialog";

    private PercentRelativeLayout rl_bind_phone;
    private EditText et_phone,et_smscode;
    private Button btn_ok;
    private TimeButton btn_re_getcode;
    private  TextView tv_title;



    public BindPhoneDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_bind_phone_dialog;
    }

    @Override
    public void initView(View rooView) {
        // Views are looked up from the root given to initView, and both text fields get their own
        // instance of the same focus-listener type, so they are styled alike.
        rl_bind_phone = (PercentRelativeLayout)rooView.findViewById(R.id.rl_bind_phone);
        et_phone = (EditText) rooView.findViewById(R.id.et_phone);
        et_phone.setOnFocusChangeListener(new MyOnFouceListener());
        et_smscode = (EditText) rooView.findViewById(R.id.et_smscode);
        et_smscode.setOnFocusChangeListener(new MyOnFouceListener());
        btn_ok = (Button)rooView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        btn_re_getcode = (TimeButton) rooView.findViewById(R.id.btn_re_getcode);
        btn_re_getcode.setOnClickListener(this);
        tv_title = (TextView)rooView.findViewById(R.id.tv_title);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Work is chosen by view id; only btn_ok and btn_re_getcode are registered with this
        // listener.
        switch (v.getId()){
            case  R.id.btn_ok:
                bindPhone();
                break;
            case R.id.btn_re_getcode:
                getPhCode();
                break;
        }
    }

    private void getPhCode() {
        // The number is trimmed and only checked for emptiness, with no format check before
        // sending; an empty field does nothing and shows no message.
        final String phoneStr = et_phone.getText().toString().trim();
        if(!TextUtils.isEmpty(phoneStr)){
             //请求验证码
            btn_re_getcode.setBegainCount(true);
            // setBegainCount(true) is set just before this request, and every outcome below sets
            // it back to false; "bind" is the purpose string sent with the code request.
            Api.sendMessage(phoneStr,"bind",new JsonCallback<SendMessage>(){
                @Override
                public void onError(Exception e) {
                    LOG.i("JsonCallback", "getPhoneCode onError:" + e.getMessage());
                    btn_re_getcode.setBegainCount(false);
                    ToastUtil.show(mContext,"网络异常,请稍后重试~");
                }
                @Override
                public void onResponse(SendMessage response) {
                    // A reply counts as sent only when it is non-null with type 1; then, where
                    // DensityUtil.isPhone is false, the code field takes focus so the user can
                    // enter the code next.
                    if(response != null && response.getType() == 1){
                        if(!DensityUtil.isPhone(mContext)){
                            et_smscode.requestFocus();
                        }
                        btn_re_getcode.setBegainCount(false);
                    }else{
                        btn_re_getcode.setBegainCount(false);
                        ToastUtil.show(mContext,"验证码获取失败");
                    }
                }
            });
        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(){
        // The account name is read from the InitInfo of the launcher's current UserLogin, so a
        // UserLogin with InitInfo must exist before the user taps OK.
        UserLogin userLogin =  Launcher.getInstance().getUserLogin();
        InitInfo initInfo = userLogin.getInitInfo();
        final String xyAccountName = initInfo.getXyCloudUserName();
        String userNickName = initInfo.getUserNickName();
        final String phoneStr = et_phone.getText().toString().trim();
        String codeStr = et_smscode.getText().toString().trim();
        // Both trimmed fields must be non-empty; otherwise only a toast appears and no request is
        // sent.
        if(TextUtils.isEmpty(phoneStr) || TextUtils.isEmpty(codeStr)){
            ToastUtil.show(mContext,"手机号和验证码不能为空");
        }else{
             LOG.i("dev_alpha","xyAccountName:"+xyAccountName);
            // The account name, app name, phone and code are sent, and the two trailing empty
            // strings fill the remaining phoneBind parameters.
            Api.phoneBind(xyAccountName, Utils.getAPPName(mContext),phoneStr, codeStr, "","",new JsonCallback<BaseResult>() {
                @Override
                public void onError(Exception e) {
                    //  成功：  flag=success
                    //    验证码失效:flag=402
                    //    验证码错误:flag=403
                    //    该手机号已经被注册:flag=407
                    //    该手机号已经被绑定:flag=408
                    ToastUtil.show(mContext,"网络异常,请稍后重试~");
                }
                @Override
                public void onResponse(BaseResult response) {
                    // The flag picks the message: "success" in any letter case shows a toast and
                    // closes the dialog, while 407, 402, 403 and 408 each have their own toast; a
                    // null reply or any other flag leaves the dialog open with no message.
                    if(response != null){
                        String flag = response.getFlag();
                        if(flag.equalsIgnoreCase("success")){
                            ToastUtil.show(mContext,"绑定成功");
                            dismiss();
                        }else if(flag.equals("407")){
                            ToastUtil.show(mContext,"该手机号已经被注册");
                        }else if(flag.equalsIgnoreCase("402")){
                            ToastUtil.show(mContext,"验证码失效");
                        }else if(flag.equalsIgnoreCase("403")){
                            ToastUtil.show(mContext,"验证码错误");
                        }else if(flag.equalsIgnoreCase("408")){
                            ToastUtil.show(mContext,"该手机号已经被绑定");
                        }
                    }
                }
            });
        }
    }

    /**
     * EditText焦点改变监听器
     *
     */
    class MyOnFouceListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On phones focus changes are ignored; elsewhere the two known fields get their
            // focused or unfocused style through setEditViewStyle.
            if(DensityUtil.isPhone(mContext)) //不是电视直接return
                return;
            EditText editText = null;
            // The instanceof guard means a view that is not an EditText is ignored instead of
            // failing on the cast.
            if (v instanceof EditText) {
                editText = (EditText) v;
            }
            if (editText != null) {
                switch (v.getId()) {
                    case R.id.et_phone:
                    case R.id.et_smscode:
                        setEditViewStyle(editText,hasFocus);
                        break;
                }
            }
        }
    }

    @Override
    public int getBackGroundColor() {
        // Alpha 00 makes the dialog background fully transparent.
        return  Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key on key-down dismisses the dialog, and the event is still passed to the
        // superclass afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private static LinkedHashMap<String, String> ctHashMap = new LinkedHashMap<>();
}
