/*
 * Reports the login state to the server at intervals while login limiting is on, and shows the
 * addiction dialog when a response marks the user as limited. startLoginLimit starts an Rx
 * interval that first fires after INIT_TIME seconds and then every five minutes; the first tick
 * reports state 1 and each later tick reports state 2. stopLoginLimit cancels the timer and
 * reports state 3, and the response to that report is ignored. A single AddictionDialog is created
 * lazily on Launcher.activity and reused for every show.
 */
package com.lordalia.stvgamesdk.plugin.addication;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.addication.bean.LoginState;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PostStateThread {

    /**
     * Period in seconds: 5 × 60 = 300, so reports are five minutes apart.
     */
    private static final int POST_CYCLE = 5 * 60;
    private static volatile PostStateThread mInstance;
    private Subscription postLoginState;
    private static final String TIME_LIMIT = "<p>【小y健康系统】根据您的账号信息，您已被识别为未成年玩家，根据健康系统规则，您可在周五、周六、周日和法定节假日的20时至21时登录游戏。请合理安排游戏时间，劳逸结合。</p >" +
            "\n\n<p>点击 “确定”即可退出游戏</p >";
    private static final String CERTIFICATION_TIPS = "点击去认证，进行账号实名制认证，不限游戏时长！";
    /**
     * Delay in seconds before the first report; it is public and static so callers can change it
     * before startLoginLimit runs.
     */
    public static int INIT_TIME = 0;
    private AddictionDialog dialog;

    private PostStateThread() {
    }

    public static PostStateThread getInstance() {
        if (mInstance == null) {
            synchronized (PostStateThread.class) {
                if (mInstance == null) {
                    mInstance = new PostStateThread();
                }
            }
        }
        return mInstance;
    }

    public AddictionDialog getAddictionDialog(String addictionTips) {
        // Prepares the dialog the same way as showAddictionDialog but does not show it, leaving
        // the show to the caller.
        if (dialog == null) {
            dialog = new AddictionDialog(Launcher.activity);
        }
        dialog.setTips(addictionTips);
        dialog.isCancellable(false);
        dialog.exitGame = true;
        return dialog;
    }

    public void showAddictionDialog(LoginState response, boolean changeTips) {
        if (dialog == null) {
            dialog = new AddictionDialog(Launcher.activity);
        }
        dialog.setTips(response.getMessage());
        dialog.isCancellable(false);
        // The exit behavior is reset before showing; onShow may still turn it off when
        // certification is optional.
        dialog.exitGame = true;
        // If the dialog is already showing, only the tips are updated and there is no second show.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // A certification dialog opened from the login flow is closed when the limit dialog
        // appears.
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            CertificationDialog certificationDialog = userLogin.getCertificationDialog();
            if (certificationDialog != null) {
                if (certificationDialog.isShowing()) {
                    certificationDialog.dismiss();
                }
            }
        }
    }

    public void startLoginLimit() {
        boolean needLoginLimit = CertificationHelper.getInstance().loginLimitOpen();
        // A running timer is left alone, so repeated calls never start a second report stream;
        // with login limiting off, nothing starts.
        if (needLoginLimit && isUnsubscribed()) {
            postLoginState = Observable.interval(INIT_TIME, POST_CYCLE, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    LOG.CC("post login state has exception");
                }

                @Override
                public void onNext(Long aLong) {
                    // 首次上报为1，之后定时上报为2
                    int loginState = 1;
                    // aLong is the tick index counted from 0, so tick 0 reports 1 and ticks 1, 2
                    // and so on report 2.
                    if (aLong != 0) {
                        loginState = 2;
                    }
                    postLoginState(loginState);
                }
            });
        }
    }

    /**
     * 停止定时上报，并上报状态3
     **/
    public void stopLoginLimit() {
        // Acts only when a timer was started and an account name exists; state 3 is sent once,
        // because a second call finds the timer already unsubscribed.
        if (postLoginState != null && !TextUtils.isEmpty(InitInfo.getXyCloudUsername(Launcher.activity))) {
            if (!postLoginState.isUnsubscribed()) {
                LOG.i("sjy", "stopLoginLimit");
                postLoginState.unsubscribe();
                postLoginState(3);
            }
        }
    }

    public boolean isUnsubscribed() {
        // True when no timer was ever created or the last one has been cancelled.
        return postLoginState == null ? true : postLoginState.isUnsubscribed();
    }

    public void postLoginState(final int  loginState) {
        LOG.i("sjy", "用户行为上报:" + loginState);
        Api.postLoginState(loginState, new JsonCallback<LoginState>() {
            @Override
            public void onError(Exception e) {
                LOG.CC("post login state exc :" + e.getMessage());
            }

            @Override
            public void onResponse(final LoginState response) {
                LOG.CC("post login state start :" + response.toString());
                // A response to the state-3 report never opens the dialog; for states 1 and 2, a
                // user status of 2 or 3 shows it, and any other status does nothing.
                if (loginState != 3) {
                    switch (response.getUserLoginStatus()) {
                        case 2:
                            showAddictionDialog(response, false);
                            break;
                        case 3:
                            showAddictionDialog(response, true);
                            break;
                    }
                }
            }
        });
    }

}
