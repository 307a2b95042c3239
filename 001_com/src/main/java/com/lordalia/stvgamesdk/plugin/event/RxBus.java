/*
 * Provides one process-wide event bus: post pushes any object into a single subject, and
 * toObservable gives a subscriber only the events of the given class. Because it is a
 * PublishSubject, subscribers receive only events posted after they subscribe.
 */
package com.lordalia.stvgamesdk.plugin.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 基于 RxJava 的事件总线：post 发出的事件按类型分发给 toObservable 的订阅者。
 */
public class RxBus {

    private static volatile RxBus defaultInstance;

    /**
     * Serialized so that posts from several threads reach subscribers one at a time.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    /**
     * Double-checked locking on a volatile field creates the instance once without locking on
     * later calls.
     */
    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
