package com.dralatix.conference.speakers.dao;

import android.database.Cursor;

import com.dralatix.conference.speakers.model.QMSpeaker;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMDatabaseQuery;

/**
 * Queries the Speakers table.
 */
public class SpeakerDAO {

    private final QMContext mDbContext;
    private final QMDatabaseManager mDBManager;

    public SpeakerDAO(QMContext dbContext, QMDatabaseManager dbManager) {
        mDbContext = dbContext;
        mDBManager = dbManager;
    }

    public QMSpeaker init(Cursor cursor) {
        return new QMSpeaker(mDbContext, mDBManager, cursor);
    }

    /**
     * The active speakers linked to the session, by name.
     */
    public Cursor getSpeakersByEventId(String eventId) {
        return new QMDatabaseQuery(mDBManager.getQPDatabaseWithAttachedDB(mDbContext, QMDatabaseManager.CONFERENCE_DB))
                .setSelect("*")
                .setFrom("Speakers")
                .setJoinClause(QMDatabaseQuery.JOIN_TYPE.INNER_JOIN, "EventSpeakerLinks", "speakerId")
                .setWhereClause("EventSpeakerLinks", "eventId", eventId)
                .setWhereClause("EventSpeakerLinks", "qmActive", "1")
                .setWhereClause("qmActive", "1")
                .setOrderBy("lastName", "firstName")
                .execute();
    }
}
