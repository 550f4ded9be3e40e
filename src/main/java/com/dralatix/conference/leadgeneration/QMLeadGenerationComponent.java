/*
 * Registers the LeadGeneration component. setup builds the DAO for the user's lead records, and
 * getEditNotesIntent reuses the MyNotes component's note editor in its lead-generation mode. The
 * two meet through a record's id: a record from MyLeadGenerationDAO supplies the id that the
 * caller puts on the editor intent.
 */
package com.dralatix.conference.leadgeneration;

import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.leadgeneration.dao.MyLeadGenerationDAO;
import com.dralatix.conference.mynotes.QMMyNotesComponent;
import com.dralatix.core.dagger.Injector;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * Lead generation: the user's records of the attendees met, and where notes on them are written.
 */
public class QMLeadGenerationComponent extends QMComponentBase {

    /**
     * Null until setup runs.
     */
    private MyLeadGenerationDAO mMyLeadGenerationDAO;

    public QMLeadGenerationComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "LeadGeneration";
    }

    @Override
    public void setup(Context context) {
        QMQuickEvent quickEvent = getQMQuickEvent();
        mMyLeadGenerationDAO = new MyLeadGenerationDAO(quickEvent.getQMContext(), quickEvent.getQMEventLocaleManager(),
                quickEvent.getDatabaseManager());
    }

    public MyLeadGenerationDAO getMyLeadGenerationDAO() {
        return mMyLeadGenerationDAO;
    }

    /**
     * The MyNotes note editor for a lead record; the caller adds the record's id as
     * "activeRecordObjectID".
     */
    public Intent getEditNotesIntent(Context context) {
        // Found by name in the quick event's component map rather than held as a field, so it is
        // looked up on every call.
        QMMyNotesComponent notesComponent = (QMMyNotesComponent) getQMQuickEvent().getQMComponentsByName()
                .get(QMMyNotesComponent.getComponentName());
        // No note object is passed; the record the note belongs to is identified only by the id
        // the caller adds.
        return notesComponent.getEditNoteIntent(context, null, QMMyNotesComponent.NoteType.LEAD_GENERATION_TYPE);
    }
}
