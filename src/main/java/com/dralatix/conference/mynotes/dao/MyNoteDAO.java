package com.dralatix.conference.mynotes.dao;

import android.database.Cursor;

import com.dralatix.conference.mynotes.QMMyNotesComponent;
import com.dralatix.conference.mynotes.model.QMMyNote;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMDatabaseQuery;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Queries the MyNotes table (UserInfoDB).
 */
public class MyNoteDAO {

    private final QMContext mDbContext;
    private final QMDatabaseManager mDBManager;

    public MyNoteDAO(QMContext dbContext, QMDatabaseManager dbManager) {
        mDbContext = dbContext;
        mDBManager = dbManager;
    }

    /**
     * The attendee's active notes on the object of that note type, oldest first.
     */
    public Cursor getListingDataForAttendeeAndObject(String attendeeId, String objectId, QMMyNotesComponent.NoteType noteType) {
        return new QMDatabaseQuery(mDBManager.getQPDatabaseWithAttachedDB(mDbContext, QMDatabaseManager.CONFERENCE_DB))
                .setSelect("*")
                .setFrom("MyNotes")
                .setWhereClause("attendeeId", attendeeId == null ? "" : attendeeId) // no user: no row
                .setWhereClause("objectId", objectId)
                .setWhereClause("objectType", noteType.getObjectType())
                .setWhereClause("qmActive", "1")
                .setOrderBy("_id")
                .execute();
    }

    /**
     * The attendee's note on the object of that note type; a new one, not yet saved, when there is
     * none.
     */
    public QMMyNote init(String attendeeId, String objectId, QMMyNotesComponent.NoteType noteType) {
        Cursor cursor = getListingDataForAttendeeAndObject(attendeeId, objectId, noteType);
        try {
            if (cursor.moveToFirst()) {
                return new QMMyNote(mDbContext, mDBManager, cursor, 0);
            }
        } finally {
            cursor.close();
        }
        QMMyNote note = new QMMyNote(mDbContext, mDBManager);
        note.setValue("myNoteId", UUID.randomUUID().toString());
        note.setValue("attendeeId", attendeeId);
        note.setValue("objectId", objectId);
        note.setValue("objectType", noteType.getObjectType());
        return note;
    }

    /**
     * One note per row of the cursor; the cursor stays open.
     */
    public ArrayList<QMMyNote> convertToList(Cursor cursor) {
        ArrayList<QMMyNote> list = new ArrayList<QMMyNote>();
        for (int i = 0; i < cursor.getCount(); i++) {
            list.add(new QMMyNote(mDbContext, mDBManager, cursor, i));
        }
        return list;
    }
}
