/*
 * Walks the questionnaire from the user centre. A questionnaire with a reward of 5 is published
 * and the account logs in. An empty submission is refused, an answer is sent, and the gift
 * window's button claims the reward. Opening 调查问卷 again must then give a toast instead of the
 * window. ShadowToast supplies the text of the latest toast for each check.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.NoticeRoutes;
import stubs.server.PluginRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class QuestionnaireWindowTest {

    /**
     * From the user centre, "调查问卷" shows the questionnaire; an empty answer is refused, a given
     * one is sent and the reward window offers the Y coins, which its button receives. Asked again,
     * the questionnaire says it was taken part in.
     */
    @Test
    public void questionnaireAnsweredAndRewardReceived() throws Exception {
        PluginRoutes.ONLINE_PARAMS.add("mainConfig", new JsonParser().parse(FloatMenuBtnWindowTest.MAIN_CONFIG));
        // The reward 5 reappears in every text checked below: 完成问卷可领取5y币, 感谢您参与问卷，可领取5y币 and
        // 领取成功，5y币已到账.
        NoticeRoutes.publishQuestionnaire("q7", "您最喜欢哪个关卡？", 5);
        Accounts.register("survey01", Util.md5("secret01"));
        LoginAccountPresenterTest.logIn("survey01", "secret01");
        UserCenterDialogTest.tapFloatButton();
        Device.tap("调查问卷");

        QuestionnaireWindow questions = Device.waitForDialog(QuestionnaireWindow.class);
        assertNotNull(questions);
        assertEquals("您最喜欢哪个关卡？", ((TextView) questions.findViewById(R.id.tv_question)).getText().toString());
        assertEquals("完成问卷可领取5y币", ((TextView) questions.findViewById(R.id.tv_reward)).getText().toString());
        // Submitting with the answer box empty must only toast, with no gift window.
        Device.tap("提交");
        assertEquals("请填写问卷内容", ShadowToast.getTextOfLatestToast());
        Device.type((EditText) questions.findViewById(R.id.et_answer), "雪山关");
        Device.tap("提交");

        QuestionGiftWindow gift = Device.waitForDialog(QuestionGiftWindow.class);
        assertNotNull("the reward window follows the answer", gift);
        // answerOf shows that the typed answer reached the server, not only that the next window
        // opened.
        assertEquals("雪山关", NoticeRoutes.answerOf("survey01"));
        Device.show("questionnaire-gift");
        assertEquals("感谢您参与问卷，可领取5y币", ((TextView) gift.findViewById(R.id.tv_gift_dis)).getText().toString());
        Device.tap(gift.findViewById(R.id.btn_get_gift));
        // Waiting for the gift window to close keeps the rewarded and toast checks after the claim
        // has finished.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return Device.dialog(QuestionGiftWindow.class) == null;
            }
        }));
        assertTrue(NoticeRoutes.rewarded("survey01"));
        assertEquals("领取成功，5y币已到账", ShadowToast.getTextOfLatestToast());

        Device.tap(Device.find(R.id.btn_menu));
        Device.waitForDialog(UserCenterDialog.class);
        Device.tap("调查问卷");
        // Polled until this text is the latest toast; until then the earlier success toast is
        // still the latest.
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return "您已参与过此次问卷".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // An answered questionnaire must not open its window again.
        assertNull(Device.dialog(QuestionnaireWindow.class));
    }
}
