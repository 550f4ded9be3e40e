/*
 * Immutable carrier of the context and the message; both fields are final and set once by the
 * constructor.
 */
package com.dralatix.qmactivity.events;

import com.dralatix.core.QMContext;

/**
 * Posted when the app's data got into a state it cannot go on from; the screen shows the message.
 */
public class QMInvalidStateEvent {
    public final QMContext qmContext;
    public final String message;

    public QMInvalidStateEvent(QMContext qmContext, String message) {
        this.qmContext = qmContext;
        this.message = message;
    }
}
