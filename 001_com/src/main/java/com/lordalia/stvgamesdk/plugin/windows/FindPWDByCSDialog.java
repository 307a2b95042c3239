/*
 * Shows how to recover a password through customer service, alongside the signed-in user's
 * profile. initView wires three close controls (the left panel's title action, the top bar and the
 * close button) to dismiss. It fills the profile each time the dialog is shown, and fills the
 * contact texts once from DatConfigManager, with fallbacks. The layout depends on the current
 * screen orientation.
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
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.minemoudle.MineLeftLayout;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class FindPWDByCSDialog extends BaseDialog {

    private static final String TAG = "FindPWDByCSDialog";

    public FindPWDByCSDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Portrait picks the portrait layout; landscape or an undefined orientation gets the default
     * one.
     */
    @Override
    public int getLayout() {
        return DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT ?
                R.layout.layout_find_pwd_bycs_protrait_dialog : R.layout.layout_find_pwd_bycs_dialog;
    }

    @Override
    public void initView(View rooView) {
        MineLeftLayout leftLayout = rooView.findViewById(R.id.rl_mine_left_layout);
        leftLayout.getTopBarLayout().setTitleAndAction("找回密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ScoreTopBarLayout barLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        barLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button ib_close = rooView.findViewById(R.id.ib_close);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs on every show, so profile changes made between shows appear. With no stored user or
        // an empty nickname, the left panel keeps whatever it already displays.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if (ucUserInfo != null && !TextUtils.isEmpty(ucUserInfo.getNickName())) {
                    leftLayout.setTvNickname(ucUserInfo.getNickName());
                    leftLayout.setIvUserIcon(ucUserInfo.getHeadPortrait());
                    String cloudUserName = InitInfo.getXyCloudUsername(mContext);
                    // Displayed as "ID:" followed by two spaces and the cloud user name, for
                    // example "ID:  abc".
                    leftLayout.setTvUserId(String.format("ID:  %s", cloudUserName));
                }
            }
        });


        TextView mServerPhone = (TextView) rooView.findViewById(R.id.tv_retrieve_server_phone);
        // Read once, when the view is built. An empty or null value falls back to the fixed text
        // below, and the second contact value follows the same rule.
        String serverPhoneNum = DatConfigManager.getInstance().getServicePhoneNumber();
        LOG.CC("RTV 客服电话 ： " + serverPhoneNum);
        if (TextUtils.isEmpty(serverPhoneNum)) {
            serverPhoneNum = "400-000-0000";
        }
        mServerPhone.setText(serverPhoneNum);

        TextView mServerQQ = (TextView) rooView.findViewById(R.id.tv_retrieve_server_qq);
        String serverQQNum = DatConfigManager.getInstance().getGameCustomerQQ();
        LOG.CC("RTV 客服QQ ： " + serverQQNum);
        if (TextUtils.isEmpty(serverQQNum)) {
            serverQQNum = "1000000000";
        }
        mServerQQ.setText(serverQQNum);

        // For this one app id, both fields are overwritten from string resources, ignoring the
        // configured and fallback values.
        if (Launcher.mAppId == 117025) {
            mServerPhone.setText(getContext().getResources().getString(R.string.find_password_server_ph));
            mServerQQ.setText(getContext().getResources().getString(R.string.find_password_server_qq));
        }
    }

    /**
     * Fully transparent (alpha zero), so the dialog adds no tint behind its content.
     */
    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    /**
     * Back on key-down dismisses the dialog, and the event still goes to super.onKeyDown, which
     * may also act on it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
