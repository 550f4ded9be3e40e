/*
 * Adds sticky headers and text filtering to the cursor adapter base. Headers come from moving the
 * current cursor to a position and asking getHeaderTitle. The filter runs a query off the UI
 * thread, and on publish it swaps the result in, closes the replaced cursor unless it is the
 * loaded one, and reports the new count. Identity with mLoadedCursor is what tells loader-owned
 * cursors from filter-owned ones.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.qmstylesheet.QMStyleSheet;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Cursor adapter for sticky-header lists: rows with the same getHeaderTitle share a header (none
 * while it is null). Its filter swaps in the cursor of runQueryOnBackgroundThread (the loaded cursor
 * for no text) and then reports the row count to the row count observer, if one is set. The cursor
 * it was built with belongs to the loader and is never closed here; cursors of filters are.
 */
public abstract class QMCursorBaseAdapter2 extends QMCursorAdapter2 implements StickyListHeadersAdapter {

    private final Cursor mLoadedCursor;
    private RowCountObserverHandler mRowCountObserver;
    private Filter mFilter;

    public QMCursorBaseAdapter2(Context context, QMStyleSheet styleSheet, Cursor cursor, boolean shouldLoadImages) {
        super(context, styleSheet, cursor, shouldLoadImages);
        mLoadedCursor = cursor;
    }

    /**
     * The header of the row the cursor is on, or null for no header.
     */
    protected String getHeaderTitle(Cursor cursor) {
        return null;
    }

    private String getHeaderTitle(int position) {
        Cursor cursor = getCursor();
        // Moving the shared cursor changes its position; a null cursor or an out-of-range position
        // gives no header.
        return cursor != null && cursor.moveToPosition(position) ? getHeaderTitle(cursor) : null;
    }

    @Override
    public long getHeaderId(int position) {
        String title = getHeaderTitle(position);
        // Equal titles give equal ids, which groups their rows under one header; untitled rows all
        // share id 0.
        return title == null ? 0 : title.hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        String title = getHeaderTitle(position);
        if (title == null) {
            // the list measures a header unbounded: a bare view takes no height
            return new View(mContext);
        }
        // A recycled header is reused only when it is a TextView, since the untitled case hands
        // back a bare View.
        TextView header = convertView instanceof TextView ? (TextView) convertView
                : (TextView) mLayoutInflater.inflate(R.layout.list_row_header, parent, false);
        header.setText(title);
        header.setBackgroundColor(mStyleSheet.getRowHeaderBackgroundColor());
        header.setTextColor(mStyleSheet.getRowHeaderTextColor());
        return header;
    }

    private void releaseFilterCursor(Cursor cursor) {
        // Closing the loaded cursor would break the loader that owns it, so only filter results
        // are closed; null is ignored.
        if (cursor != null && cursor != mLoadedCursor) {
            cursor.close();
        }
    }

    /**
     * Closes the cursor of the last filter, when the adapter is done with.
     */
    public void releaseFilterCursor() {
        // Closes the current cursor only when it is a filter result; a closed cursor can no longer
        // be read, so the adapter needs a new cursor before it is shown again.
        releaseFilterCursor(getCursor());
    }

    public void setRowCountObserver(RowCountObserverHandler observer) {
        mRowCountObserver = observer;
    }

    @Override
    public Filter getFilter() {
        // Built once and reused, so repeated filter calls go through one Filter and its request
        // queue.
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // Runs off the UI thread; empty or null text restores the loaded cursor
                    // without a query, e.g. when the search box is cleared.
                    Cursor cursor = TextUtils.isEmpty(constraint) ? mLoadedCursor : runQueryOnBackgroundThread(constraint);
                    results.values = cursor;
                    results.count = cursor == null ? 0 : cursor.getCount();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    Cursor cursor = (Cursor) results.values;
                    if (cursor != null && cursor != getCursor()) {
                        // swapCursor hands back the previous cursor, which is closed here when it
                        // came from an earlier filter.
                        releaseFilterCursor(swapCursor(cursor));
                    }
                    if (mRowCountObserver != null) {
                        // getCount reads the newly swapped cursor, and the handler passes it to
                        // the observer on the main thread.
                        mRowCountObserver.updateRowCount(getCount());
                    }
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    return convertToString((Cursor) resultValue);
                }
            };
        }
        return mFilter;
    }
}
