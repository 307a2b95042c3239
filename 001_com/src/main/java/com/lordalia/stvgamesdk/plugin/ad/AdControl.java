/*
 * Shows the guide-to-phone dialog and tracks the current game scene. init stores the activity and
 * channel, creates the Handler, writes start timestamps to preferences and builds the rule object.
 * init must run before any other call, because every later step uses m_activity or m_stvHandler.
 * showGuide and showPayGuide post, 500 ms later, into showGuide2PhoneDialog, which records the
 * show time, replaces any open dialog, and shows it once its background has loaded. onMessage
 * turns a JSON message into a GameStatus and hands its status string to the observers through
 * sendStatus.
 */
package com.lordalia.stvgamesdk.plugin.ad;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.GameStatus;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

import java.util.LinkedHashMap;

/**
 * 广告相关业务逻辑处理类
 */
public class AdControl {

    private static final String TAG = "AdControl";

    private static final String PRE_KEY_AppStart = "APPSTART";

    /**
     * Used only as a prefix: showGuide writes "LASTGUIDE2PHONE_secondtime" and showPayGuide writes
     * "LASTGUIDE2PHONE_" because its type is empty.
     */
    private static final String PRE_KEY_LastGuide2Phone = "LASTGUIDE2PHONE";

    private static final String PRE_KEY_LastSaveRuntime = "RUNNTIME-LASTSAVE";

    /**
     * Set true by every setInitInfo call and set false each time showGuide2PhoneDialog builds a
     * dialog.
     */
    public static final String PRE_KEY_LastGuide2Phone_new = "LastGuide2Phone_new";

    public static final String PRE_KEY_UseiPhone = "USE_IPHONE";

    /**
     * Written by the notice window's check box together with NO_SHOW_TODAY_TIME, and read by
     * showGuide.
     */
    public static final String NO_SHOW_TODAY = "not_show_today";

    public static final String NO_SHOW_TODAY_TIME = "no_show_today_time";

    private Activity m_activity;
    private int m_gameId;
    private String m_channelStr;

    /**
     * 是否是第一次启动
     */
    private boolean isFirstStart = false;

    /**
     * new Handler() binds to the looper of the thread that calls init, so the posted dialog work
     * runs on that thread.
     */
    public Handler m_stvHandler;

    /**
     * When false, clickManyTimes never counts clicks.
     */
    private boolean m_tvOpt;

    /**
     * 当前页面的名称
     */
    private String currentUIName;

    /**
     * 引导到手机端的弹框
     */
    private Guide2PhoneDialog guide2PhoneDialog;

    /**
     * Supplies isOpen, the background URL, the showQr flag and the QR URL, and is read again
     * inside each delayed runnable.
     */
    private Guide2PhoneRuleBean guide2PhoneRuleBean;

    /**
     * 在某个页面点击多少次
     */
    private int currentUIClickTimes;


    private int m_loginType;
    private String m_vMacNum;
    private String m_uuidInt;

    public AdControl() {
        currentUIClickTimes = 0;
    }

    public void init(Activity act, int gId, String channel, boolean tvOpt) {
        LOG.i("广告内部初始化", "start");
        m_activity = act;
        m_gameId = gId;
        m_channelStr = channel;

        m_stvHandler = new Handler();
        m_tvOpt = tvOpt;

        // The first start is true only when no APPSTART time has been stored yet. It is read
        // before the saveLong of PRE_KEY_AppStart below overwrites it with the current time, so
        // only the first init after the preferences are cleared sees true.
        long lastOpenTime = PreferenceUitl.getInstance(m_activity)
                .getLong(PRE_KEY_AppStart, 0);
        if (lastOpenTime == 0) {
            isFirstStart = true;
        } else {
            isFirstStart = false;
        }
        PreferenceUitl.getInstance(m_activity).saveLong(PRE_KEY_AppStart,
                System.currentTimeMillis());

        PreferenceUitl.getInstance(m_activity).saveLong(
                PRE_KEY_LastSaveRuntime, System.currentTimeMillis());

        LOG.i("广告内部初始化", "end 开始调起获取广告的接口");

        // Each init call replaces the rule object with a new one.
        guide2PhoneRuleBean = new Guide2PhoneRuleBean();
    }

    /**
     * Needs init to have run first, because it writes preferences through m_activity.
     */
    public void setInitInfo(int loginType, String vMacNum, String uuidInt) {
        m_loginType = loginType;
        m_vMacNum = vMacNum;
        m_uuidInt = uuidInt;

        //每次登陆成功后, 开启弹框显示功能
        LOG.i("AdControl", " 登陆完成 PRE_KEY_LastGuide2Phone_new == 》 true");
        PreferenceUitl.getInstance(m_activity).saveBoolean(PRE_KEY_LastGuide2Phone_new, true);

    }

    /**
     * For example, the text "{\"a\":1}" with outer quotes loses its backslashes to become
     * "{"a":1}", then its outer quotes to become {"a":1}. Any failure is caught and printed, so a
     * bad message never reaches sendStatus.
     */
    public void onMessage(String msg) {
        try {
            if (!StringUtils.isEmpty(msg)) {
                // Every backslash is removed, including any inside string values.
                msg = msg.replaceAll("\\\\", "");
                try {
                    // A message made of a single quote character passes both tests, so
                    // substring(1, 0) throws. The inner catch then leaves msg unchanged.
                    if (msg.startsWith("\"") && msg.endsWith("\"")) {
                        msg = msg.substring(1, msg.length() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LOG.i(TAG, "onMessage msg :" + msg);
                GameStatus mGameStatus = GsonUtil.parseJsonToBean(msg, GameStatus.class);
                // Nothing is sent when parsing returns null or the status is empty.
                if (mGameStatus != null) {
                    if (!TextUtils.isEmpty(mGameStatus.getGameStatus())) {
                        sendStatus(mGameStatus.getGameStatus());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private GameViewStatusObservable gameViewStatusObservable = new GameViewStatusObservable(null);

    public void sendStatus(String status) {
        gameViewStatusObservable.notifyObservers(status);
    }

    /**
     * 页面改变(可用于判断当前在哪个页面)
     *
     * @param currentSceneName 页面名称
     */
    public void onSceneChange(String currentSceneName) {
        Log.i("Evan", "currentSceneName: " + currentSceneName);
        // Scenes A then A keep the count, and A then B resets it. A null name keeps the count but
        // stores null, so the next named scene resets it.
        if (currentSceneName != null && !currentSceneName.equals(currentUIName)) {
            currentUIClickTimes = 0;
        }
        currentUIName = currentSceneName;

    }

    /**
     * 显示引导到手机端的弹框
     */
    public void showGuide() {
        LOG.i(TAG, "showGuide Start");
        // Recreates the rule object if it is missing, so the reads below always have a receiver.
        if (guide2PhoneRuleBean == null) {
            guide2PhoneRuleBean = new Guide2PhoneRuleBean();
        }
        LOG.i(TAG, "showGuide isOpen? :" + guide2PhoneRuleBean.isOpen());
        if (guide2PhoneRuleBean.isOpen()) {
            //今日不在提醒
            boolean ifnotShowToday = PreferenceUitl.getInstance(m_activity).getBoolean(NO_SHOW_TODAY, false);
            if (ifnotShowToday) {
                long lastTime = PreferenceUitl.getInstance(m_activity).getLong(NO_SHOW_TODAY_TIME, 0);
                long currentTime = System.currentTimeMillis();
                // The gap is compared in milliseconds, so the dialog shows again once a full day
                // has passed. A missing time (0) gives a huge
                // gap, which clears the flag.
                long elapsed = currentTime - lastTime;
                // With 24 * 60 * 60 * 1000 = 86,400,000 ms, a flag set at 10:00 still blocks at
                // 09:59 the next day and is cleared at 10:00.
                if (elapsed >= 24L * 60 * 60 * 1000) {
                    PreferenceUitl.getInstance(m_activity).saveBoolean(NO_SHOW_TODAY, false);
                } else {
                    return;
                }
            }
            m_stvHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuide2PhoneDialog("secondtime", guide2PhoneRuleBean.getBackgroundUrl());
                }
            }, 500);
        }
    }

    /**
     * Unlike showGuide, this skips the isOpen and not-today checks and passes an empty type.
     */
    public void showPayGuide() {
        if (guide2PhoneRuleBean == null) {
            guide2PhoneRuleBean = new Guide2PhoneRuleBean();
        }
        m_stvHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showGuide2PhoneDialog("", guide2PhoneRuleBean.getBackgroundUrl());
            }
        }, 500);
    }

    /**
     * 多次点击时调用的方法
     */
    public void clickManyTimes() {
        if (m_tvOpt) {
            // Clicks in "fightView" are never counted.
            if (!"fightView".equals(currentUIName)) {
                currentUIClickTimes++;
                MyLOG.CC("clickManyTimes currentUIClickTimes : " + currentUIClickTimes);
            }
        }

    }

    /**
     * 支付完成
     */
    public void payComplete(boolean isDone) {
        LOG.i(TAG,"payComplete  : "+isDone);
        if (m_tvOpt && "fightView".equals(currentUIName)) {
        }
    }

    private void showGuide2PhoneDialog(String type, String backgroundUrl) {
        LOG.i(TAG, "plugin showGuide2PhoneDialog! \n backgroundUrl:" + backgroundUrl);
        PreferenceUitl.getInstance(m_activity)
                .saveLong(PRE_KEY_LastGuide2Phone + "_" + type, System.currentTimeMillis());
        // The old dialog is dismissed before the field is overwritten, so two dialogs are never
        // left open.
        if (guide2PhoneDialog != null && guide2PhoneDialog.isShowing()) {
            guide2PhoneDialog.dismiss();
        }
        UMEvent.onEvent(m_activity, "G2P_show");
        guide2PhoneDialog = new Guide2PhoneDialog(m_activity, type);
        guide2PhoneDialog.setAdControl(this);
        // show runs only when the background callback fires, and the QR setup follows 100 ms after
        // that. Both read the guide2PhoneDialog field at that moment.
        guide2PhoneDialog.setContainerBackground(backgroundUrl, new Runnable() {
            @Override
            public void run() {
                guide2PhoneDialog.show();
                m_stvHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // LinkedHashMap keeps "from" before "channel" when the map is iterated.
                        LinkedHashMap<String, String> params = new LinkedHashMap<>();
                        params.put("from", Launcher.mAppName);
                        params.put("channel", m_channelStr);
                        guide2PhoneDialog.setShowQr(guide2PhoneRuleBean.isShowQr());
                        guide2PhoneDialog.setUrl(guide2PhoneRuleBean.getQrUrl(), params);
                    }
                }, 100);

            }
        });
        // The dialog stays switched off until the next setInitInfo sets this key back to true.
        PreferenceUitl.getInstance(m_activity).saveBoolean(PRE_KEY_LastGuide2Phone_new, false);
    }


    public String getCurrentUIName() {
        return currentUIName;
    }

}
