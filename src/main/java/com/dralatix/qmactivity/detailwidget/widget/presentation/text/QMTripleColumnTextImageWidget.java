/*
 * Extends the smart text block with a third text view from its own layout. Each bind first has the
 * subclass build a fresh mapper, then binds the parent's two texts and image from it, then binds
 * the third text from the same mapper.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPicQMContext;

/**
 * Row of three text columns and an image, with a right action view. The subclass's setDataMapper
 * builds the mapper at each bind.
 */
public abstract class QMTripleColumnTextImageWidget extends QMSmartTextBlockWidget {

    /**
     * Null until setupView runs; found by the id textView3 in this class's layout.
     */
    protected TextView textView3;

    public QMTripleColumnTextImageWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet,
                                         QPicQMContext qPic, String contentDescription) {
        super(context, qmContext, styleSheet, qPic, contentDescription);
    }

    @Override
    protected int getLayout() {
        return R.layout.qm_triple_column_text_image_widget;
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        textView3 = (TextView) view.findViewById(R.id.textView3);
    }

    @Override
    public void bindView(View view) {
        // Must run before super.bindView, which reads dataMapper; this also means a mapper set
        // from outside is replaced at every bind.
        setDataMapper();
        super.bindView(view);
        bindText(textView3, dataMapper.getTextView3Data(), dataMapper.getTextView3ContentDescription());
    }

    @Override
    public void styleView() {
        super.styleView();
        // The third text gets only the title colour. Unlike the first two, it takes no style from
        // the mapper, and no size is set here.
        TextUtility.setTextColor(textView3, mStyleSheet.getTitleColor());
    }

    protected abstract void setDataMapper();
}
