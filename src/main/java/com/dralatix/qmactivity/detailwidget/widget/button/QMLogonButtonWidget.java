/*
 * Adds no behaviour of its own: every argument goes straight to QMButtonWidget, typed on Object,
 * so the button's look and click handling come wholly from that base class and the style sheet it
 * is given.
 */
package com.dralatix.qmactivity.detailwidget.widget.button;

import android.content.Context;

import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.widget.QMButtonWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;

/**
 * The logon screen's submit button; its theme selector greys it out while disabled.
 */
public class QMLogonButtonWidget extends QMButtonWidget<Object> {

    public QMLogonButtonWidget(Context ctx, QMContext qmContext, QMStyleSheet styleSheet, String identifier) {
        super(ctx, qmContext, styleSheet, identifier);
    }
}
