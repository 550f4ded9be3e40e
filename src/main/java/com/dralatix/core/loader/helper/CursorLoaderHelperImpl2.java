/*
 * Holds the list adapter between loads and settles who closes which cursor: the loader closes its
 * own, and this helper has the adapter close its filter cursor.
 */
package com.dralatix.core.loader.helper;

import android.database.Cursor;
import android.widget.CursorAdapter;

import com.dralatix.adapter.QMCursorBaseAdapter2;

/**
 * The adapter helper of cursor lists; on reset the adapter drops the loader's cursor (the loader
 * closes it). An adapter that is replaced or reset closes the cursor of its last filter.
 */
public class CursorLoaderHelperImpl2<Adapter extends CursorAdapter, Data extends Cursor> implements LoaderAdapterHelper<Adapter, Data> {

    private Adapter mAdapter;

    @Override
    public void setAdapter(Adapter adapter) {
        // Setting the same adapter again keeps its filter cursor; a different one makes the old
        // adapter release it first.
        if (mAdapter != adapter) {
            releaseFilterCursor();
        }
        mAdapter = adapter;
    }

    private void releaseFilterCursor() {
        if (mAdapter instanceof QMCursorBaseAdapter2) {
            ((QMCursorBaseAdapter2) mAdapter).releaseFilterCursor();
        }
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onLoaderReset() {
        releaseFilterCursor();
        if (mAdapter != null) {
            // swapCursor, unlike changeCursor, does not close the old cursor, which leaves closing
            // it to the loader.
            mAdapter.swapCursor(null);
        }
    }
}
