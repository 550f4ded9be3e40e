/*
 * Immutable bus event that names the context and the written table; ActiveRecordObjectLoader hands
 * it to its LoaderContentObserver, which decides whether to reload.
 */
package com.dralatix.core.database.events;

import com.dralatix.core.QMContext;

/**
 * Posted on the event bus after rows of a table were written.
 */
public class OnDBTableDataChangedEvent {
    public final QMContext dbContext;
    public final String tableName;

    public OnDBTableDataChangedEvent(QMContext dbContext, String tableName) {
        this.dbContext = dbContext;
        this.tableName = tableName;
    }
}
