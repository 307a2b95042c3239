/*
 * Binds a phone number to the logged-in account, or replaces the one already bound, through a form
 * inside a dialog. Tapping the code button first asks the server whether the number is already
 * bound; only an answer of "not bound", or a failed or malformed check, goes on to request an SMS
 * code and start the button's countdown. Tapping the bind button sends the new number and code,
 * together with the previously bound number and its code held in fields, to the bind API. On
 * success it updates stored login preferences, notifies the listener, refreshes the cached user
 * info, drops the old number from the local account file and closes. The current type and the
 * previous number are read when the dialog is shown, so callers must set them before calling show.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.minemoudle.MineLeftLayout;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.PhoneFormatCheckUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserReBindDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "UserReBindDialog";
    /**
     * Values for currentType; the field defaults to 0, so an unset dialog shows the first-bind
     * texts.
     */
    public static final int TYPE_FIRST_BIND = 0;
    public static final int TYPE_RE_BIND = 1;
    /**
     * Only the two-argument constructor sets this; with the one-argument constructor it stays null
     * and the success path skips the callback.
     */
    private LoginTvDialog.LoginCompleteListener listener;
    private MineLeftLayout leftLayout;
    private PercentRelativeLayout rl_root_bind;
    private TextView tv_dec1;
    private TextView tv_bind_dec;
    private Button bt_bind;
    private CountDownButton bt_getCode;
    private EditText et_code;
    private EditText et_phnumber;
    private int screenWidth;
    private int currentType;
    /**
     * Previous number and its code, both passed to the bind API; they stay empty strings for a
     * first bind, which also makes deleteFromLocal a no-op.
     */
    private String lastPhoneNumber = "";
    private String lastPhoneCode = "";

    public UserReBindDialog(@NonNull Context context) {
        super(context);
        screenWidth = DisplayHelper.getRealScreenSize(context)[0];
    }

    public UserReBindDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayout() {
        // Orientation is checked each time the layout is requested, picking the portrait or
        // landscape variant of the same form.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_left_rebind_phone_dialog_portrait;
        } else {
            return R.layout.layout_left_rebind_phone_dialog;
        }
    }

    @Override
    public void initView(View rooView) {
        leftLayout = rooView.findViewById(R.id.rl_mine_left_layout);
        rl_root_bind = rooView.findViewById(R.id.rl_root_bind);
        tv_dec1 = rooView.findViewById(R.id.tv_dec1);
        tv_bind_dec = rooView.findViewById(R.id.tv_bind_dec);
        bt_bind = rooView.findViewById(R.id.bt_bind);
        bt_bind.setOnClickListener(this);
        bt_getCode = rooView.findViewById(R.id.bt_getCode);
        et_code = rooView.findViewById(R.id.et_code);
        et_phnumber = rooView.findViewById(R.id.et_phnumber);
        bt_getCode.setOnClickListener(this);
        // The value 60000 is handed to the countdown button here; getCode later only calls start
        // or cancel on it.
        bt_getCode.init(60000);

        ScoreTopBarLayout topBarLayout = rooView.findViewById(R.id.top_back);
        // Both the inner top bar and the one in the left panel get the same title, and each back
        // action simply dismisses the dialog.
        topBarLayout.setTitleAndAction("绑定手机号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserReBindDialog.this.dismiss();
            }
        });
        leftLayout.getTopBarLayout().setTitleAndAction("绑定手机号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserReBindDialog.this.dismiss();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Any type other than TYPE_FIRST_BIND, including TYPE_RE_BIND, gives the rebind
                // texts.
                firstBindTipShow(getCurrentType() == TYPE_FIRST_BIND);
                // The left panel's name, avatar and ID are filled in only when a cached user
                // record with a non-empty nickname exists; otherwise they keep their layout
                // defaults.
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if (ucUserInfo != null && !TextUtils.isEmpty(ucUserInfo.getNickName())) {
                    leftLayout.setTvNickname(ucUserInfo.getNickName());
                    leftLayout.setIvUserIcon(ucUserInfo.getHeadPortrait());
                    String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
                    leftLayout.setTvUserId(String.format("ID:  %s", xyCloudUsername));
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }

    private void firstBindTipShow(boolean isShow) {
        if (isShow) {

            leftLayout.getTopBarLayout().setTitle("绑定手机号");
            // Index 13 is the single character after the colon and space, so the span from 13 to
            // 14 turns just that character red.
            SpannableString spannableString = new SpannableString("我们发现您的安全级别为: 低 建议绑定手机号");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.Red));
            spannableString.setSpan(colorSpan, 13, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv_dec1.setText(spannableString);
            tv_bind_dec.setVisibility(View.VISIBLE);
            bt_bind.setText("确定");
        } else {
            leftLayout.getTopBarLayout().setTitle("换绑手机号");
            // The masked form of lastPhoneNumber comes from StringUtils; an empty lastPhoneNumber
            // is passed through as is.
            String s = StringUtils.getStarString3(lastPhoneNumber, 3, 4);
            tv_dec1.setText(String.format("当前账号已绑定: %s,  点击获取验证码", s));
            tv_bind_dec.setVisibility(View.GONE);
            bt_bind.setText("更换手机号");
        }

    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public String getLastPhoneNumber() {
        return lastPhoneNumber;
    }

    public void setLastPhoneNumber(String lastPhoneNumber) {
        this.lastPhoneNumber = lastPhoneNumber;
    }

    public String getLastPhoneCode() {
        return lastPhoneCode;
    }

    public void setLastPhoneCode(String lastPhoneCode) {
        this.lastPhoneCode = lastPhoneCode;
    }

    @Override
    public int getBackGroundColor() {
        // Fully transparent, so only the layout's own backgrounds show around the form.
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog, and the event is still passed on to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_getCode:
                final String phnumber = et_phnumber.getText().toString().trim();

                // The code request goes through the bind-state check rather than calling getCode
                // directly; validation of the number happens later, inside getCode.
                getPhoneBindState(phnumber);
                break;
            case R.id.bt_bind:

                bindPhone();
                break;
            default:
        }
    }

    private void getPhoneBindState(final String phoneNum) {
        Api.getPhoneBindState(phoneNum, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.e("rbd", "get phone bind state has exception = " + e.getMessage());
                // A failed check does not block the user: the code request proceeds as if the
                // number were free.
                getCode(phoneNum);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    int status = obj.getInt("status");
                    if(code == 200 && status == 1) {
                        JSONObject data = obj.getJSONObject("data");
                        String flag = data.getString("flag");
                        String resultMessage = data.getString("resultMessage");

                        // Flag "1" means the number is taken, so the server's message is shown and
                        // no code is sent; any flag other than "1" or "0" ends here with nothing
                        // shown.
                        if ("1".equals(flag)) {
                            Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                        } else if ("0".equals(flag)) {
                            getCode(phoneNum);
                        }
                    } else {
                        // A reply whose code is not 200 or whose status is not 1 falls back to
                        // sending the code, like a network error.
                        LOG.e("rbd", "数据格式返回错误 = " + response);
                        getCode(phoneNum);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Missing keys or unparseable text also fall back to sending the code.
                    getCode(phoneNum);
                }
            }
        });
    }

    /**
     * Checks run in order—empty number, bad format, empty code—and only the first failing one is
     * toasted; nothing is sent until all pass.
     */
    private void bindPhone() {

        final String phnumber = et_phnumber.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(phnumber)) {
            ToastUtil.getInstance(mContext).makeText("手机号不能为空");
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(phnumber)) {
            ToastUtil.getInstance(mContext).makeText("手机号格式非法");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.getInstance(mContext).makeText("验证码不能为空");
        } else {
            final UserLogin userLogin = Launcher.getInstance().getUserLogin();
            InitInfo initInfo = userLogin.getInitInfo();
            String xyAccountName = initInfo.getXyCloudUserName();
            // For a rebind the old number and its code go along with the new pair; for a first
            // bind both are empty strings.
            Api.phoneBind(xyAccountName, Launcher.mAppName, phnumber, code, lastPhoneNumber, lastPhoneCode, new JsonCallback<BaseResult>() {
                @Override
                public void onError(Exception e) {
                    ToastUtil.show(mContext, e.getMessage());
                }

                @Override
                public void onResponse(BaseResult response) {
                    if (response != null) {
                        String flag = response.getFlag();
                        if (flag.equalsIgnoreCase("success")) {
                            ToastUtil.show(mContext, response.getResultMessage());
                            final PreferenceUitl instance = PreferenceUitl.getInstance(getContext());
                            // When the visitor status is false, the login type is stored as 2, the
                            // status is set to true and the new number is saved for the SMS login
                            // window.
                            final boolean visitor = RecordStatusUtil.getInstance().getVisitorStatus();

                            if (!visitor) {
                                instance.saveInt("loginType", 2);
                                RecordStatusUtil.getInstance().setVisitorStatus(true);
                                instance.saveString("LoginSmsWindowNumber", phnumber);
                            }
                            if (listener != null) {
                                listener.onComplete();
                            }
                            // The new title and hidden form show a finished state until dismiss
                            // runs below.
                            leftLayout.getTopBarLayout().setTitle("绑定成功");
                            rl_root_bind.setVisibility(View.GONE);

                            // The refresh runs asynchronously, so its result may arrive after the
                            // dialog is gone; the old number is removed locally before closing.
                            getServerInfo();
                            deleteFromLocal(lastPhoneNumber);
                            dismiss();

                        } else if (flag.equalsIgnoreCase("402")) {
                            ToastUtil.show(mContext, response.getResultMessage());
                        } else if (flag.equalsIgnoreCase("403")) {
                            ToastUtil.show(mContext, response.getResultMessage());
                        } else if (flag.equalsIgnoreCase("407")) {
                            ToastUtil.show(mContext, response.getResultMessage());
                        } else if (flag.equalsIgnoreCase("408")) {
                            ToastUtil.show(mContext, response.getResultMessage());
                        }
                    }

                }
            });
        }

    }

    /**
     * The number is validated again here because getPhoneBindState forwards it unchecked; the
     * purpose "bind" is sent with the SMS request.
     */
    private void getCode(final String phnumber) {
        if (TextUtils.isEmpty(phnumber)) {
            ToastUtil.getInstance(mContext).makeText("手机号不能为空");
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(phnumber)) {
            ToastUtil.getInstance(mContext).makeText("手机号格式非法~");
        } else {

            Api.sendMessage(phnumber, "bind", new JsonCallback<SendMessage>() {

                @Override
                public void onError(Exception e) {
                    LOG.i("JsonCallback", "getPhoneCode onError:" + e.getMessage());
                    bt_getCode.cancel();
                    ToastUtil.show(mContext, "网络异常,请稍后重试!");
                }

                @Override
                public void onResponse(SendMessage response) {
                    // Only a response of type 1 counts as sent: focus moves to the code field and
                    // the countdown starts; a null or other type cancels the countdown and shows a
                    // failure toast.
                    if (response != null && response.getType() == 1) {
                        et_code.setFocusable(true);
                        et_code.requestFocus();
                        bt_getCode.start();
                    } else {
                        bt_getCode.cancel();
                        ToastUtil.show(mContext, "获取验证码失败");
                    }
                }
            });
        }
    }


    public void getServerInfo() {
        // Without a stored user token no request is made; request errors are ignored and the cache
        // stays as it was.
        String userTk = InitInfo.getUserTk(mContext);
        if (!TextUtils.isEmpty(userTk)) {
            Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onResponse(UCUserInfo response) {
                    // The fresh info is cached first, then pushed to observers, so listeners
                    // reading the cache see the new data.
                    UCUserInfo.saveCache(mContext, response);//缓存用户信息

                    UserInfoChangeObservable.getInstance().notifyChanged(response);
                }
            });
        }
    }

    private void deleteFromLocal(String phonenum) {
        // The account map is rewritten to the file only when the old number was actually a key in
        // it.
        if (!TextUtils.isEmpty(phonenum)) {
            LRULinkedHashMap<String, String> ctHashMap = FileUtil.getObjectFromFile(mContext, FileUtil.ACCOUNT_FILE_NAME);
            if (ctHashMap.containsKey(phonenum)) {
                ctHashMap.remove(phonenum);
                FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.ACCOUNT_FILE_NAME);
            }
        }
    }



}
