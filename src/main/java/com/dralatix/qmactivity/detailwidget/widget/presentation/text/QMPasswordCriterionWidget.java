/*
 * Keeps the chosen mark drawable in mMark and applies it at bind time as the left compound
 * drawable of the base's textView1. refresh(boolean) only picks the icon and then calls the base
 * class's refresh().
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;
import android.view.View;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.picasso.QPicQMContext;

/**
 * One password rule: its text with a mark in front, none until refresh(boolean) marks the rule met
 * (green) or not met (red).
 */
public class QMPasswordCriterionWidget extends QMTextBlockWidget {

    /**
     * Drawable id, 0 until the first refresh(boolean); setCompoundDrawablesWithIntrinsicBounds
     * treats 0 as no drawable, which is why the text starts unmarked.
     */
    private int mMark;

    public QMPasswordCriterionWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, String text,
                                     QPicQMContext qPic, String contentDescription) {
        super(context, qmContext, styleSheet, text, qPic, contentDescription);
    }

    public void refresh(boolean met) {
        mMark = met ? R.drawable.icon_password_criterion_met : R.drawable.icon_password_criterion_unmet;
        refresh();
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // card_edge_padding sets the gap between the mark and the text.
        textView1.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelSize(R.dimen.card_edge_padding));
        textView1.setCompoundDrawablesWithIntrinsicBounds(mMark, 0, 0, 0);
    }
}
