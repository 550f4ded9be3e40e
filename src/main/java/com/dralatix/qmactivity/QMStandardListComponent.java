/*
 * Contract that QMStandardListFragment casts its component to: the rows, the adapter and the
 * tables that affect them.
 */
package com.dralatix.qmactivity;

import android.content.Context;

/**
 * A component whose main view is a QMStandardListFragment: it gives the list's data and adapter,
 * and (getDetailIntent) the screen a row opens.
 */
public interface QMStandardListComponent<Adapter, Data> {

    /**
     * The rows to list; called off the UI thread.
     */
    Data getListingData();

    /**
     * Called on each finished load with the fragment's context.
     */
    Adapter createListAdapter(Context context, Data data);

    /**
     * Whether a change of the table changes the listed rows.
     */
    boolean isListedTable(String tableName);
}
