/*
 * The constructor looks up the notes component by name on the quick event and gets its edit-note
 * intent for the noted object and note type. It wraps that intent in an add-note text field whose
 * tap starts it. Each bind lets the base rebuild the note rows, then creates, sets up, binds and
 * styles the add row afresh.
 */
package com.dralatix.qmactivity.detailwidget.widget.list;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.dralatix.app3182.R;
import com.dralatix.conference.mynotes.QMMyNotesComponent;
import com.dralatix.core.database.QMObject;
import com.dralatix.qmactivity.detailwidget.widget.input.QMTextFieldWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The user's notes on one object (of that note type), listed under an "Add a note" row that opens
 * the note editor for the object.
 */
public class QMMyNotesListWidget extends QMBaseListWidget {

    private final QMTextFieldWidget mAddNoteWidget;

    public QMMyNotesListWidget(Context context, ListAdapter adapter, QMStyleSheet styleSheet, QMQuickEvent quickEvent,
                               QMObject notedObject, QMMyNotesComponent.NoteType noteType, String contentDescription,
                               String showMoreDescriptor) {
        super(context, quickEvent.getQMContext(), adapter, styleSheet, quickEvent.getLocaler(), contentDescription,
                showMoreDescriptor);
        // Needs the quick event to hold a QMMyNotesComponent under that name, since the cast
        // result supplies both the intent and the field's component.
        QMMyNotesComponent notesComponent = (QMMyNotesComponent) quickEvent.getQMComponentsByName()
                .get(QMMyNotesComponent.getComponentName());
        // Built once and reused by every tap, so it always targets the object and note type given
        // at construction.
        final Intent editIntent = notesComponent.getEditNoteIntent(context, notedObject.getObjectId(), noteType);
        String addNote = context.getString(R.string.MY_NOTES_ADD_NOTE);
        // isLoginRequired is false and a listener is given, so a tap always opens the editor; the
        // prompt text doubles as the content description.
        mAddNoteWidget = new QMTextFieldWidget(context, qmContext, addNote, styleSheet, null,
                QMMyNotesComponent.getComponentName(), noteType.getObjectType(), notedObject.getId(), addNote, false,
                notesComponent, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(editIntent);
                    }
                });
        mAddNoteWidget.setBackgroundResource(mAddNoteWidget.getActionBackgroundDrawableResource());
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        ViewGroup layout = (ViewGroup) getView();
        // A new view is made on every bind because the base's bindView has just removed all
        // children, including the previous add row.
        View addNoteView = mAddNoteWidget.createView(layout, LayoutInflater.from(mContext));
        // Index 0 puts the row above the note rows the base just added.
        layout.addView(addNoteView, 0);
        mAddNoteWidget.setupView(addNoteView);
        mAddNoteWidget.bindView(addNoteView);
        mAddNoteWidget.styleView();
    }
}
