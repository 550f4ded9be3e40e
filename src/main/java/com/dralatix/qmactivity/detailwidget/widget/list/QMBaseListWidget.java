/*
 * Turns a ListAdapter into plain child views of the inflated column. Each bind clears the column
 * and asks the adapter for every position with no convertView. Rows are never recycled, and any
 * change in the adapter shows at the next bind.
 */
package com.dralatix.qmactivity.detailwidget.widget.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.localization.Localer;

/**
 * All rows of an adapter stacked in a column (a detail screen scrolls as a whole, so no list
 * view); every bind builds them again.
 */
public class QMBaseListWidget extends QMWidget {

    /**
     * Protected so subclasses can read or replace the adapter; a replacement shows at the next
     * bind.
     */
    protected ListAdapter mAdapter;

    public QMBaseListWidget(Context context, QMContext qmContext, ListAdapter adapter, QMStyleSheet styleSheet,
                            Localer localer, String contentDescription, String showMoreDescriptor) {
        super(context, qmContext, styleSheet, contentDescription);
        mAdapter = adapter;
    }

    @Override
    protected int getLayout() {
        return R.layout.qm_base_list_widget;
    }

    @Override
    public void bindView(View view) {
        ViewGroup layout = (ViewGroup) getView();
        // Clearing first keeps a rebind from doubling the rows; with an empty adapter the column
        // ends up empty.
        layout.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time, since the old rows
            // were just removed.
            layout.addView(mAdapter.getView(i, null, layout));
        }
        layout.setContentDescription(getContentDescriptor());
    }
}
