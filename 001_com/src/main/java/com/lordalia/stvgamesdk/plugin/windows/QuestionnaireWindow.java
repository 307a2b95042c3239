/*
 * Shows a questionnaire's message, the reward amount and an answer box. submit sends the trimmed
 * answer with the user's token. On a "success" flag it opens QuestionGiftWindow for this
 * questionnaire id, passes on the reward amount and closes itself; otherwise it shows the server's
 * result message. The submit button stays disabled while a request is in flight.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * 调查问卷：显示问卷内容，填写后提交；提交成功后打开奖励领取窗口。
 */
public class QuestionnaireWindow extends BaseDialog {
    /**
     * Kept so the questionnaire id can be passed to the gift window after a successful submit.
     */
    private Questionnaire questionnaire;
    private TextView tv_question;
    private TextView tv_reward;
    private EditText et_answer;
    private Button btn_submit;
    /**
     * Reward amount as given to setYCoin, passed on to the gift window. It stays null if setYCoin
     * is never called.
     */
    private String yCoin;

    public QuestionnaireWindow(Context context, Questionnaire questionnaire) {
        super(context);
        this.questionnaire = questionnaire;
        // tv_question is assigned only in initView. This line therefore relies on super(context)
        // having already run initView.
        tv_question.setText(questionnaire.getMessage());
    }

    @Override
    public int getLayout() {
        return R.layout.layout_questionnaire;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction("调查问卷", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_question = (TextView) rooView.findViewById(R.id.tv_question);
        tv_reward = (TextView) rooView.findViewById(R.id.tv_reward);
        et_answer = (EditText) rooView.findViewById(R.id.et_answer);
        btn_submit = (Button) rooView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 完成问卷可领取的奖励数量
     */
    public void setYCoin(String yCoin) {
        this.yCoin = yCoin;
        // For example, yCoin "10" shows "完成问卷可领取10" followed by the pay description from
        // SubjectManager.
        tv_reward.setText("完成问卷可领取" + yCoin + SubjectManager.getInstance().getPayDesc());
    }

    private void submit() {
        String answer = et_answer.getText().toString().trim();
        // A blank answer is rejected locally without sending a request.
        if (TextUtils.isEmpty(answer)) {
            ToastUtil.show(mContext, "请填写问卷内容");
            return;
        }
        // Disabled until a reply or an error arrives, so repeated presses cannot send the same
        // answer twice.
        btn_submit.setEnabled(false);
        Api.submitQuestion(InitInfo.getUserTk(mContext), answer, new JsonCallback<BaseResult>() {
            @Override
            public void onError(Exception e) {
                // Re-enabled on the error path so the user can retry.
                btn_submit.setEnabled(true);
                ToastUtil.show(mContext, "网络异常,请稍后重试!");
            }

            @Override
            public void onResponse(BaseResult response) {
                // Re-enabled on every reply, so a failed submission can be sent again.
                btn_submit.setEnabled(true);
                if (response != null && "success".equalsIgnoreCase(response.getFlag())) {
                    QuestionGiftWindow giftWindow = new QuestionGiftWindow(mContext, questionnaire.getsQuestionnaireId());
                    giftWindow.setYCoin(yCoin);
                    // The gift window is shown before this dialog is dismissed.
                    giftWindow.show();
                    dismiss();
                } else if (response != null) {
                    ToastUtil.show(mContext, response.getResultMessage());
                }
            }
        });
    }
}
