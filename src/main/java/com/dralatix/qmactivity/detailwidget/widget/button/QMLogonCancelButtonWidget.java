/*
 * Like the submit button, it only forwards its context, style sheet and identifier to
 * QMButtonWidget<Object>, and all drawing and click handling stay in that base class.
 */
package com.dralatix.qmactivity.detailwidget.widget.button;

import android.content.Context;

import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.widget.QMButtonWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;

/**
 * The logon screen's cancel button.
 */
public class QMLogonCancelButtonWidget extends QMButtonWidget<Object> {

    public QMLogonCancelButtonWidget(Context ctx, QMContext qmContext, QMStyleSheet styleSheet, String identifier) {
        super(ctx, qmContext, styleSheet, identifier);
    }
}
