/*
 * Shows a message box for an invalid or erroneous login token. Its single OK button wipes the
 * stored login state, closes the dialog and calls Launcher's exitSystem. Callers pick the wording
 * with setTokenInvalid or setTokenError, which toggle three text views. Those two methods use the
 * views found in initView without a null check, so initView must have run first.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

public class TokenInvalidDialog extends BaseDialog {
    private TextView tv_tips;
    private TextView tv_tips_error;
    private TextView tv_tips_guide;
    private Button btn_ok;
    private PercentLinearLayout pl_box;

    public TokenInvalidDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_token_invalid;
    }

    @Override
    public void initView(View rooView) {
        pl_box=(PercentLinearLayout) rooView.findViewById(R.id.pl_box);
        tv_tips = (TextView) rooView.findViewById(R.id.tv_tips);
        tv_tips_error = (TextView) rooView.findViewById(R.id.tv_tips_error);
        tv_tips_guide = (TextView) rooView.findViewById(R.id.tv_tips_guide);
        btn_ok = (Button) rooView.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared before the dialog closes and before exitSystem is called,
                // so the stored state is already gone when exitSystem runs.
                clearCache();
                TokenInvalidDialog.this.dismiss();
                Launcher.getInstance().exitSystem();
            }
        });

        final int radius = DisplayHelper.getInstance(mContext).getSizeByMinWidth(20);
        GradientDrawable drawableDesc = SelectorUtil.getDrawable(radius, Color.parseColor("#3A3C59"));
        pl_box.setBackgroundDrawable(drawableDesc);
    }

    /**
     * Clears each piece of stored login state in turn. It stops the login limit in
     * PostStateThread, clears the session id, deletes the user name and blanks the user token and
     * cloud user name with empty strings. It then nulls the UC user cache, removes the
     * AsyncAccount cache and releases VIP info. Logout observers are notified last, after every
     * store has been cleared.
     */
    private void clearCache() {
        PostStateThread.getInstance().stopLoginLimit();
        Utils.clearSessionId();
        InitInfo.deleteUserName(mContext);
        InitInfo.saveUserTk(mContext, "");
        InitInfo.saveXyCloudUsername(mContext, "");
        UCUserInfo.saveCache(mContext, null);
        AsyncAccount.removeCache(mContext);
        CloudVipManager.getInstance().releaseVipInfo();
        UserLogoutObservable.getInstance().notifyChanged();
    }

    public void setTokenInvalid() {
        // INVISIBLE rather than GONE keeps each hidden view's space, so the box keeps its size
        // when switching between the two modes.
        tv_tips_error.setVisibility(View.INVISIBLE);
        tv_tips.setVisibility(View.VISIBLE);
        tv_tips_guide.setVisibility(View.VISIBLE);
    }

    public void setTokenError() {
        tv_tips_error.setVisibility(View.VISIBLE);
        tv_tips.setVisibility(View.INVISIBLE);
        tv_tips_guide.setVisibility(View.INVISIBLE);
    }
}
