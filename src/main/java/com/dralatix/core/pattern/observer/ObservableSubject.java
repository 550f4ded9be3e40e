/*
 * Observer contract keyed by tag: the observers are Android Handlers, so messages arrive on each
 * handler's own thread.
 */
package com.dralatix.core.pattern.observer;

import android.os.Handler;

/**
 * A subject that handlers register with, by tag, to be sent its messages.
 */
public interface ObservableSubject {
    void registerObserver(Object tag, Handler messageHandler);

    void unRegisterObserver(Object tag);

    void notifyObservers();

    void notifyObservers(int message, Object messageObject);
}
