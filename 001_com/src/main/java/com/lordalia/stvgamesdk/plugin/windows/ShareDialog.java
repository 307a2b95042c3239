/*
 * Invitation and share screen. The layout depends on orientation, and the text is filled from
 * SubjectManager. Each time the dialog is shown it requests the invitation code for the stored
 * cloud username, focuses the copy button and registers a broadcast receiver. Dismissing the
 * dialog unregisters that receiver. The copy and share buttons do nothing until a non-empty code
 * has arrived. The receiver only logs matching broadcasts.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.InvitationCode;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ClickBoardUtil;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class ShareDialog extends BaseDialog {


    private TextView tv_answer;
    private TextView tv_share_content;
    private TextView tv_mine_code;
    private ScoreTopBarLayout scoreTopBarLayout;
    private PercentRelativeLayout rl_copy;
    private PercentRelativeLayout btn_go_share;
    /**
     * Stays null until the invitation-code response arrives; both buttons check it before acting.
     */
    private String code = null;
    /**
     * The single instance lets onDismiss unregister exactly the receiver that onShow registered.
     */
    private ShareResultReceiver shareResultReceiver = new ShareResultReceiver();


    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Portrait devices get the portrait layout; every other orientation gets the default one.
        return DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_share_protrait_dialog : R.layout.layout_share_dialog;
    }

    @Override
    public void initView(View rooView) {
        tv_answer = (TextView) rooView.findViewById(R.id.tv_answer);
        tv_share_content = (TextView) rooView.findViewById(R.id.tv_share_content);
        tv_share_content.setText(SubjectManager.getInstance().getSubjectName() + "将在近期隆重推出战友招募玩法，随手转发邀请链接奖励拿到手软！");
        // Html.fromHtml renders the part inside the font tag in the given colour.
        tv_answer.setText(Html.fromHtml("答案是：<font color=\"#FFE600\">会的</font>"));
        tv_mine_code = (TextView) rooView.findViewById(R.id.tv_mine_code);
        scoreTopBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.rl_title);
        scoreTopBarLayout.setTitleAndAction("分享链接", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rl_copy = (PercentRelativeLayout) rooView.findViewById(R.id.rl_copy);
        btn_go_share = (PercentRelativeLayout) rooView.findViewById(R.id.btn_go_share);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The code is fetched on every show, so a new response overwrites code and the
                // label text.
                getShareCode();
                rl_copy.requestFocus();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ShareResultReceiver.SHARE_ACTION);
                mContext.registerReceiver(shareResultReceiver, intentFilter);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Paired with the registration in onShow.
                mContext.unregisterReceiver(shareResultReceiver);

            }
        });
        btn_go_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(code)) {
                    share();
                }
            }
        });
        rl_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(code)) {
                    // Clipboard text is the promotional sentence, a newline, then the code inside
                    // 【】 brackets.
                    String shareText = SubjectManager.getInstance().getSubjectName() + "将在近期隆重推出战友招募玩法，随手转发邀请链接奖励拿到手软！\n注册填我邀请码：【" + code + "】";
                    ClickBoardUtil.copy2ClickBoard(mContext, shareText);
                }
            }
        });
        // One Drawable instance is shared by both buttons; its first argument is scaled from 8 by
        // DisplayHelper using the screen's minimum width.
        Drawable drawable = SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(8), Color.parseColor("#12ffffff"));
        rl_copy.setBackgroundDrawable(drawable);
        btn_go_share.setBackgroundDrawable(drawable);
    }


    /**
     * Sends a fixed link and description plus a title built from the subject name to WxLoginHelper
     * for sharing.
     */
    private void share() {
        // 分享链接
        String url = "http://www.share-host.example/h5/xygame/index.html";
        // 分享标题
        String webTitle = SubjectManager.getInstance().getSubjectName() + "邀你一起游戏，快来成为我的战友。";
        // 分享描述
        String webDesc = "手机就是游戏机";
        WxLoginHelper.getInstance().shareWebUrl(mContext, url, webTitle, webDesc);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    private void getShareCode() {
        String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
        // With no stored cloud username no request is made, code stays null and both buttons
        // remain inert.
        if (!TextUtils.isEmpty(xyCloudUsername)) {
            Map<String, String> params = new HashMap<>();
            params.put("xyAccount", xyCloudUsername);
            Api.getInvitationCode(params, new JsonCallback<InvitationCode>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(InvitationCode response) {
                    // Stores the code first so the buttons become active, then shows it
                    // highlighted in the label.
                    code = response.getUserInvitationCode();
                    tv_mine_code.setText(Html.fromHtml("注册填我邀请码：【<font color=\"#FFE600\">" + code + "</font>】"));

                }
            });
        }

    }


    /**
     * Only logs broadcasts whose action equals SHARE_ACTION; it changes no dialog state.
     */
    public class ShareResultReceiver extends BroadcastReceiver {

        public static final String SHARE_ACTION = "com.lordalia.stvgamesdk.ShareResultReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (SHARE_ACTION.equals(action)) {
                Log.i("ShareResult", action);
            }
        }
    }
}
