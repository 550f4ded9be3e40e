/*
 * Feeds a list fragment's cursor to the loader machinery: the base class schedules loads and
 * reloads, and this class only asks the fragment for a cursor on the worker thread and closes the
 * cursors the base class lets go.
 */
package com.dralatix.core.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.QMListLoaderFragment2;

/**
 * Loads the cursor of its fragment's getLoaderContents; a replaced cursor is closed.
 */
public class ActiveRecordCursorLoader extends ActiveRecordObjectLoader<Cursor> {

    private final QMListLoaderFragment2<?, ?, ? extends Cursor> mFragment;

    public ActiveRecordCursorLoader(Context context, QMContext qmContext, QMListLoaderFragment2<?, ?, ? extends Cursor> fragment,
                                    Handler handler) {
        super(context, qmContext, handler);
        mFragment = fragment;
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = mFragment.getLoaderContents();
        // A null cursor is returned as is, so the base class keeps no data and loads again on the
        // next start.
        if (cursor != null) {
            // runs the query here, off the UI thread
            cursor.getCount();
        }
        return cursor;
    }

    @Override
    protected void releaseData(Cursor cursor) {
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }
}
