package com.dralatix.core.loader.helper;

import android.database.Cursor;
import android.widget.CursorAdapter;

/**
 * The adapter helper of cursor lists; on reset the adapter drops the loader's cursor (the loader
 * closes it).
 */
public class CursorLoaderHelperImpl2<Adapter extends CursorAdapter, Data extends Cursor> implements LoaderAdapterHelper<Adapter, Data> {

    private Adapter mAdapter;

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onLoaderReset() {
        if (mAdapter != null) {
            mAdapter.swapCursor(null);
        }
    }
}
