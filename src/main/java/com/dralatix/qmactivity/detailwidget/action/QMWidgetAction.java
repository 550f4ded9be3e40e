/*
 * Serves as the base click listener for widgets: subclasses implement click, and onClick passes it
 * the stored widget. Any Exception is caught and logged under this class's name, so a failed
 * action never escapes the tap handler.
 */
package com.dralatix.qmactivity.detailwidget.action;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * A tap on a widget: onClick hands the view and the widget to click; what click throws is logged.
 */
public abstract class QMWidgetAction<T> implements View.OnClickListener {

    protected Context mContext;
    protected T mWidget;

    public QMWidgetAction(Context context, T widget) {
        mContext = context;
        mWidget = widget;
    }

    public abstract void click(View view, T widget) throws Exception;

    @Override
    public void onClick(View view) {
        try {
            click(view, mWidget);
        } catch (Exception e) {
            Log.e(QMWidgetAction.class.getSimpleName(), "Widget action failed", e);
        }
    }
}
