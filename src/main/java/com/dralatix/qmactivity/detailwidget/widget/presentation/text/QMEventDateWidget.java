/*
 * Formats the date once, in the constructor, and hands the result to a presentation mapper as text
 * 1 with the content description, for the smart text block base to show.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;

import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapper;
import com.dralatix.qmstylesheet.QMStyleSheet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A session's date ("yyyy-MM-dd") written out, e.g. "Tue, Dec 15, 2026"; a date it cannot read
 * shows as given.
 */
public class QMEventDateWidget extends QMSmartTextBlockWidget {

    public QMEventDateWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, String eventDate,
                             String contentDescription) {
        super(context, qmContext, styleSheet, null, contentDescription);
        QMPresentationWidgetDataMapper mapper = new QMPresentationWidgetDataMapper(styleSheet);
        mapper.setTextView1Data(format(eventDate));
        mapper.setTextView1ContentDescription(contentDescription);
        setDataMapper(mapper);
    }

    /**
     * Both formats use Locale.US, so day names, month names and digits stay the same whatever the
     * device language. For example, "2024-03-05" becomes "Tue, Mar 5, 2024".
     */
    private static String format(String eventDate) {
        try {
            return new SimpleDateFormat("EEE, MMM d, yyyy", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(eventDate));
        } catch (ParseException | NullPointerException e) {
            return eventDate;
        }
    }
}
