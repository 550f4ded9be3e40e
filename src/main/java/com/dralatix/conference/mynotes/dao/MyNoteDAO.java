package com.dralatix.conference.mynotes.dao;

import android.database.Cursor;

import com.dralatix.conference.mynotes.QMMyNotesComponent;
import com.dralatix.conference.mynotes.model.QMMyNote;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMDatabaseQuery;

import java.util.ArrayList;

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
