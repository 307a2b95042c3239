/*
 * Singleton registry of UserLogout observers. notifyChanged calls each one in registration order
 * over a snapshot of the list, and unregisterAll empties the list.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 注销时通知所有已注册的界面
 */
public class UserLogoutObservable {

    private static UserLogoutObservable instance;

    private final List<UserLogout> observers = new ArrayList<>();

    public static synchronized UserLogoutObservable getInstance() {
        if (instance == null) {
            instance = new UserLogoutObservable();
        }
        return instance;
    }

    public void registerObserver(UserLogout observer) {
        // Duplicate registrations are ignored, so each observer is called at most once per
        // notifyChanged.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(UserLogout observer) {
        observers.remove(observer);
    }

    public void unregisterAll() {
        // After this, notifyChanged reaches no one until observers register again.
        observers.clear();
    }

    /**
     * 观察者在回调里注销自己也不影响其余观察者
     */
    public void notifyChanged() {
        for (UserLogout observer : new ArrayList<>(observers)) {
            observer.userLogout();
        }
    }
}
