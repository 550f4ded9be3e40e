/*
 * QMDetailsViewFragment.bindContents calls createView, getView, setupView and bindView in this
 * order for every section it gets, adding each view to its column between getView and setupView.
 */
package com.dralatix.qmactivity.detailwidget.section;

import android.view.View;

import com.dralatix.qmactivity.detailwidget.widget.QMWidget;

/**
 * A group of widgets on a detail screen. Lifecycle: addWidget..., createView, add getView to the
 * screen, setupView(getView()), bindView; refresh re-binds the widgets.
 */
public interface QMWidgetSectionInterface {

    void addWidget(QMWidget widget);

    void createView();

    void setupView(View view);

    void bindView();

    View getView();

    void refresh();

    int getSize();
}
