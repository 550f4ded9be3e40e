/*
 * Keeps observers in a synchronized, insertion-ordered map and notifies them by queueing one
 * Message per handler.
 */
package com.dralatix.core.pattern.observer;

import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends each message to every registered handler.
 */
public class ObserverableSubjectImpl implements ObservableSubject {

    private final Map<Object, Handler> mObservers = new LinkedHashMap<>();

    @Override
    public synchronized void registerObserver(Object tag, Handler messageHandler) {
        // A tag registered again replaces its handler but keeps its place in the order.
        mObservers.put(tag, messageHandler);
    }

    @Override
    public synchronized void unRegisterObserver(Object tag) {
        mObservers.remove(tag);
    }

    @Override
    public void notifyObservers() {
        // Sends message 0 with a null object.
        notifyObservers(0, null);
    }

    @Override
    public synchronized void notifyObservers(int message, Object messageObject) {
        for (Handler handler : mObservers.values()) {
            // This only queues the message; the handlers run later on their own loopers, outside
            // this lock.
            handler.obtainMessage(message, messageObject).sendToTarget();
        }
    }

    public synchronized void removeAllObservers() {
        mObservers.clear();
    }
}
