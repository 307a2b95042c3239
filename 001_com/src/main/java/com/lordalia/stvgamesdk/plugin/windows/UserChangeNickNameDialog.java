/*
 * Edits the user's nickname and also holds the static refreshUserInfo helper that the icon,
 * password and nickname dialogs call after a profile change. On show, the field is prefilled from
 * the cached user info. On confirm, the trimmed name is sent together with the cached avatar. On
 * success the profile is refetched, cached and broadcast through UserInfoChangeObservable, and the
 * dialog closes.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;

/**
 * 修改昵称：保存后刷新用户信息缓存并通知观察者。
 */
public class UserChangeNickNameDialog extends BaseDialog {
    private EditText et_nick_name;
    private Button btn_ok;

    public UserChangeNickNameDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_change_nick_name;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction("修改昵称", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        et_nick_name = (EditText) rooView.findViewById(R.id.et_nick_name);
        btn_ok = (Button) rooView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNickName();
            }
        });
        // The prefill runs on every show, so reopening the dialog discards unsaved edits and shows
        // the cached name again.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UCUserInfo userInfo = UCUserInfo.getUcUserInfo(mContext);
                et_nick_name.setText(userInfo == null ? "" : userInfo.getNickName());
                et_nick_name.requestFocus();
            }
        });
    }

    private void changeNickName() {
        // Because of the trim, input made only of spaces counts as empty and is rejected below.
        final String nickName = et_nick_name.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show(mContext, "昵称不能为空");
            return;
        }
        UCUserInfo userInfo = UCUserInfo.getUcUserInfo(mContext);
        // The update call sets nickname and avatar together, so the cached avatar is passed back
        // to keep it. With no cached info, an empty string is sent.
        String head = userInfo == null ? "" : userInfo.getHeadPortrait();
        // The button is disabled while the request is in flight so repeated taps send no duplicate
        // updates; both callbacks enable it again.
        btn_ok.setEnabled(false);
        Api.ucUpdateUserInfo(mContext, nickName, head, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                btn_ok.setEnabled(true);
                ToastUtil.show(mContext, "修改失败:" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                btn_ok.setEnabled(true);
                ToastUtil.show(mContext, "修改成功");
                // The refresh starts before the dialog is dismissed and keeps working afterwards,
                // because it only uses the context passed in.
                refreshUserInfo(mContext);
                dismiss();
            }
        });
    }

    /**
     * 重新获取用户信息，缓存后通知观察者
     */
    static void refreshUserInfo(final Context context) {
        // Static and package-private so several dialogs share one way of reloading the profile.
        // Errors are ignored, which leaves the old cache in place and sends no notification.
        Api.ucGetUserInfo(context, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(UCUserInfo response) {
                // The cache is written before observers are notified, so an observer that reads
                // the cache gets the new data.
                UCUserInfo.saveCache(context, response);
                UserInfoChangeObservable.getInstance().notifyChanged(response);
            }
        });
    }
}
