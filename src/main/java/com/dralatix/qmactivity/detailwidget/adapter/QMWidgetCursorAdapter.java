/*
 * Bridges the cursor adapter base to widgets. newView asks a fresh widget for its inflated layout.
 * bindContents builds another widget for the same row and runs setupView, bindView and styleView
 * on the view it is given, so each widget is used once and keeps no state from one bind to the
 * next.
 */
package com.dralatix.qmactivity.detailwidget.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.dralatix.adapter.QMCursorBaseAdapter2;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * A sticky-header cursor adapter whose rows are widgets: createWidget gives the widget of the
 * cursor's row, whose view the row is; it is set up, bound and styled on each bind.
 */
public abstract class QMWidgetCursorAdapter extends QMCursorBaseAdapter2 {

    protected QMQuickEvent mQuickEvent;

    public QMWidgetCursorAdapter(Context context, Cursor cursor, QMQuickEvent quickEvent, QMStyleSheet styleSheet) {
        super(context, styleSheet, cursor, true);
        mQuickEvent = quickEvent;
    }

    /**
     * The widget of the row the cursor is on, holding that row's data.
     */
    protected abstract QMWidget createWidget(Cursor cursor);

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The widget created here is dropped once its layout is inflated; binding relies on the
        // new widget that bindContents creates.
        return createWidget(cursor).createView(parent, mLayoutInflater);
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
        QMWidget widget = createWidget(cursor);
        widget.setupView(view);
        widget.bindView(view);
        widget.styleView();
    }

    @Override
    protected void styleContents(View view) {
    }

    @Override
    protected int getLayoutByViewType(int viewType) {
        // rows come from their widgets' layouts (newView)
        return 0;
    }
}
