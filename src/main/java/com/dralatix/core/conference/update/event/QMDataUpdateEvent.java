/*
 * Immutable message posted on the event bus; receivers compare dbContext's app id with their own,
 * and use databaseSwapped to decide whether the screen must reload from the new files.
 */
package com.dralatix.core.conference.update.event;

import com.dralatix.core.QMContext;

/**
 * Posted when new conference data for an event has been installed: the message to show, and
 * whether the database files were replaced.
 */
public class QMDataUpdateEvent {
    public final QMContext dbContext;
    public final String message;
    public final boolean databaseSwapped;

    public QMDataUpdateEvent(QMContext dbContext, String message, boolean databaseSwapped) {
        this.dbContext = dbContext;
        this.message = message;
        this.databaseSwapped = databaseSwapped;
    }
}
