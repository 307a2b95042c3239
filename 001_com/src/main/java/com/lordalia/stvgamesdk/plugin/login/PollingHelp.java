/*
 * Polls once a second for the content of a cross-device input event and hands each reply to a
 * single listener. startPolling first cancels any earlier run, so one subscription is active at a
 * time. The run ends after 600 ticks or on stopPolling, and both paths reset the shared counter.
 */
package com.lordalia.stvgamesdk.plugin.login;

import com.lordalia.stvgamesdk.plugin.bean.InputInfoBean;
import com.lordalia.stvgamesdk.plugin.bean.InputInfoData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PollingHelp {
    private static PollingHelp instance;
    private Subscription mSubscriptionPollingLong;
    /**
     * Ticks since the current run started; reset to 0 when a run is stopped or reaches 600.
     */
    public static int pollCount = 0;
    private OnInputInfoListener inputInfoListener;

    private PollingHelp() {
    }

    /**
     * Created lazily on first call, with the null check repeated inside the lock.
     */
    public static PollingHelp getInstance() {
        if (instance == null) {
            synchronized (PollingHelp.class) {
                if (instance == null) {
                    instance = new PollingHelp();
                }
            }
        }
        return instance;
    }

    /**
     * 轮询请求（10分钟停止一次）
     */
    public void startPolling(final String eventId) {
        // Cancels the previous run and resets pollCount, so the new run counts from 1.
        stopPolling();
        // The first tick comes after 1 second and then every second; onNext runs on the main
        // thread.
        mSubscriptionPollingLong = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        LOG.CC("跨端输入 -- ObservablePolling, onCompleted");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LOG.CC("跨端输入 -- ObservablePolling, onError");
                    }

                    @Override
                    public void onNext(Long t) {
                        pollCount++;
                        // 轮询十分钟，取消订阅，释放资源
                        if (pollCount == 600) {
                            pollCount = 0;
                            mSubscriptionPollingLong.unsubscribe();
                        }
                        getInputContent(eventId);
                        LOG.CC("跨端输入 -- startPolling---轮询---" + pollCount);
                    }
                });
    }

    /**
     * 查询
     */
    private void getInputContent(String eventId) {
        Api.getInputInfo(eventId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (inputInfoListener != null) {
                    inputInfoListener.onError(e.toString());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                InputInfoBean inputInfoBean = GsonUtil.parseJsonToBean(response, InputInfoBean.class);
                LOG.CC("跨端输入 --  inputInfoBean : " + inputInfoBean.toString());
                // Code 200 passes the data content to onSuccess, and any other code passes the
                // server message to onError; network failures send e.toString().
                if (inputInfoBean.getCode() == 200) {
                    InputInfoData data = inputInfoBean.getData();
                    if (inputInfoListener != null) {
                        inputInfoListener.onSuccess(data.getContent());
                    }
                } else {
                    if (inputInfoListener != null) {
                        inputInfoListener.onError(inputInfoBean.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 停止轮询
     */
    public void stopPolling() {
        // pollCount is reset only when an active run is cancelled.
        if (mSubscriptionPollingLong != null && !mSubscriptionPollingLong.isUnsubscribed()) {
            mSubscriptionPollingLong.unsubscribe();
            pollCount = 0;
        }
    }

    /**
     * 输入回调
     */
    public void setOnInputInfoListener(OnInputInfoListener inputInfoListener) {
        // Holds a single listener that each call replaces; null silences all callbacks.
        this.inputInfoListener = inputInfoListener;
    }

    public interface OnInputInfoListener {

        void onSuccess(String content);

        void onError(String error);
    }

}
