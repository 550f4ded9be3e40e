/*
 * Reuses the text block's binding and only restyles it: the parent's title colour is kept, and its
 * normal size is replaced.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;
import android.graphics.Typeface;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.TextUtility;

/**
 * A title: a text block in large bold text.
 */
public class QMTitleBlockWidget extends QMTextBlockWidget {

    public QMTitleBlockWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, String title,
                              String contentDescription) {
        // Passes null for the image loader, which the text block never reads.
        super(context, qmContext, styleSheet, title, null, contentDescription);
    }

    @Override
    public void styleView() {
        // The parent runs first, so its colour stays; its normal size is then overwritten by the
        // large size and the bold face.
        super.styleView();
        TextUtility.setTextSize(textView1, mContext.getResources().getInteger(R.integer.large_text_size));
        TextUtility.setTextTypeFace(textView1, Typeface.BOLD);
    }
}
