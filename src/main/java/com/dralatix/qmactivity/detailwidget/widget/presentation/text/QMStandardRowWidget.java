/*
 * Ties a row widget to one data object. attachData stores the object and has the subclass rebuild
 * the presentation mapper. bindView does the same before the parent binds, so a mapper built too
 * early in the constructor is replaced at every bind.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;
import android.view.View;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.picasso.QPicQMContext;

/**
 * Row of image, title, subtitle and a right action view (sized by what a subclass puts in it) for
 * one data object. The constructor calls attachData, which calls the subclass's setDataMapper
 * before any subclass field is assigned; bindView builds the mapper again, so the view shows the
 * subclass's fields and the object's current values.
 */
public abstract class QMStandardRowWidget<Data> extends QMSmartTextBlockWidget implements QMRowWidgetInterface<Data> {

    /**
     * The object the row shows; attachData replaces it and rebuilds the mapper, so the next bind
     * shows the new object.
     */
    protected Data mQMObject;

    public QMStandardRowWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, QPicQMContext qPic,
                               Data data, String contentDescription) {
        super(context, qmContext, styleSheet, qPic, contentDescription);
        attachData(data);
    }

    @Override
    public void attachData(Data data) {
        mQMObject = data;
        setDataMapper();
    }

    @Override
    protected int getLayout() {
        return R.layout.qm_standard_row_widget;
    }

    @Override
    public void bindView(View view) {
        // Rebuilding here, before super.bindView reads dataMapper, lets subclass fields assigned
        // after construction take effect.
        setDataMapper();
        super.bindView(view);
    }

    /**
     * Builds the presentation mapper from mQMObject and sets it with setDataMapper(mapper).
     */
    protected abstract void setDataMapper();
}
