/*
 * Looks up landmarks in the conference database. Each query method builds a fresh query on the
 * database with the conference DB attached and keeps only active rows that match every given
 * column. getFirstLandmarkForObject turns the first row into a QMLandmark and closes its cursor.
 * getLandmarkAssociatedWithAttendeeEvent instead hands its open cursor back. init wraps a landmark
 * by its landmarkId without running a query here.
 */
package com.dralatix.conference.interactivemaps.dao;

import android.database.Cursor;

import com.dralatix.conference.interactivemaps.model.QMLandmark;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMDatabaseQuery;

/**
 * Queries the Landmarks table and the attendees' seats (AttendeeEventLandmarks).
 */
public class LandmarkDAO {

    private final QMContext mDbContext;
    private final QMDatabaseManager mDBManager;

    public LandmarkDAO(QMContext dbContext, QMDatabaseManager dbManager) {
        mDbContext = dbContext;
        mDBManager = dbManager;
    }

    public QMLandmark init(String landmarkId) {
        return new QMLandmark(mDbContext, mDBManager, landmarkId);
    }

    private QMDatabaseQuery createQuery() {
        // A new query object on every call, so where clauses from one lookup never carry into the
        // next.
        return new QMDatabaseQuery(mDBManager.getQPDatabaseWithAttachedDB(mDbContext, QMDatabaseManager.CONFERENCE_DB));
    }

    /**
     * The first active landmark of the map linked to the object (objectType: the name of the
     * object's component), or null.
     */
    public QMLandmark getFirstLandmarkForObject(String objectType, String objectId, String mapId) {
        Cursor cursor = createQuery()
                .setSelect("*")
                .setFrom("Landmarks")
                .setWhereClause("objectType", objectType)
                .setWhereClause("objectId", objectId)
                .setWhereClause("mapId", mapId)
                .setWhereClause("qmActive", "1")
                .setOrderBy("_id")
                .execute();
        // The finally block closes the cursor on both paths, whether a landmark is built or null
        // is returned.
        try {
            return cursor.moveToFirst() ? new QMLandmark(mDbContext, mDBManager, cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The landmark ids (first column) of the attendee's seat at the session, on the first row.
     */
    public Cursor getLandmarkAssociatedWithAttendeeEvent(String attendeeId, String eventId) {
        Cursor cursor = createQuery()
                .setSelect("landmarkId")
                .setFrom("AttendeeEventLandmarks")
                .setWhereClause("attendeeId", attendeeId == null ? "" : attendeeId) // no user: no row
                .setWhereClause("eventId", eventId)
                .setWhereClause("qmActive", "1")
                .execute();
        // The cursor is returned still open and positioned on its first row, so the caller owns it
        // and closes it; with no matching row, moveToFirst returns false and the cursor is empty.
        cursor.moveToFirst();
        return cursor;
    }
}
