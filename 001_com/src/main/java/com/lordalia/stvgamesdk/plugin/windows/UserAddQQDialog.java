/*
 * Shows a form where the user enters a QQ value for their cloud account and submits it. The
 * account name is read from InitInfo once in initView. It is then used for the ID label, for the
 * lookup run each time the dialog shows and for the submit request. On show, cached UC user info
 * fills the nickname and icon, and Api.getUserInfo prefills the field with the stored value. OK
 * sends the value through Api.submitUserInfo and closes only on success, while cancel, back and
 * both title bars close the dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserInfoModule;
import com.lordalia.stvgamesdk.plugin.minemoudle.MineLeftLayout;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UserAddQQDialog extends BaseDialog {

    private EditText etQQ;
    private Button btn_cancle;
    private Button btn_ok;
    private int radii;
    private MineLeftLayout mineLayout;
    private String xyCloudUsername;

    public UserAddQQDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT ?
                R.layout.layout_add_qq_protrait : R.layout.layout_add_qq_n;
    }

    @Override
    public void initView(View rooView) {
        // Takes 1% of the first baseRealScreenSize entry and truncates it to an int, so 1920 gives
        // 19.2 and then 19.
        radii = (int) (baseRealScreenSize[0] * 0.01f);
        etQQ = (EditText) rooView.findViewById(R.id.et_qq);
        btn_cancle = (Button) rooView.findViewById(R.id.btn_cancle);
        btn_ok = (Button) rooView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mineLayout = (MineLeftLayout) rooView.findViewById(R.id.rl_mine_left_layout);
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        // This top bar and the one inside mineLayout both get the same title and a click that
        // dismisses.
        topBarLayout.setTitleAndAction("添加QQ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        xyCloudUsername = InitInfo.getXyCloudUsername(mContext);

        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                // The nickname and icon are set only when a cached record with a non-empty
                // nickname exists; otherwise mineLayout keeps what its layout shows.
                if (ucUserInfo != null && !TextUtils.isEmpty(ucUserInfo.getNickName())) {
                    mineLayout.setTvNickname(ucUserInfo.getNickName());
                    mineLayout.setIvUserIcon(ucUserInfo.getHeadPortrait());
                }

                // Runs on every show, so the field is refreshed from the server each time the
                // dialog opens.
                getUserInfo(xyCloudUsername);
            }
        });

        mineLayout.setTvUserId(String.format("ID:  %s", xyCloudUsername));
        mineLayout.getTopBarLayout().setTitleAndAction("添加QQ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void getUserInfo(String xyCloudUsername) {
        Api.getUserInfo(xyCloudUsername, new JsonCallback<UserInfoModule>() {
            @Override
            public void onError(Exception e) {
                // A failed lookup only shows the exception message, and the field stays as it was.
                ToastUtil.show(mContext, e.getMessage());
            }

            @Override
            public void onResponse(UserInfoModule response) {
                LOG.CC("AddQQ" + " " + "response : " + response);
                if (response == null) return;
                // Only flag "0" fills the field, and the cursor is then moved to the end; for
                // example, a 9-character value puts it at position 9.
                if ("0".equals(response.getFlag())) {
                    etQQ.setText(response.getQq());
                    etQQ.setSelection(response.getQq().length());
                }
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press dismisses here and is still passed on to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void submit() {
        String qq = etQQ.getText().toString().trim();
        // Input is trimmed first, so whitespace-only text counts as empty and shows a toast
        // without sending any request.
        if (TextUtils.isEmpty(qq)) {
            ToastUtil.show(mContext, "QQ不能为空");
        } else {
            Map<String, String> params = new HashMap<>();
            // The request carries the account name and the trimmed value, and every other profile
            // field is sent as an empty string.
            params.put("xyAccount", xyCloudUsername);
            params.put("phone", "");
            params.put("qq", qq);
            params.put("bloodType", "");
            params.put("profession", "");
            params.put("educationBackground", "");

            Api.submitUserInfo(params, new JsonCallback<UserInfoModule>() {
                @Override
                public void onError(Exception e) {
                    ToastUtil.getInstance(mContext).showToast("添加失败", false);
                }

                @Override
                public void onResponse(UserInfoModule response) {
                    // Only flag "0" shows success and closes. Any other response shows the
                    // failure toast, as onError does.
                    if (response == null || !"0".equals(response.getFlag())) {
                        ToastUtil.getInstance(mContext).showToast("添加失败", false);
                        return;
                    }
                    ToastUtil.getInstance(mContext).showToast("添加成功", true);
                    dismiss();
                }
            });
        }
    }
}
