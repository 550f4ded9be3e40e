/*
 * Gives cursor lists a fixed row cycle: newView inflates the layout a subclass picks for the row's
 * view type, and bindView has the subclass fill the row and then style it. Subclasses share the
 * context, style sheet, inflater and image flag set at construction.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.dralatix.qmstylesheet.QMStyleSheet;

/**
 * Cursor adapter base: a row inflates getLayoutByViewType(its view type), then bindContents fills
 * it and styleContents colours it. It does not observe the cursor: loaders reload the data.
 */
public abstract class QMCursorAdapter2 extends CursorAdapter {

    protected Context mContext;
    protected QMStyleSheet mStyleSheet;
    protected LayoutInflater mLayoutInflater;
    protected boolean mShouldLoadImages;

    public QMCursorAdapter2(Context context, QMStyleSheet styleSheet, Cursor cursor, boolean shouldLoadImages) {
        // Passing 0 as flags is what keeps CursorAdapter from registering a content observer or
        // requerying.
        super(context, cursor, 0);
        mContext = context;
        mStyleSheet = styleSheet;
        mLayoutInflater = LayoutInflater.from(context);
        mShouldLoadImages = shouldLoadImages;
    }

    protected abstract void bindContents(View view, Context context, Cursor cursor);

    protected abstract void styleContents(View view);

    protected abstract int getLayoutByViewType(int viewType);

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The cursor already sits on the row being created, so its position gives the view type;
        // inflating against parent without attaching lets the list add the row itself.
        return mLayoutInflater.inflate(getLayoutByViewType(getItemViewType(cursor.getPosition())), parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Content goes in before styling, so styleContents works on a filled row.
        bindContents(view, context, cursor);
        styleContents(view);
    }
}
