/*
 * RowCountObserverHandler calls this on the main thread with the new count.
 */
package com.dralatix.adapter;

/**
 * Told how many rows a list shows, e.g. after a filter.
 */
public interface RowCountObserver {
    void onRowCountUpdated(int rowCount);
}
