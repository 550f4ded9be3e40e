/*
 * Invalid-state event carrying the context and a message; it only passes both to
 * QMInvalidStateEvent.
 */
package com.dralatix.core.data.events;

import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.events.QMInvalidStateEvent;

/**
 * Data from the server named a column that the database does not have.
 */
public class UnknownTableColumnEvent extends QMInvalidStateEvent {
    public UnknownTableColumnEvent(QMContext qmContext, String message) {
        super(qmContext, message);
    }
}
