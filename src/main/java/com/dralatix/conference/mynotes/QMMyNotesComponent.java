package com.dralatix.conference.mynotes;

import android.content.Context;

import com.dralatix.conference.mynotes.dao.MyNoteDAO;
import com.dralatix.core.dagger.Injector;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The user's notes on the event's rows; hands out their queries (no screen of its own).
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
     * What a note is attached to; getObjectType is the noted row's table (MyNotes.objectType).
     */
    public enum NoteType {
        EVENT_TYPE("Events");

        private final String mObjectType;

        NoteType(String objectType) {
            mObjectType = objectType;
        }

        public String getObjectType() {
            return mObjectType;
        }
    }
}
