/*
 * Holds one lazily created bus. post pushes an event to every current subscriber, and
 * toObserverable filters events by class.
 */
package cn.com.lorrania.edu.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus on RxJava 1: post an event, subscribe to a type with toObserverable.
 */
public class RxBus {
    private static volatile RxBus instance;
    /**
     * The serialized wrapper lets post run from several threads, and a PublishSubject delivers
     * only events posted after subscribing.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) instance = new RxBus();
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
