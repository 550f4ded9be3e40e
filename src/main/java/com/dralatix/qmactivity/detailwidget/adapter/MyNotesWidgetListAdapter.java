/*
 * Shows each of the user's notes as a text block widget built from the note's text and the
 * "NoteRow_Text_TextView" identifier. No click action or background is set, so these rows only
 * display.
 */
package com.dralatix.qmactivity.detailwidget.adapter;

import android.content.Context;

import com.dralatix.conference.mynotes.model.QMMyNote;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMTextBlockWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import java.util.List;

/**
 * The user's notes, one text each.
 */
public class MyNotesWidgetListAdapter extends QMWidgetListAdapter<QMMyNote> {

    public MyNotesWidgetListAdapter(QMQuickEvent quickEvent, Context context, int resource, int textViewResourceId,
                                    List<QMMyNote> notes, QMStyleSheet styleSheet) {
        super(quickEvent, context, resource, textViewResourceId, notes, styleSheet);
    }

    @Override
    protected QMWidget createWidget(QMMyNote note) {
        // Returns a new widget on every call; QMWidgetListAdapter inflates a fresh view for it
        // each time.
        return new QMTextBlockWidget(getContext(), mQuickEvent.getQMContext(), mStyleSheet, note.getText(), null,
                "NoteRow_Text_TextView");
    }
}
