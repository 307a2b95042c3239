/*
 * Singleton coupon notice: setData stores the coupon data and enqueue puts the one instance in the
 * BaseTask queue. doTask shows the marquee only when data and Launcher.activity exist, though the
 * task still holds the slot for SHOW_DURATION; finishTask hides the menu bar.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;

/**
 * 代金券提示：在顶部提示条显示有可用的代金券
 */
public class CouponTask extends BaseTask {

    private static CouponTask task;
    private AvailableCouponBean.AvailableCouponData couponData;

    private CouponTask() {
    }

    public static CouponTask getInstance() {
        if (task == null) {
            task = new CouponTask();
        }
        return task;
    }

    public void setData(AvailableCouponBean.AvailableCouponData couponData) {
        // The data is read when doTask runs, so setting it while the task waits in the queue
        // changes what is shown.
        this.couponData = couponData;
    }

    @Override
    public void doTask() {
        super.doTask();
        if (couponData != null && Launcher.activity != null) {
            MenubarManager.setMarqueeContent("您有可用的代金券，按遥控器【菜单】键打开用户中心查看");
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
