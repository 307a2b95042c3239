/*
 * Watches every activity of the host application and ends the process once the app leaves the
 * foreground, for listed channels or for one cloud-streaming app id. Nothing is tracked until
 * Launcher.activity first pauses. After that, each started activity is recorded in activitys and
 * removed again when it stops, so an empty map on a stop means nothing tracked is still started.
 * needExit combines that empty check with a non-phone device and a persisted flag, which is stored
 * under NEED_EXIT and reset to true whenever the launcher activity resumes.
 * listenActivityLifeCallback must be called to register these callbacks, and they register only if
 * the application can be obtained.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity生命周期回调类
 * com.lordalia.stvgamesdk.plugin.interceptor.ActivityLifeCallback
 */

public class ActivityLifeCallback {

    private static final String NEED_EXIT = "need_exit";



    /**
     * Keyed by toString, so each activity instance has one entry. This map holds the activities
     * started after tracking began and not yet stopped.
     */
    private Map<String, Activity> activitys = new HashMap<>();
    /**
     * Collects the launcher activity and every tracked activity, so the exit path can finish all
     * of them.
     */
    private Map<String, Activity> activitysRunning = new HashMap<>();
    /**
     * Becomes true on the launcher activity's first pause and is never reset afterwards.
     */
    private boolean startListener = false;

    /**
     * Channel names for which a stop with needExit true finishes the activities and kills the
     * process.
     */
    private String[] needExitArray = new String[]{"haixin", "tcl", "xiapu"};


    public void listenActivityLifeCallback() {
        Application application = BaseApplication.getApplicationByReflection();
        if (application != null)
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    LOG.i("need_exit", "onActivityCreated:" + activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    LOG.i("need_exit", "onActivityStarted:" + activity);
                    if (startListener) {
                        activitys.put(activity.toString(), activity);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    LOG.i("need_exit", "onActivityResumed:" + activity);

                    // Each time the launcher activity resumes, the persisted exit flag is set back
                    // to true.
                    if (activity == Launcher.activity) {
                        setExitStatus(true);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {

                    LOG.i("need_exit", "onActivityPaused:" + activity);
                    if (activity == Launcher.activity) {
                        startListener = true;
                        activitysRunning.put(activity.toString(), activity);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    LOG.i("need_exit", "onActivityStopped:" + activity);

                    LOG.i("need_exit", "Launcher mainActivity:" + Launcher.activity);

                    // Copies the tracked activities before the stopping one is removed, so that
                    // activity is still finished on the exit path.
                    activitysRunning.putAll(activitys);
                    if (startListener) {
                        // Example: the launcher opens B, so Launcher pauses, B starts and
                        // activitys becomes {B}, then Launcher stops; removing Launcher leaves
                        // size 1, so there is no exit. When Home then stops B, the map empties and
                        // needExit can return true.
                        activitys.remove(activity.toString());
                        /**
                         * 以下渠道需要退出时直接结束进程
                         */
                        if (Arrays.asList(needExitArray).contains(Launcher.mChannel) && needExit()) {
                            // A stream app finishes only the stopping activity; otherwise every
                            // running activity that is not already finishing is finished.
                            if (CloudUtil.isStreamApp()) {
                                activity.finish();
                                LOG.i("need_exit", "onActivityStopped:finish");
                            } else {
                                LOG.i("need_exit", "onActivityStopped:exit");
                                for (Activity current : activitysRunning.values()) {//退出所有activity

                                    if (current != null && !current.isFinishing()) {
                                        current.finish();
                                    }
                                }
                            }
                            // The MQTT connection is closed before System.exit(0) ends the
                            // process.
                            MQTTHelper.close();
                            System.exit(0);
                        } else {
                            LOG.i("need_exit", "apk type :" + CloudUtil.isStreamApp() + " needExit:" + needExit() + " appid:" + Launcher.mAppId);
                            // Outside the listed channels, only a stream app whose app id equals
                            // KDYG exits, again under the needExit conditions.
                            if (CloudUtil.isStreamApp() && needExit() && Launcher.mAppId == SubjectManager.KDYG) {
                                LOG.i("need_exit", "云游戏home键直接结束进程");
                                activity.finish();
                                MQTTHelper.close();
                                System.exit(0);
                            }
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    LOG.i("need_exit", "onActivitySaveInstanceState:" + activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    LOG.i("need_exit", "onActivityDestroyed:" + activity);

                }
            });

    }

    public boolean needExit() {
        LOG.i("need_exit", "activitys size:" + activitys.size());
        // True only if no tracked activity remains started, the device is not a phone, and the
        // persisted exit flag is true.
        return activitys.size() == 0 && !DensityUtil.isPhone(Launcher.activity) && getExitStatus();
    }

    public static void setExitStatus(boolean exitStatus) {
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean(NEED_EXIT, exitStatus);
    }

    public static boolean getExitStatus() {
        // Defaults to true when the flag has never been saved. Both accessors take their
        // preferences from Launcher.activity.
        return PreferenceUitl.getInstance(Launcher.activity).getBoolean(NEED_EXIT, true);

    }

}
