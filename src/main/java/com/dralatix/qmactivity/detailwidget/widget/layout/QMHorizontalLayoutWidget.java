/*
 * Holds child widgets in the order they were added and drives each one through the same
 * createView, setupView, bindView and styleView steps as itself. createView inflates the row and
 * appends each child's view in order. setupView then pairs the i-th widget with the i-th child
 * view. addWidget must therefore be called before createView.
 */
package com.dralatix.qmactivity.detailwidget.widget.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;

import java.util.ArrayList;

/**
 * Lays its widgets out side by side in equal widths; each lifecycle step is passed on to them.
 */
public class QMHorizontalLayoutWidget extends QMWidget {

    private final ArrayList<QMWidget> mWidgets = new ArrayList<QMWidget>();

    public QMHorizontalLayoutWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, String contentDescription) {
        super(context, qmContext, styleSheet, contentDescription);
    }

    public void addWidget(QMWidget widget) {
        mWidgets.add(widget);
    }

    @Override
    protected int getLayout() {
        return R.layout.qm_horizontal_layout_widget;
    }

    @Override
    public View createView(ViewGroup parent, LayoutInflater inflater) {
        ViewGroup layout = (ViewGroup) super.createView(parent, inflater);
        for (QMWidget widget : mWidgets) {
            View child = widget.createView(layout, inflater);
            // Width 0 with weight 1 splits the row equally: three children each get a third of the
            // width, whatever their content.
            child.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(child);
        }
        return layout;
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        for (int i = 0; i < mWidgets.size(); i++) {
            // Each child is set up against the view at the same index it was appended at in
            // createView.
            mWidgets.get(i).setupView(((ViewGroup) view).getChildAt(i));
        }
    }

    @Override
    public void bindView(View view) {
        for (QMWidget widget : mWidgets) {
            // Each child binds against the view it created itself, not the row's view passed in.
            widget.bindView(widget.getView());
        }
    }

    @Override
    public void styleView() {
        for (QMWidget widget : mWidgets) {
            widget.styleView();
        }
    }
}
