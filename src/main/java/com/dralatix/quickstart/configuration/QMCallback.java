/*
 * One call carries both outcomes, so an implementation checks e to tell a failure from a null
 * result.
 */
package com.dralatix.quickstart.configuration;

/**
 * Completion of an asynchronous call: the result, or the exception that stopped it.
 */
public interface QMCallback<T> {
    void done(T result, Exception e);
}
