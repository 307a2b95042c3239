/*
 * Checks the queue of float tips run by BaseTask. While one task is showing, the others wait. A
 * task set to HIGH runs before one queued earlier without a priority. The next task starts when
 * SHOW_DURATION passes or when unLockBlock is called. Each task appends to shown, so the list's
 * order is the order in which the tasks ran.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseTaskTest {

    /**
     * Holds each task's output in the order it ran; each test instance gets a fresh list.
     */
    private final List<String> shown = new ArrayList<>();

    /**
     * Builds tip data through Gson from a JSON object with only a content field.
     */
    private static MarqueeBean.MarqueeBeanData marquee(String content) {
        return GsonUtil.parseJsonToBean("{\"content\":\"" + content + "\"}", MarqueeBean.MarqueeBeanData.class);
    }

    @Test
    public void tipsShowOneAtATimeAndHighPriorityGoesFirst() {
        BaseTask running = new BaseTask() {
            @Override
            public void doTask() {
                shown.add("running");
            }
        };
        // The login and splash tasks come from getInstance and get their data and listeners before
        // they are queued.
        MarqueeLoginTask login = MarqueeLoginTask.getInstance();
        login.setData(marquee("login"));
        login.setOnShowloginTips(new MarqueeLoginTask.OnShowLoginTipsListener() {
            @Override
            public void onShowLoginTips(String loginTips) {
                shown.add(loginTips);
            }
        });
        MarqueeSplashTask splash = MarqueeSplashTask.getInstance();
        splash.setData(marquee("splash"));
        splash.setOnShowSplashTips(new MarqueeSplashTask.OnShowSplashTipsListener() {
            @Override
            public void onShowSplashTips(String splashTips) {
                shown.add(splashTips);
            }
        });

        running.enqueue();
        login.enqueue();
        splash.setPriority(TaskPriority.HIGH);
        splash.enqueue();
        // splash is queued twice, yet the final count is three entries, so the second enqueue
        // shows nothing more.
        splash.enqueue();
        assertEquals("the others wait while a tip is shown", "[running]", shown.toString());

        // Idling the main looper for SHOW_DURATION ends the first task's turn, and the HIGH splash
        // runs next even though login was queued first.
        shadowOf(Looper.getMainLooper()).idleFor(BaseTask.SHOW_DURATION, TimeUnit.MILLISECONDS);
        assertEquals("[running, splash]", shown.toString());

        splash.unLockBlock();
        assertEquals("closing a tip shows the next at once", "[running, splash, login]", shown.toString());
        // After login is closed, another SHOW_DURATION adds nothing, which confirms that no fourth
        // entry comes from the repeated splash.
        login.unLockBlock();
        shadowOf(Looper.getMainLooper()).idleFor(BaseTask.SHOW_DURATION, TimeUnit.MILLISECONDS);
        assertEquals(3, shown.size());
    }
}
