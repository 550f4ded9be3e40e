package com.dralatix.conference.mynotes;

import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.mynotes.dao.MyNoteDAO;
import com.dralatix.conference.mynotes.view.details.MyNoteEditFragmentActivity;
import com.dralatix.core.dagger.Injector;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The user's notes on the event's rows; hands out their queries and the note editor.
 */
public class QMMyNotesComponent extends QMComponentBase {

    private MyNoteDAO mMyNoteDAO;

    public QMMyNotesComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "MyNotes";
    }

    @Override
    public void setup(Context context) {
        QMQuickEvent quickEvent = getQMQuickEvent();
        mMyNoteDAO = new MyNoteDAO(quickEvent.getQMContext(), quickEvent.getDatabaseManager());
    }

    public MyNoteDAO getMyNoteDAO() {
        return mMyNoteDAO;
    }

    /**
     * The note editor for the user's note on the object (its object id, "activeRecordObjectID";
     * a null id leaves it for the caller to add).
     */
    public Intent getEditNoteIntent(Context context, String objectId, NoteType noteType) {
        return putComponentExtras(new Intent(context, MyNoteEditFragmentActivity.class))
                .putExtra("activeRecordObjectID", objectId).putExtra("noteType", noteType);
    }

    /**
     * What a note is attached to; getObjectType is the noted row's table (MyNotes.objectType).
     */
    public enum NoteType {
        EVENT_TYPE("Events"),
        LEAD_GENERATION_TYPE("MyLeadGenerations");

        private final String mObjectType;

        NoteType(String objectType) {
            mObjectType = objectType;
        }

        public String getObjectType() {
            return mObjectType;
        }
    }
}
