/*
 * Wraps java.util.Observable so that each notifyObservers call reaches every registered observer.
 */
package com.lordalia.stvgamesdk.plugin.ad;

import java.util.Observable;
import java.util.Observer;

/**
 * 游戏界面状态（游戏消息中的 gameStatus）的广播：每次发送都通知全部观察者。
 */
public class GameViewStatusObservable extends Observable {

    /**
     * @param observer 初始的观察者，可为 null
     */
    public GameViewStatusObservable(Observer observer) {
        // A null observer is skipped, because Observable.addObserver throws NullPointerException
        // on null.
        if (observer != null) {
            addObserver(observer);
        }
    }

    @Override
    public void notifyObservers(Object status) {
        // Observable only notifies after setChanged and clears the flag after each round, so
        // without this line no call would reach the observers.
        setChanged();
        super.notifyObservers(status);
    }
}
