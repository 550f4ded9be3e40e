/*
 * Adds a collapse toggle on top of QMTextBlockWidget, which supplies the text and the base setup.
 * When the widget is expandable, setupView caps textView1 at COLLAPSED_LINES and installs a click
 * listener. Each click flips mExpanded and sets the cap to match. A non-expandable block keeps the
 * base behaviour unchanged.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation;

import android.content.Context;
import android.view.View;

import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMTextBlockWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.utility.picasso.QPicQMContext;

/**
 * A block of plain text; an expandable one shows its first lines until tapped, and a tap toggles
 * between those and the whole text.
 */
public class QMExpandableTextBlockWidget extends QMTextBlockWidget {

    /**
     * Lines shown while collapsed: a seven-line text shows four until tapped.
     */
    static final int COLLAPSED_LINES = 4;

    private final boolean mExpandable;
    /**
     * Starts false, so the first tap expands the text.
     */
    private boolean mExpanded;

    public QMExpandableTextBlockWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, String text,
                                       boolean expandable, QPicQMContext qPic, Localer localer,
                                       String contentDescription, String showMoreDescriptor) {
        super(context, qmContext, styleSheet, text, qPic, contentDescription);
        mExpandable = expandable;
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        if (mExpandable) {
            textView1.setMaxLines(COLLAPSED_LINES);
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mExpanded = !mExpanded;
                    // Integer.MAX_VALUE lifts the cap entirely, so the whole text shows however
                    // long it is.
                    textView1.setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
                }
            });
        }
    }
}
