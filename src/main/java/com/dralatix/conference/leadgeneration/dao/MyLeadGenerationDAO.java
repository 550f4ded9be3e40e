/*
 * Supplies the lead-generation component with its records. The single-argument init overloads wrap
 * a record blank, from a cursor row, from an object id or from a local _id. The two-id init finds
 * or creates the active record for an (attendee, user) pair. getListingData lists every active
 * record. The table and id column names repeat QMMyLeadGeneration's own and must stay equal to
 * them.
 */
package com.dralatix.conference.leadgeneration.dao;

import android.database.Cursor;

import com.dralatix.conference.leadgeneration.model.QMMyLeadGeneration;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMBaseDAO;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.quickstart.configuration.QMLocaleAccessor;

import java.util.UUID;

/**
 * Builds and queries the user's lead records (MyLeadGenerations).
 */
public class MyLeadGenerationDAO extends QMBaseDAO<QMMyLeadGeneration> {

    public MyLeadGenerationDAO(QMContext dbContext, QMLocaleAccessor localeAccessor, QMDatabaseManager dbManager) {
        super(dbContext, localeAccessor, dbManager);
    }

    @Override
    public QMMyLeadGeneration init() {
        return new QMMyLeadGeneration(getDbContext(), getDBManager());
    }

    @Override
    public QMMyLeadGeneration init(Cursor cursor) {
        return new QMMyLeadGeneration(getDbContext(), getDBManager(), cursor);
    }

    @Override
    public QMMyLeadGeneration init(Cursor cursor, int position) {
        return new QMMyLeadGeneration(getDbContext(), getDBManager(), cursor, position);
    }

    @Override
    public QMMyLeadGeneration init(String objectId) {
        return new QMMyLeadGeneration(getDbContext(), getDBManager(), objectId);
    }

    @Override
    public QMMyLeadGeneration init(long _id) {
        return new QMMyLeadGeneration(getDbContext(), getDBManager(), _id);
    }

    /**
     * The user's active record of the attendee; one with a new id is saved when there is none.
     */
    public QMMyLeadGeneration init(String attendeeId, String userAttendeeId) {
        // All three filters must match, so another user's record for the same attendee is never
        // returned here.
        Cursor cursor = createQuery(getDbContext(), QMDatabaseManager.CONFERENCE_DB)
                .setSelect("*")
                .setFrom(getTableName())
                .setWhereClause("attendeeId", attendeeId)
                .setWhereClause("userAttendeeId", userAttendeeId)
                .setWhereClause("qmActive", "1")
                .execute();
        try {
            // If several active rows match, the first row the query returns wins.
            if (cursor.moveToFirst()) {
                return init(cursor);
            }
        } finally {
            // Runs on both paths, so the cursor is closed whether the found record is returned or
            // a new one is made below.
            cursor.close();
        }
        // Reached only when no active row matched; the new record is saved before it is returned,
        // so the caller always gets one that has been stored.
        QMMyLeadGeneration lead = init();
        // A random UUID becomes the record's id, the same way schedule rows get theirs.
        lead.setValue("myLeadGenerationId", UUID.randomUUID().toString());
        lead.setValue("attendeeId", attendeeId);
        lead.setValue("userAttendeeId", userAttendeeId);
        lead.save();
        return lead;
    }

    /**
     * The active records.
     */
    @Override
    public Cursor getListingData() {
        // Not filtered by user, so every active record in the table is listed.
        return createQuery(getDbContext(), QMDatabaseManager.CONFERENCE_DB)
                .setSelect("*")
                .setFrom(getTableName())
                .setWhereClause("qmActive", "1")
                .execute();
    }

    @Override
    public String getTableName() {
        return "MyLeadGenerations";
    }

    @Override
    public String getObjectIdColumnName() {
        return "myLeadGenerationId";
    }
}
