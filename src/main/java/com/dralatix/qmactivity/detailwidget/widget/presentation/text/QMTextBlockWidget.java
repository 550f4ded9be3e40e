/*
 * Shows one fixed string in a single text view. The constructor stores the text and setupView
 * finds the view. bindView sets the text and the content description, and styleView applies the
 * title colour and the normal size from the style sheet and resources.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPicQMContext;

/**
 * A block of text in the title colour; with an item click it serves as a text link.
 */
public class QMTextBlockWidget extends QMWidget {

    /**
     * Set only by the constructor here; bindView writes it to the view again on every bind.
     */
    protected String mText;
    /**
     * Null until setupView runs, so bindView and styleView depend on setupView having run first.
     */
    protected TextView textView1;

    /**
     * @param qPic the event's image loader, which a text block does not use
     */
    public QMTextBlockWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, String text,
                             QPicQMContext qPic, String contentDescription) {
        super(context, qmContext, styleSheet, contentDescription);
        mText = text;
    }

    @Override
    protected int getLayout() {
        return R.layout.qm_text_block_widget;
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        textView1 = (TextView) view.findViewById(R.id.textView1);
    }

    @Override
    public void bindView(View view) {
        TextUtility.setText(textView1, mText);
        // Unlike the smart text block, this widget puts the description on the text view, not on
        // the root view.
        textView1.setContentDescription(getContentDescriptor());
    }

    @Override
    public void styleView() {
        // Subclasses call this first and then override the size or typeface, as the title block
        // does.
        TextUtility.setTextColor(textView1, mStyleSheet.getTitleColor());
        TextUtility.setTextSize(textView1, mContext.getResources().getInteger(R.integer.normal_text_size));
    }
}
