/*
 * Periodically asks the server whether the login token is still valid and shows a warning dialog
 * when it is not. run() registers a timer whose task calls startCheck(1), and callers may also
 * call startCheck(0), which shows the error variant even for a valid token. One TokenInvalidDialog
 * is created on the first non-null response and reused by every later check.
 */
package com.lordalia.stvgamesdk.plugin.login;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.CheckTokenResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.windows.TokenInvalidDialog;

import java.util.concurrent.RunnableScheduledFuture;

/**
 * 验证token过期管理器
 */

public class CheckTokenManager {
    private static CheckTokenManager instance = new CheckTokenManager();

    public static CheckTokenManager getInstance() {
        return instance;
    }

    //秒转毫秒的倍数
    private static final int DURATION = 1000;
    private static final String TAGG = "CheckToken";
    //定时任务执行对象
    private RunnableScheduledFuture<?> scheduledFuture;




    private TokenInvalidDialog tokenInvalidDialog;

    private CheckTokenManager() {
    }

    //启动token过期的定时验证
    public void run() {
        // The null check makes repeated run() calls register only one timer; if startTimer throws,
        // the field stays null and a later run() tries again.
        if (scheduledFuture == null) {
            try {
                // The configured token verify duration is multiplied by 1000, so a value of 300
                // becomes an interval of 300000 ms, with the first run after 0 ms.
                scheduledFuture = YTSRuntime.getInstance().startTimer(new Runnable() {
                    @Override
                    public void run() {
                        startCheck(1);
                    }
                }, 0, DatConfigManager.getInstance().getTokenVerifyDuration() * DURATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //请求验证token，无效或type为0时弹出提示框
    public void startCheck(final int type) {
        // Network errors are ignored, and a null response shows nothing.
        Api.checkToken(new JsonCallback<CheckTokenResult>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(CheckTokenResult response) {
                if (response != null) {
                    if (tokenInvalidDialog == null) {
                        tokenInvalidDialog = new TokenInvalidDialog(Launcher.activity);
                    }
                    if (!response.isIsValid()) {
                        tokenInvalidDialog.setTokenInvalid();
                        showDialog();
                    } else {
                        if (type == 0) {
                            tokenInvalidDialog.setTokenError();
                            showDialog();
                        }
                    }
                }
            }
        });

    }


    private void showDialog() {
        // Skips show() while the dialog is already on screen, so repeated timer ticks do not stack
        // it.
        if (!tokenInvalidDialog.isShowing()) {
            //显示提示框
            tokenInvalidDialog.show();
        }
    }
}
