/*
 * Last step of phone-based retrieval: a static screen that shows customer-service contact numbers
 * so the user can recover the account by contacting support. Both numbers come from
 * DatConfigManager, with fixed fallback text when a value is empty. When the app id equals
 * SubjectManager.KDYG, both are replaced with string resources. The dialog has no presenter; the
 * title action, the back button and the back key only close it.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * 重置账号密码中 -> 手机找回 -> 通过客服 找回账号
 */
public class RetrievePasswordStep3Dialog extends BaseDialog {

    public RetrievePasswordStep3Dialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Portrait orientation uses the portrait layout; any other orientation uses the default
        // one.
        return DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_retrieve_password_step_3_portrait : R.layout.layout_retrieve_password_step_3;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout back = (ScoreTopBarLayout) view.findViewById(R.id.tv_retrieve_password_step3_tips);
        back.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        PercentRelativeLayout rl_retrieve_password_by_number_con_layout = (PercentRelativeLayout) view.findViewById(R.id.rl_retrieve_password_by_number_con_layout);
        PercentRelativeLayout rl_retrieve_password_by_person_con_layout = (PercentRelativeLayout) view.findViewById(R.id.rl_retrieve_password_by_person_con_layout);
        // Both option layouts can take focus even in touch mode.
        rl_retrieve_password_by_number_con_layout.setFocusableInTouchMode(true);
        rl_retrieve_password_by_person_con_layout.setFocusableInTouchMode(true);
        view.findViewById(R.id.btu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView mServerPhone = view.findViewById(R.id.tv_retrieve_server_phone);
        String serverPhoneNum = DatConfigManager.getInstance().getServicePhoneNumber();
        LOG.CC("DBG 客服电话 ： " + serverPhoneNum);
        // A null or empty config value is replaced with fixed fallback text, so the field is never
        // blank.
        if (TextUtils.isEmpty(serverPhoneNum)) {
            serverPhoneNum = "400-000-0000";
        }
        mServerPhone.setText(serverPhoneNum);

        TextView mServerQQ = view.findViewById(R.id.tv_retrieve_server_qq);
        String serverQQNum = DatConfigManager.getInstance().getGameCustomerQQ();
        LOG.CC("DBG 客服QQ ： " + serverQQNum);
        // Same fallback rule as the phone number, applied to the second contact number.
        if (TextUtils.isEmpty(serverQQNum)) {
            serverQQNum = "1000000000";
        }
        mServerQQ.setText(serverQQNum);
        // For this app id, both texts are overwritten with resources, whatever the config or
        // fallback values were.
        if (Launcher.mAppId == SubjectManager.KDYG) {
            mServerPhone.setText(getContext().getResources().getString(R.string.find_password_server_ph));
            mServerQQ.setText(getContext().getResources().getString(R.string.find_password_server_qq));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the dialog and the event is still passed to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
