/*
 * The first step of password recovery: the user enters an account or bound phone number, which is
 * checked locally and then against the server before moving on to step two. A tap on next runs
 * confirmAccount. It validates the trimmed input and calls Api.isXYAccountExist. On a success flag
 * it opens RetrievePasswordStep2Layout with the existence flag, account and phone from the reply.
 * The back key and the top bar both close this page through finish.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

/***
 * 找回密码
 *
 */
public class RetrievePasswordStep1Layout extends BaseFragmentLayout implements View.OnClickListener {
    private Context mContext;
    private EditText etRetrievePasswordAccount;
    private Button btuRetrievePasswordNext;
    /**
     * Returned from onInterceptTouchEvent; while false, touches pass through to the child views.
     */
    private boolean isIntercept = false;
    private List<Integer> viewIds = new ArrayList<>();
    /**
     * Stored as a field so the asynchronous server callback can hand the same checked value to
     * step two.
     */
    private String account;

    public RetrievePasswordStep1Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RetrievePasswordStep1Layout(Context context) {
        // Setup happens only in this one-argument constructor; the other two constructors leave
        // mContext and the views unset.
        this(context, null);
        mContext = context;
        View view = View.inflate(getContext(), R.layout.layout_retrieve_password, null);
        addView(view);
        initView(view);
    }

    private void initView(View view) {
        ScoreTopBarLayout back = (ScoreTopBarLayout) view.findViewById(R.id.tv_retrieve_password_tips);
        back.setTitleAndAction("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etRetrievePasswordAccount = (EditText) view.findViewById(R.id.et_retrieve_account);
        etRetrievePasswordAccount.setHint("请输入绑定手机号或"+SubjectManager.getInstance().getAccountDesc());
        // Focus is requested here and again at the end of initView. onShow later moves it to
        // another view.
        etRetrievePasswordAccount.requestFocus();
        btuRetrievePasswordNext = (Button) view.findViewById(R.id.btu_retrieve_password_next);
        viewIds.add(back.getId());
        viewIds.add(btuRetrievePasswordNext.getId());
        viewIds.add(etRetrievePasswordAccount.getId());

        btuRetrievePasswordNext.setOnClickListener(this);
        etRetrievePasswordAccount.requestFocus();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isIntercept;
    }

    public RetrievePasswordStep1Layout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btu_retrieve_password_next:
                confirmAccount();
                break;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each time the page is shown, focus moves to the tv_normal_focus view, which keeps focus
        // off the input field.
        findViewById(R.id.tv_normal_focus).requestFocus();
    }

    private void confirmAccount() {
        // Surrounding whitespace is removed first, so input made only of spaces counts as empty.
        account = etRetrievePasswordAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(mContext, "账号不存在");
            return;
        } else if (!Util.isAccountLegal(account)) {
            ToastUtil.show(mContext, "账号不存在");
            return;
        }
        // The server query runs asynchronously, and only one of the callback methods below runs
        // for each request.
        Api.isXYAccountExist(account, new JsonCallback<XYBindInfo>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
            }

            @Override
            public void onResponse(XYBindInfo response) {
                // A null response is ignored without any message, and the page stays as it is.
                if (response != null) {
                    // getFlag must not be null, because equals is called on it. Any flag other
                    // than "success" shows the unknown-account toast.
                    if (response.getFlag().equals("success")) {
                        boolean isExist = response.isIsExist();
                        /***
                         * 跳转到下一页面
                         */
                        RetrievePasswordStep2Layout passwordStep2Layout = new RetrievePasswordStep2Layout(mContext);
                        // The existence flag and phone number come from the server reply, while
                        // the account is the locally trimmed input.
                        passwordStep2Layout.setRetrievePasswordByPhone(isExist, account, response.getPhone());
                        show(passwordStep2Layout);
                    } else {
                        ToastUtil.show(mContext, "账号不存在");
                        return;
                    }

                }
            }

        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isHandle = false;
        // Only the ACTION_DOWN of the back key is consumed and closes the page. The matching
        // ACTION_UP, and every other key, go to the normal dispatch. For example, pressing and
        // releasing back calls finish once, on the press.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            isHandle = true;
        } else {
            isHandle = super.dispatchKeyEvent(event);
        }
        return isHandle;
    }

}
