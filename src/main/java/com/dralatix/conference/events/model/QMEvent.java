/*
 * Wraps one row of the Events table as a QMObject. The constructors pass straight to QMObject and
 * build the session blank, from the cursor's current row or a given position, from an object id
 * string, or from the local _id. The getters read single columns by name. eventId is the object id
 * column, and it is what schedule rows point at.
 */
package com.dralatix.conference.events.model;

import android.database.Cursor;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;

/**
 * A session of the conference (a row of Events).
 */
public class QMEvent extends QMObject {

    public QMEvent(QMContext dbContext, QMDatabaseManager dbManager) {
        super(dbContext, dbManager);
    }

    public QMEvent(QMContext dbContext, QMDatabaseManager dbManager, Cursor cursor) {
        super(dbContext, dbManager, cursor);
    }

    public QMEvent(QMContext dbContext, QMDatabaseManager dbManager, Cursor cursor, int position) {
        super(dbContext, dbManager, cursor, position);
    }

    public QMEvent(QMContext dbContext, QMDatabaseManager dbManager, String objectId) {
        super(dbContext, dbManager, objectId);
    }

    public QMEvent(QMContext dbContext, QMDatabaseManager dbManager, long _id) {
        super(dbContext, dbManager, _id);
    }

    @Override
    public String getTableName() {
        return "Events";
    }

    @Override
    public String getObjectIdColumnName() {
        // QMEventsComponent.addToMySchedule stores this column's value, not _id, as a schedule
        // row's objectId.
        return "eventId";
    }

    public String getEventId() {
        return getString("eventId");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getDescription() {
        return getString("description");
    }

    /**
     * "yyyy-MM-dd".
     */
    public String getEventDate() {
        return getString("eventDate");
    }

    /**
     * "HH:mm", as is the end time.
     */
    public String getStartTime() {
        return getString("startTime");
    }

    public String getEndTime() {
        return getString("endTime");
    }

    public String getLocation() {
        return getString("location");
    }

    public boolean getAllowSessionQA() {
        return getBoolean("allowSessionQA");
    }

    /**
     * The user's schedule row of a session read from a query that joins MySchedules; null when
     * the session is not in the schedule.
     */
    public String getMyScheduleId() {
        return getString("myScheduleId");
    }
}
