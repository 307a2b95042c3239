/*
 * Singleton time notice queued through BaseTask: setData stores the server's AvailableTime, and
 * doTask shows its msg on the menu bar, which finishTask hides when the display slot ends.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;

/**
 * 游戏时长提示：在顶部提示条显示服务端给出的剩余时长提示（AvailableTime.msg）
 */
public class TimerTask extends BaseTask {

    private static TimerTask task;
    private AvailableTime timeData;

    private TimerTask() {
    }

    public static TimerTask getInstance() {
        if (task == null) {
            task = new TimerTask();
        }
        return task;
    }

    public void setData(AvailableTime timeData) {
        this.timeData = timeData;
    }

    @Override
    public void doTask() {
        super.doTask();
        // Missing data, an empty msg or no activity shows nothing, yet the task still occupies the
        // queue slot until its timer ends it.
        if (timeData != null && !TextUtils.isEmpty(timeData.getMsg()) && Launcher.activity != null) {
            MenubarManager.setMarqueeContent(timeData.getMsg());
            MenubarManager.getInstance(Launcher.activity).showMenuBar();
        }
    }

    @Override
    public void finishTask() {
        super.finishTask();
        if (Launcher.activity != null) {
            MenubarManager.getInstance(Launcher.activity).hideMenuBar();
        }
    }
}
