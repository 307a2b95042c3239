/*
 * Dialog for claiming a questionnaire reward. It supplies its layout and view setup through the
 * getLayout and initView overrides. initView styles the container and the claim button and wires
 * the click to getGift. getGift sends the user token and questionnaire id to Api.receiveYCoin. On
 * any response it toasts the server message (if present), asks an open UserCenterDialog to reload
 * its server info, and closes.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

/**
 * 问题奖励领取
 */

public class QuestionGiftWindow extends BaseDialog {
    private TextView tv_gift_dis;
    private Button btn_get_gift;
    private PercentLinearLayout root_container;
    /**
     * Questionnaire id given at construction and sent with the claim request.
     */
    private String mSyhdQuestionnaireId;

    public QuestionGiftWindow(@NonNull Context context, String syhdQuestionnaireId) {
        super(context);
        this.mSyhdQuestionnaireId = syhdQuestionnaireId;

    }

    /**
     * The description is the formatted string resource with yCoin filled in, followed by the pay
     * description. It needs tv_gift_dis, so it must be called after initView.
     */
    void setYCoin(String yCoin) {
        tv_gift_dis.setText(getContext().getString(R.string.question_gift_dis, yCoin) + SubjectManager.getInstance().getPayDesc());
    }

    @Override
    public int getLayout() {
        return R.layout.layout_question_gift;
    }

    @Override
    public void initView(View rooView) {
        root_container = rooView.findViewById(R.id.root_container);
        btn_get_gift = rooView.findViewById(R.id.btn_get_gift);
        tv_gift_dis = rooView.findViewById(R.id.tv_gift_dis);
        // Rounded, translucent dark background with a thin light border; the radius and stroke are
        // scaled from heights 20 and 1.
        GradientDrawable bg = SelectorUtil.getDrawable(getSizeByHeight(20), Color.parseColor("#CC22252F"), getSizeByHeight(1), Color.parseColor("#66FFFFFF"));
        root_container.setBackgroundDrawable(bg);
        btn_get_gift.setText(SubjectManager.getInstance().getPayDesc());
        btn_get_gift.setBackgroundDrawable(SelectorUtil.getBgSelector(getContext()));
        btn_get_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGift();
            }
        });
    }

    /**
     * The token is read from InitInfo on each click, so the request uses whatever token is stored
     * at that moment.
     */
    private void getGift() {
        String userTk = InitInfo.getUserTk(getContext());
        Api.receiveYCoin(userTk, mSyhdQuestionnaireId, new JsonCallback<BaseResult>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResult response) {
                if (response != null) {
                    ToastUtil.getInstance(mContext).makeText(response.getMessage());
                }
                // userCenterDialog is a static field; when it is non-null, the open user center
                // reloads its server info after the claim.
                if (UserCenterDialog.userCenterDialog != null) {
                    UserCenterDialog.userCenterDialog.getServerInfo();
                }
                // Reached for a null response as well, so any response closes the dialog.
                dismiss();
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }

    /**
     * Dismisses explicitly after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
