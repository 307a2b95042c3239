/*
 * Enables the float menu using the shared MAIN_CONFIG and publishes two questions with answers.
 * The test logs an account in and opens the question list from the user centre. It checks that
 * answers start closed, that tapping a question shows its answer, and that tapping another
 * question closes the first answer.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenterTest;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;
import stubs.server.NoticeRoutes;
import stubs.server.PluginRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserQuestionDialogTest {

    /**
     * From the user centre, "常见问题" lists the published questions; tapping one shows its answer,
     * tapping another shows that one's answer and closes the first.
     */
    @Test
    public void faqListsQuestionsAndOpensOneAtATime() throws Exception {
        // Reuses the float-menu test's config so the float button and its rows appear after login.
        PluginRoutes.ONLINE_PARAMS.add("mainConfig", new JsonParser().parse(FloatMenuBtnWindowTest.MAIN_CONFIG));
        // Both questions are published before login, so they are present when the list loads.
        NoticeRoutes.publishFaq("游戏卡顿怎么办？", "请检查网络后重新进入游戏");
        NoticeRoutes.publishFaq("如何绑定手机号？", "在个人中心点击绑定手机");
        Accounts.register("faq01", Util.md5("secret01"));
        LoginAccountPresenterTest.logIn("faq01", "secret01");
        UserCenterDialogTest.tapFloatButton();
        Device.tap("常见问题");

        assertNotNull(Device.waitForDialog(UserQuestionDialog.class));
        assertNotNull(Device.waitForText("如何绑定手机号？"));
        // Before any tap, no answer text is on screen.
        assertNull("answers stay closed", Device.find("在个人中心点击绑定手机"));
        Device.tap("如何绑定手机号？");
        assertNotNull(Device.waitForText("在个人中心点击绑定手机"));
        Device.show("faq");
        Device.tap("游戏卡顿怎么办？");
        assertNotNull(Device.waitForText("请检查网络后重新进入游戏"));
        // Opening the second question must have closed the first one's answer, so only one answer
        // is open at a time.
        assertNull("one answer open at a time", Device.find("在个人中心点击绑定手机"));
    }
}
