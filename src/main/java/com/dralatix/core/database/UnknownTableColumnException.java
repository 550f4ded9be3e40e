/*
 * A checked exception that holds only its message; callers must catch or declare it.
 */
package com.dralatix.core.database;

/**
 * A value was given for a column that the object's table does not have.
 */
public class UnknownTableColumnException extends Exception {
    public UnknownTableColumnException(String message) {
        super(message);
    }
}
