/*
 * Fetches game notices from the server once, caches the result, and shows them in a notice window
 * unless the player chose to hide them within the last 24 hours. Callers register a callback
 * through getGameNotice. The first call sends the request, and each callback in the list is
 * notified when it returns; later calls are answered at once from the cached result. checkNotice
 * builds the display list with an optional QR entry first, then the server notices, and
 * getGameNotices exposes that list to package code.
 */
package com.lordalia.stvgamesdk.plugin.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.GameNotice;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NoticeManager {
    private static NoticeManager noticeManager = new NoticeManager();
    private GameNoticeResult mGameNoticeResult;
    private LinkedList<GameNotice> gameNotices = new LinkedList<>();
    private GameNoticeWindow gameNoticeWindow;
    /**
     * Read once when the singleton is built during class initialization, so later changes to
     * Launcher.activity are not seen here.
     */
    private Activity mMainActivity = Launcher.activity;
    /**
     * Callbacks waiting for a result. Duplicates are skipped, and each callback is removed after
     * its request succeeds or fails.
     */
    private List<NoticeManagerCallback> noticeManagerCallbacks = new ArrayList<>();

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        return noticeManager;
    }

    public void getGameNotice(final NoticeManagerCallback managerCallback) {
        // Registering before the cache check lets the onFinish call below reach this callback,
        // plus any others still waiting on a pending request.
        if (!noticeManagerCallbacks.contains(managerCallback)) {
            noticeManagerCallbacks.add(managerCallback);
        }

        // A cached result is never refreshed. A call made while a request is still pending sends
        // its own request, because the cache is only set when a response arrives.
        if (mGameNoticeResult != null) {
            onFinish();
            noticeManagerCallbacks.remove(managerCallback);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("appId", DatConfigManager.getInstance().getAppid());
            params.put("channel", Launcher.mChannel);
            boolean isPhone = DensityUtil.isPhone(null);
            // "2" is sent for a phone and "1" for any other device.
            params.put("deviceType", isPhone ? "2" : "1");
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            InitInfo initInfo = null;
            if (null != userLogin) {
                initInfo = userLogin.getInitInfo();
            }
            // The account is added only when a login exists and its cloud user name is non-empty.
            if (null != initInfo && !TextUtils.isEmpty(initInfo.getXyCloudUserName())) {
                params.put("xyAccount", initInfo.getXyCloudUserName());
            }

            Api.getGameNotice(params, new JsonCallback<GameNoticeResult>() {
                @Override
                public void onResponse(GameNoticeResult response) {
                    // A null response is stored as null, so callbacks receive null and the next
                    // call requests again.
                    mGameNoticeResult = response;
                    if (null!=mGameNoticeResult&&mGameNoticeResult.isShowQr()) {
                        GameNotice drainage = mGameNoticeResult.getDrainage();
                        QrViewManager.getInstance().setUrl(drainage.getQrCodeUrl());
                    }
                    onFinish();
                    noticeManagerCallbacks.remove(managerCallback);
                }

                @Override
                public void onError(Exception e) {
                    // The callback is dropped without being notified, and the cache stays empty so
                    // a later call retries.
                    noticeManagerCallbacks.remove(managerCallback);
                }
            });
        }
    }

    public void checkNotice() {
        if (!notShowToday()) {
            getGameNotice(new NoticeManagerCallback() {
                @Override
                public void onFinish(GameNoticeResult gameNoticeResult) {

                    if (null != gameNoticeResult) {
                        List<GameNotice> notices = gameNoticeResult.getNotices();
                        // Clearing first keeps repeated checks from adding the same notices twice.
                        gameNotices.clear();
                        if (gameNoticeResult.isShowQr()) {
                            GameNotice drainage = gameNoticeResult.getDrainage();
                            // Type 2 marks the QR entry. It is shown first, and only when its
                            // display flag is 1 and both its image and QR URLs are non-empty.
                            drainage.setNoticeType(2);
                            if (drainage.getNoticeDisplay() == 1 && !TextUtils.isEmpty(drainage.getImageUrl())
                                    && !TextUtils.isEmpty(drainage.getQrCodeUrl())) {
                                gameNotices.add(drainage);
                            }
                        }

                        if (null != notices && notices.size() > 0) {
                            gameNotices.addAll(notices);
                        }

                        if (gameNotices.size() > 0) {
                            // The window is created once and reused; show is skipped while it is
                            // already visible.
                            if (null == gameNoticeWindow) {
                                gameNoticeWindow = new GameNoticeWindow(mMainActivity);
                            }
                            if (!gameNoticeWindow.isShowing()) {
                                gameNoticeWindow.show();
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Returns true while notices are hidden. If the flag was saved 30 hours ago, hour is 30, so
     * the flag is cleared and false is returned. If it was saved 23.9 hours ago, hour is 23 and
     * true is returned.
     */
    private boolean notShowToday() {
        boolean notShowToday = PreferenceUitl.getInstance(mMainActivity).getBoolean(AdControl.NO_SHOW_TODAY, false);
        if (notShowToday) {
            long lastTime = PreferenceUitl.getInstance(mMainActivity).getLong(AdControl.NO_SHOW_TODAY_TIME, 0);
            // Integer division truncates to whole hours; suppression ends once a full day has passed.
            long hour = (System.currentTimeMillis() - lastTime) / (60 * 60 * 1000);
            if (hour < 24) {
                return true;
            } else {
                PreferenceUitl.getInstance(mMainActivity).saveBoolean(AdControl.NO_SHOW_TODAY, false);
            }
        }

        return false;
    }

    /**
     * Hands the cached result to every callback still registered, including ones from earlier
     * calls that have not yet been removed.
     */
    private void onFinish() {
        for (NoticeManagerCallback noticeManagerCallback : noticeManagerCallbacks) {
            noticeManagerCallback.onFinish(mGameNoticeResult);
        }
    }

    LinkedList<GameNotice> getGameNotices() {
        return gameNotices;
    }

    public interface NoticeManagerCallback {
        void onFinish(GameNoticeResult gameNoticeResult);
    }
}
