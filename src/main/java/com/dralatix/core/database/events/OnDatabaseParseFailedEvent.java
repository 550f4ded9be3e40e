/*
 * Immutable bus event whose only field is the failure's text, set once at construction.
 */
package com.dralatix.core.database.events;

/**
 * Posted when data from the server could not be parsed into the database.
 */
public class OnDatabaseParseFailedEvent {
    public final String message;

    public OnDatabaseParseFailedEvent(String message) {
        this.message = message;
    }
}
