/*
 * Maps the Attendees table to QMAttendee objects, with each init overload forwarding to the
 * matching QMAttendee constructor along with this DAO's context and database manager. Queries go
 * to the conference database, either through the base class's query builder or as raw SQL for the
 * name search.
 */
package com.dralatix.conference.attendees.dao;

import android.database.Cursor;

import com.dralatix.conference.attendees.model.QMAttendee;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMBaseDAO;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.UnknownTableColumnException;
import com.dralatix.quickstart.configuration.QMLocaleAccessor;

import org.json.JSONObject;

/**
 * Builds attendees and queries the Attendees table.
 */
public class AttendeeDAO extends QMBaseDAO<QMAttendee> {

    public AttendeeDAO(QMContext dbContext, QMLocaleAccessor localeAccessor, QMDatabaseManager dbManager) {
        super(dbContext, localeAccessor, dbManager);
    }

    @Override
    public QMAttendee init() {
        return new QMAttendee(getDbContext(), getDBManager());
    }

    @Override
    public QMAttendee init(Cursor cursor) {
        return new QMAttendee(getDbContext(), getDBManager(), cursor);
    }

    @Override
    public QMAttendee init(Cursor cursor, int position) {
        return new QMAttendee(getDbContext(), getDBManager(), cursor, position);
    }

    @Override
    public QMAttendee init(String objectId) {
        return new QMAttendee(getDbContext(), getDBManager(), objectId);
    }

    @Override
    public QMAttendee init(long _id) {
        return new QMAttendee(getDbContext(), getDBManager(), _id);
    }

    /**
     * An attendee from the server's JSON.
     *
     * @throws UnknownTableColumnException for a key that is not a column of Attendees
     */
    public QMAttendee init(JSONObject json) throws UnknownTableColumnException {
        QMAttendee attendee = init();
        // The JSON keys are copied onto the new attendee as columns; a key with no matching column
        // ends the build with the exception.
        attendee.setWithJSONObject(json);
        return attendee;
    }

    @Override
    public Cursor getListingData() {
        // Only active rows, sorted by last name and then first name, so equal surnames sort by
        // given name.
        return createQuery(getDbContext(), QMDatabaseManager.CONFERENCE_DB)
                .setSelect("*")
                .setFrom(getTableName())
                .setWhereClause("qmActive", "1")
                .setOrderBy("lastName", "firstName")
                .execute();
    }

    /**
     * Active attendees who accept messages and whose full name contains the text, by name.
     */
    public Cursor getAttendeesAvailableForMessagingFilterByName(String name) {
        // The text is bound as a parameter inside %...%, so it matches anywhere in "first last",
        // e.g. "n le" matches Ann Lee under SQLite's case-insensitive LIKE; a null first or last
        // name makes the joined name null, and such rows never match.
        return getDBManager().getQPDatabaseWithAttachedDB(getDbContext(), QMDatabaseManager.CONFERENCE_DB).rawQuery(
                "SELECT * FROM Attendees WHERE qmActive = 1 AND allowMessaging = 1"
                        + " AND (firstName || ' ' || lastName) LIKE ? ORDER BY lastName, firstName",
                new String[]{"%" + name + "%"});
    }

    @Override
    public String getTableName() {
        return "Attendees";
    }

    @Override
    public String getObjectIdColumnName() {
        return "attendeeId";
    }
}
