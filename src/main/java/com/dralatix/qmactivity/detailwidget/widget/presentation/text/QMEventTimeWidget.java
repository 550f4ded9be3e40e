/*
 * Builds the display string once in the constructor and gives it to a mapper as text 1 with the
 * content description, for the smart text block base to show.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;

import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapper;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.TextUtility;

/**
 * A session's time: "start - end", or the start alone without an end.
 */
public class QMEventTimeWidget extends QMSmartTextBlockWidget {

    public QMEventTimeWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, String startTime,
                             String endTime, String contentDescription) {
        super(context, qmContext, styleSheet, null, contentDescription);
        QMPresentationWidgetDataMapper mapper = new QMPresentationWidgetDataMapper(styleSheet);
        // Example: "9:00 AM" and "10:30 AM" give "9:00 AM - 10:30 AM", while an empty end gives
        // just "9:00 AM".
        mapper.setTextView1Data(TextUtility.isEmpty(endTime) ? startTime : startTime + " - " + endTime);
        mapper.setTextView1ContentDescription(contentDescription);
        setDataMapper(mapper);
    }
}
