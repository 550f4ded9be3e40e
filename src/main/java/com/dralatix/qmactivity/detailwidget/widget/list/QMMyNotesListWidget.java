package com.dralatix.qmactivity.detailwidget.widget.list;

import android.content.Context;
import android.widget.ListAdapter;

import com.dralatix.conference.mynotes.QMMyNotesComponent;
import com.dralatix.core.database.QMObject;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The user's notes on one object (of that note type), listed.
 */
public class QMMyNotesListWidget extends QMBaseListWidget {

    public QMMyNotesListWidget(Context context, ListAdapter adapter, QMStyleSheet styleSheet, QMQuickEvent quickEvent,
                               QMObject notedObject, QMMyNotesComponent.NoteType noteType, String contentDescription,
                               String showMoreDescriptor) {
        super(context, quickEvent.getQMContext(), adapter, styleSheet, quickEvent.getLocaler(), contentDescription,
                showMoreDescriptor);
    }
}
