/*
 * Shows the user agreement as one scrolling block of text built from values held by
 * SubjectManager, so the platform name, short name and currency wording follow the configured
 * subject. initView fills the text and sets the top bar title to the subject name plus the
 * agreement label. The top bar back view and the system back key both close the dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

/**
 * 用户协议界面（与隐私政策共用布局）
 */
public class UserAgreementDialog extends BaseDialog {

    public UserAgreementDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_agreement;
    }

    @Override
    public void initView(View rooView) {
        TextView tvAgreement = (TextView) rooView.findViewById(R.id.tv_agreement);
        // ScrollingMovementMethod lets the plain TextView scroll its overflowing text without a
        // surrounding ScrollView.
        tvAgreement.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvAgreement.setText(agreementContent());
        ScoreTopBarLayout scoreTopBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.back);
        // The title is the full subject name followed by the fixed agreement suffix, so it matches
        // the name used in the body text.
        scoreTopBarLayout.setTitleAndAction(SubjectManager.getInstance().getSubjectName() + "用户协议", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog in the same way as the top bar back view.
        dismiss();
    }

    /**
     * The two subject names are read once, but the pay description is fetched from SubjectManager
     * again in the middle of the string. All three values feed a fixed six-section text with blank
     * lines between the sections.
     */
    private String agreementContent() {
        String subject = SubjectManager.getInstance().getSubjectName();
        String shortSubject = SubjectManager.getInstance().getShortSubject();
        return "欢迎使用" + subject + "。请您在注册、登录及使用前仔细阅读本协议，您使用" + subject + "即表示您已阅读并同意本协议。\n" +
                "\n" +
                "一、账号注册与使用\n" +
                "1. 您应使用真实、合法的信息注册" + shortSubject + "账号，并妥善保管账号和密码，因您保管不善造成的损失由您自行承担。\n" +
                "2. 账号仅限您本人使用，不得出借、转让或出售。\n" +
                "\n" +
                "二、用户行为规范\n" +
                "您不得利用" + subject + "从事违反法律法规、侵害他人合法权益或破坏游戏公平的行为，包括但不限于使用外挂、恶意刷取游戏资源等。\n" +
                "\n" +
                "三、虚拟物品与充值\n" +
                "游戏内虚拟物品及" + SubjectManager.getInstance().getPayDesc() + "仅限在本平台内使用，充值成功后不予退还，法律另有规定的除外。\n" +
                "\n" +
                "四、未成年人保护\n" +
                "未成年人应在监护人的指导下使用本服务，并遵守防沉迷相关规定。\n" +
                "\n" +
                "五、个人信息保护\n" +
                "我们按照《" + subject + "隐私政策》收集、使用和保护您的个人信息。\n" +
                "\n" +
                "六、协议的变更\n" +
                "我们可能适时修改本协议，修改后的协议在公布后生效。如您不同意修改内容，可停止使用本服务。";
    }
}
