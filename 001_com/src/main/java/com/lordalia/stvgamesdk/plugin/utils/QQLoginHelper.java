/*
 * Lazily created singleton around the Tencent SDK client, built with the QQ app id from
 * DatConfigManager and the launcher's context. One IUiListener, made in the constructor, forwards
 * each SDK result to the QQLoginOnclick set last and drops it when none is set. login starts the
 * SDK flow on the launcher activity with scope "all"; logout, isInstallQQ and isSessionValid use
 * the same client.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQLoginHelper {

    private static final String TAG = "QQLoginHelper";
    private static QQLoginHelper qqLoginHelper;
    /**
     * Read as the instance is created, so Launcher must hold its context before getInstance is
     * first called.
     */
    private Context context = Launcher.getInstance().getContext();
    private Tencent tencent;
    private IUiListener iUiListener;
    private QQLoginOnclick listener;

    public QQLoginHelper() {
        Log.d(TAG, "QQLoginHelper: appid 参数 ：" + DatConfigManager.getInstance().getQqAppId());
        tencent = Tencent.createInstance(DatConfigManager.getInstance().getQqAppId(), context);
        iUiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {

                Log.d(TAG, "onComplete: " + o.toString());
                if (listener != null)
                    listener.onComplete(o);
            }

            @Override
            public void onError(UiError uiError) {
                // The UiError detail is not passed on; the listener only learns that an error
                // happened.
                if (listener != null)
                    listener.onError();
            }

            @Override
            public void onCancel() {
                if (listener != null)
                    listener.onCancel();
            }

            @Override
            public void onWarning(int i) {
                if (listener != null)
                    listener.onWarning(i);
            }
        };

    }

    public static QQLoginHelper getInstance() {
        if (qqLoginHelper == null)
            qqLoginHelper = new QQLoginHelper();
        return qqLoginHelper;
    }

    /**
     * When the current session reports valid, the client is replaced by a freshly created one.
     * Nothing is returned.
     */
    public void isSessionValid() {
        if (tencent.isSessionValid()) {
            tencent = Tencent.createInstance(DatConfigManager.getInstance().getQqAppId(), context);
        }
    }

    public boolean isInstallQQ() {
        return tencent.isQQInstalled(context);
    }

    public void logout() {
        if (tencent != null) {
            tencent.logout(context);
        }
    }

    /**
     * Returns the same listener that login passes to the SDK, so SDK results handed to it reach
     * the registered QQLoginOnclick.
     */
    public IUiListener getIUiListener() {
        return iUiListener;
    }

    public void login() {
        tencent.login(Launcher.activity, "all", iUiListener);
    }

    public void setQQLoginOnclick(QQLoginOnclick qqLoginOnclick) {
        this.listener = qqLoginOnclick;
    }

    /**
     * Callbacks the helper forwards to. onComplete receives the SDK's result object unchanged and
     * onWarning its integer.
     */
    public interface QQLoginOnclick {
        void onComplete(Object o);

        void onError();

        void onCancel();

        void onWarning(int i);
    }
}
