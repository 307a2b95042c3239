/*
 * Bridges host events into the plugin. The host's Observable calls update with a JSON string,
 * which is parsed into an event name and data. createEvent maps the name to a new ObservableEvent
 * instance, the data is passed to it as JSON text, and it runs on the main thread. Unknown names,
 * non-string arguments and unparsable text are dropped after at most a log line.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lordalia.stvgamesdk.plugin.bean.BaseEvent;
import com.lordalia.stvgamesdk.plugin.business.GameAccountEvent;
import com.lordalia.stvgamesdk.plugin.business.LogoutEvent;
import com.lordalia.stvgamesdk.plugin.business.ObservableEvent;
import com.lordalia.stvgamesdk.plugin.business.OnSceneChangeEvent;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.business.UserLogoutBySdkEvent;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.Observable;
import java.util.Observer;

/**
 * 接收宿主通过 java.util.Observable 发来的事件（JSON BaseEvent{eventName,data}），
 * 按 eventName 交给对应的 ObservableEvent 执行。事件在主线程运行。
 */
public class ObservableUtils implements Observer {

    private static final String TAG = "ObservableUtils";

    private static ObservableUtils instance;

    /**
     * Bound to the main looper so events arriving on other threads can be posted there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized lazy creation, so concurrent first calls still yield one instance.
     */
    public static synchronized ObservableUtils getInstance() {
        if (instance == null) {
            instance = new ObservableUtils();
        }
        return instance;
    }

    /**
     * @param observer   观察者，为 null 时由本类接收事件
     * @param observable 宿主的事件源
     */
    public void setEventObservable(Observer observer, Observable observable) {
        if (observable != null) {
            // A supplied observer replaces this class as the receiver, and a null observable
            // registers nothing.
            observable.addObserver(observer != null ? observer : this);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        LOG.i(TAG, "event:" + arg);
        // Any argument that is not a String, including null, is ignored.
        if (!(arg instanceof String)) {
            return;
        }
        BaseEvent<JsonElement> baseEvent = GsonUtil.json2BaseEvent((String) arg, new TypeToken<BaseEvent<JsonElement>>() {
        });
        // Parsing that yields no event ends handling silently.
        if (baseEvent == null) {
            return;
        }
        // A fresh instance per event, so no state carries over between deliveries.
        final ObservableEvent event = createEvent(baseEvent.getEventName());
        if (event == null) {
            LOG.i(TAG, "no event for " + baseEvent.getEventName());
            return;
        }
        JsonElement data = baseEvent.getData();
        // The data is turned back into JSON text, so an object arrives as a string such as
        // {"a":1}; missing data stays null.
        event.setData(data == null ? null : data.toString());
        // Runs inline when already on the main thread, keeping order with the caller; otherwise it
        // is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            event.run();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    event.run();
                }
            });
        }
    }

    /**
     * Compares the name against each event's NAME in turn; an unmatched or null name returns null.
     */
    private ObservableEvent createEvent(String eventName) {
        if (UserLoginEvent.NAME.equals(eventName)) {
            return new UserLoginEvent();
        } else if (StvPayEvent.NAME.equals(eventName)) {
            return new StvPayEvent();
        } else if (GameAccountEvent.NAME.equals(eventName)) {
            return new GameAccountEvent();
        } else if (OnSceneChangeEvent.NAME.equals(eventName)) {
            return new OnSceneChangeEvent();
        } else if (UserLogoutBySdkEvent.NAME.equals(eventName)) {
            return new UserLogoutBySdkEvent();
        } else if (LogoutEvent.NAME.equals(eventName)) {
            return new LogoutEvent();
        }
        return null;
    }
}
