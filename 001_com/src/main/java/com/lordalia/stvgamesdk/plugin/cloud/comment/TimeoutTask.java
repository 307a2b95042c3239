/*
 * Counts runs while a stream is playing and, at set counts, posts listener callbacks and a dialog
 * to the main thread. postTime counts every playing run and is never reset. It drives a notify on
 * every 60th count, the QR dialog at 600 and a package check at 1800. timeCount measures idle
 * runs, is restarted by resetTimeCount, and triggers the hint and exit callbacks. Runs while no
 * stream is playing change neither counter.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.ad.Guide2PhoneRuleBean;
import com.lordalia.stvgamesdk.plugin.cloud.listener.OnHmVideoInfoListener;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.SyncCloudGame;

public class TimeoutTask implements Runnable {
    /**
     * Run counts, not time units. Both are compared by exact equality with timeCount, so each
     * fires at most once until resetTimeCount.
     */
    private final int timeoutHint;
    private final int timeoutExit;
    private int timeCount = 1;
    private long postTime = 1;
    private SyncCloudGame syncCloudGame;

    /**
     * Bound to the main Looper, so every listener callback and the SyncCloudGame dialog run on the
     * UI thread, whichever thread calls run().
     */
    private final Handler handler;

    public TimeoutTask(int timeoutHint, int timeoutExit) {
        this.timeoutHint = timeoutHint;
        this.timeoutExit = timeoutExit;
        handler = new Handler(Looper.getMainLooper());
    }

    private OnHmVideoInfoListener listener;

    public void setOnBandwidthListener(OnHmVideoInfoListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        try {
            if (MainPresenter.getInstance().isStreamPlaying()) {
                final long tick = postTime;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // postTime is captured on the timer thread before the increment below.
                        if (tick % 60 == 0) {
                            if (null != listener) {
                                listener.onTimerUploadNotify();
                            }
                        }
                    }
                });
                if (postTime == 600 && Guide2PhoneRuleBean.canShowQr()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Created lazily on the main thread on the first qualifying run and
                            // then reused. It is shown only if neither it nor another dialog is
                            // already up.
                            if (syncCloudGame == null) {
                                syncCloudGame = new SyncCloudGame(Launcher.activity);
                            }
                            LOG.i("syncCloud", "显示条件："+ syncCloudGame.hasOneOrMoreDialog());
                            if (!(syncCloudGame.isShowing() || syncCloudGame.hasOneOrMoreDialog())) {
                                syncCloudGame.show();
                            }
                        }
                    });
                }

                // Because of the else-if, only the hint fires when timeoutHint equals timeoutExit.
                // With hint 5 and exit 8, the hint posts on the fifth idle run and the exit on the
                // eighth, unless resetTimeCount runs in between.
                if (timeCount == timeoutHint) {
                    LOG.i("sjy", "无操作超时提示");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != listener) {
                                listener.noOperationHint();
                            }

                        }
                    });
                } else if (timeCount == timeoutExit) {
                    LOG.i("sjy", "无操作超时退出");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != listener) {
                                listener.noOperationEnd();
                            }
                        }
                    });
                }

                // Only the 1800th playing run qualifies, and only if the feature is open at that
                // moment. If it is closed then, this instance never posts the check.
                if (postTime == 1800 && DatConfigManager.getInstance().isYtsFunctionOpen()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != listener) {
                                listener.checkInstallFullPackage();
                            }

                        }
                    });

                }


                timeCount++;
                postTime++;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarting at 1 makes the next run count as the first idle run again, so the hint and the
     * exit can each fire once more.
     */
    public void resetTimeCount() {
        timeCount = 1;
    }
}
