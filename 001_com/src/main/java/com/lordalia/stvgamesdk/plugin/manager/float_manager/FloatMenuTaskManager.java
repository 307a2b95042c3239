/*
 * Schedules the float menu's tip tasks on one-second RxJava intervals observed on the Android main
 * thread. The coupon and time polls wait for a counted number of ticks, while the two marquee
 * polls fire on their first tick. Each poll then unsubscribes itself and enqueues its singleton
 * task at HIGH priority, with whatever data the matching setter last stored. The setters must
 * therefore run before a poll fires if its task is to carry current data. stopPolling cancels any
 * poll still running and resets the counters of the two counted polls.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager;

import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.CouponTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeLoginTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeSplashTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TaskPriority;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TimerTask;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FloatMenuTaskManager {

    private static FloatMenuTaskManager instance;

    /**
     * Tick count after which the coupon tip is enqueued: 2 * 60 = 120 one-second ticks, about two
     * minutes after startPollingCoupon.
     */
    private final int startCouponTime = 2 * 60;
    /**
     * Tick count for the time tip: 60 ticks, about one minute.
     */
    private final int startTime = 1 * 60;
    private int POLLING_COUPON_TIME = 0;//seconds elapsed in coupon polling
    private int POLLING_TIME_CODE = 0;//seconds elapsed in timer polling
    private AvailableCouponBean.AvailableCouponData couponData;
    private AvailableTime timeData;
    private Subscription mCouponPolling;
    private Subscription mTimePolling;
    private Subscription mMarqueePolling;
    private MarqueeBean.MarqueeBeanData marqueeSplash;
    private Subscription mMarqueeLoginPolling;
    private MarqueeBean.MarqueeBeanData marqueeLogin;

    private FloatMenuTaskManager() {

    }

    public static FloatMenuTaskManager getInstance() {
        if (instance == null) {
            instance = new FloatMenuTaskManager();
        }
        return instance;
    }

    /**
     * Enqueues the coupon tip once startCouponTime seconds have passed.
     */
    public void startPollingCoupon() {
        // interval(1, 1, SECONDS) emits first after one second and then every second; the emitted
        // value is ignored and the field counter is used instead. The one-second delay also means
        // mCouponPolling has been assigned by the time onNext reads it.
        mCouponPolling = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Long aLong) {
                POLLING_COUPON_TIME++;
                // Example: the first tick makes the counter 1, so the 120th tick, about 120
                // seconds in, matches startCouponTime and the branch runs once.
                if (POLLING_COUPON_TIME == startCouponTime) {
                    LOG.CC("QWE \u4ee3\u91d1\u5238\u8f6e\u8be2\u7ed3\u675f\uff0c\u5c55\u793a\u63d0\u793a\u4fe1\u606f");
                    // Resetting before unsubscribing lets a later startPollingCoupon count from
                    // zero again.
                    POLLING_COUPON_TIME = 0;
                    mCouponPolling.unsubscribe();
                    CouponTask couponTask = CouponTask.getInstance();
                    // couponData is read at enqueue time, so it is whatever setAvailableCouponData
                    // stored last, or null if it was never called.
                    couponTask.setData(couponData);
                    couponTask.setPriority(TaskPriority.HIGH);
                    couponTask.enqueue();

                }
            }
        });
    }

    public void setAvailableCouponData(AvailableCouponBean.AvailableCouponData couponData) {
        this.couponData = couponData;
    }

    public void setAvailableTimeData(AvailableTime timeData) {
        this.timeData = timeData;
    }

    public void setMarqueeData(MarqueeBean.MarqueeBeanData marqueeData) {
        this.marqueeSplash = marqueeData;
    }

    public void setMarqueeLoginData(MarqueeBean.MarqueeBeanData marqueeLogin) {
        this.marqueeLogin = marqueeLogin;
    }

    /**
     * Enqueues the time tip once startTime seconds have passed.
     */
    public void startPollingTimer() {
        // Same scheme as the coupon poll, with its own counter and the 60-tick threshold.
        mTimePolling = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Long aLong) {
                POLLING_TIME_CODE++;
                if (POLLING_TIME_CODE == startTime) {
                    LOG.CC("QWE \u65f6\u95f4\u673a\u5236\u8f6e\u8be2\u7ed3\u675f\uff0c\u5c55\u793a\u63d0\u793a\u4fe1\u606f");
                    POLLING_TIME_CODE = 0;
                    mTimePolling.unsubscribe();
                    TimerTask task = TimerTask.getInstance();
                    // timeData is taken at this moment, so setAvailableTimeData must run before
                    // the 60th tick to be included.
                    task.setData(timeData);
                    task.setPriority(TaskPriority.HIGH);
                    task.enqueue();
                }
            }
        });
    }

    /**
     * Enqueues the marquee shown after the splash screen on the first tick.
     */
    public void startPollingMarquee() {
        // Unlike the counted polls, this one acts on its first tick, making it a one-shot enqueue
        // one second later on the main thread.
        mMarqueePolling = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Long aLong) {
                LOG.CC("zmk \u95ea\u5c4f\u540e\u8dd1\u9a6c\u706f\u6392\u961f\u5c55\u793a");
                mMarqueePolling.unsubscribe();
                MarqueeSplashTask task = MarqueeSplashTask.getInstance();
                task.setData(marqueeSplash);
                task.setPriority(TaskPriority.HIGH);
                task.enqueue();

            }
        });

    }

    /**
     * Enqueues the marquee shown after login on the first tick.
     */
    public void startPollingMarqueeLogin() {
        // Same one-shot pattern as the splash marquee, using the login marquee data.
        mMarqueeLoginPolling = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Long aLong) {
                LOG.CC("zmk \u767b\u5f55\u540e\u8dd1\u9a6c\u706f\u6392\u961f\u5c55\u793a");
                mMarqueeLoginPolling.unsubscribe();
                MarqueeLoginTask task = MarqueeLoginTask.getInstance();
                task.setData(marqueeLogin);
                task.setPriority(TaskPriority.HIGH);
                task.enqueue();

            }
        });

    }

    /**
     * Cancels all running polls.
     */
    public void stopPolling() {
        // Each check skips polls never started or already ended; a counter is reset only for a
        // poll still running, since a finished poll has already reset its own.
        if (mCouponPolling != null && !mCouponPolling.isUnsubscribed()) {
            mCouponPolling.unsubscribe();
            POLLING_COUPON_TIME = 0;
        }

        if (mTimePolling != null && !mTimePolling.isUnsubscribed()) {
            mTimePolling.unsubscribe();
            POLLING_TIME_CODE = 0;
        }

        // The marquee polls keep no counter, so there is nothing to reset.
        if (mMarqueePolling != null && !mMarqueePolling.isUnsubscribed()) {
            mMarqueePolling.unsubscribe();
        }

        if (mMarqueeLoginPolling != null && !mMarqueeLoginPolling.isUnsubscribed()) {
            mMarqueeLoginPolling.unsubscribe();
        }
    }

}
