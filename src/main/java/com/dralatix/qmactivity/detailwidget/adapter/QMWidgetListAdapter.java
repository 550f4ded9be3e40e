/*
 * Serves as the base for array adapters that draw each item through a widget: getView creates a
 * widget for the item at the position, inflates the widget's layout, then sets it up, binds and
 * styles it.
 */
package com.dralatix.qmactivity.detailwidget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import java.util.List;

/**
 * A list adapter whose rows are widgets: createWidget gives the widget of an item, whose view the
 * row is.
 */
public abstract class QMWidgetListAdapter<T> extends ArrayAdapter<T> {

    protected QMQuickEvent mQuickEvent;
    protected QMStyleSheet mStyleSheet;

    public QMWidgetListAdapter(QMQuickEvent quickEvent, Context context, int resource, int textViewResourceId,
                               List<T> objects, QMStyleSheet styleSheet) {
        // resource and textViewResourceId only reach ArrayAdapter; getView here never inflates
        // them.
        super(context, resource, textViewResourceId, objects);
        mQuickEvent = quickEvent;
        mStyleSheet = styleSheet;
    }

    protected abstract QMWidget createWidget(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used: each call inflates a fresh view for a fresh widget, so no view
        // is shared between items.
        QMWidget widget = createWidget(getItem(position));
        View view = widget.createView(parent, LayoutInflater.from(getContext()));
        widget.setupView(view);
        widget.bindView(view);
        widget.styleView();
        return view;
    }
}
