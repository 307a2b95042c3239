/*
 * Keeps a process-wide list of InfoChange observers in a lazily created singleton. notifyChanged
 * passes each new UCUserInfo to them in registration order.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息（UCUserInfo）更新时通知所有已注册的界面
 */
public class UserInfoChangeObservable {

    private static UserInfoChangeObservable instance;

    private final List<InfoChange> observers = new ArrayList<>();

    public static synchronized UserInfoChangeObservable getInstance() {
        if (instance == null) {
            instance = new UserInfoChangeObservable();
        }
        return instance;
    }

    public void registerObserver(InfoChange observer) {
        // The contains check keeps one entry per observer, so registering twice does not cause
        // double callbacks.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(InfoChange observer) {
        observers.remove(observer);
    }

    public void notifyChanged(UCUserInfo ucUserInfo) {
        // Iterating over a copy lets an observer register or unregister inside onChanged without a
        // ConcurrentModificationException.
        for (InfoChange observer : new ArrayList<>(observers)) {
            observer.onChanged(ucUserInfo);
        }
    }
}
