/*
 * Callback that UserLogoutObservable invokes on each registered observer.
 */
package com.lordalia.stvgamesdk.plugin.utils;

/**
 * 用户注销的观察者（UserLogoutObservable）
 */
public interface UserLogout {
    void userLogout();
}
