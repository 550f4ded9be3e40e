/*
 * Wraps an Attendees row: the constructors pick how the row is found (new, cursor, cursor
 * position, object id or _id), and the getters read columns by name, with the full name and
 * initials derived from them.
 */
package com.dralatix.conference.attendees.model;

import android.database.Cursor;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;

/**
 * An attendee of the event (a row of Attendees).
 */
public class QMAttendee extends QMObject {

    public QMAttendee(QMContext dbContext, QMDatabaseManager dbManager) {
        super(dbContext, dbManager);
    }

    public QMAttendee(QMContext dbContext, QMDatabaseManager dbManager, Cursor cursor) {
        super(dbContext, dbManager, cursor);
    }

    public QMAttendee(QMContext dbContext, QMDatabaseManager dbManager, Cursor cursor, int position) {
        super(dbContext, dbManager, cursor, position);
    }

    public QMAttendee(QMContext dbContext, QMDatabaseManager dbManager, String objectId) {
        super(dbContext, dbManager, objectId);
    }

    public QMAttendee(QMContext dbContext, QMDatabaseManager dbManager, long _id) {
        super(dbContext, dbManager, _id);
    }

    @Override
    public String getTableName() {
        return "Attendees";
    }

    @Override
    public String getObjectIdColumnName() {
        return "attendeeId";
    }

    public String getAttendeeId() {
        return getString("attendeeId");
    }

    public String getFirstName() {
        return getString("firstName");
    }

    public String getLastName() {
        return getString("lastName");
    }

    public String getFullName() {
        // Null parts become empty and the result is trimmed, so "Ann" with no last name gives
        // "Ann", not "Ann ".
        return (nonNull(getFirstName()) + " " + nonNull(getLastName())).trim();
    }

    /**
     * The first letters of the first and last name, e.g. "AL" for Ann Lee.
     */
    public String getInitials() {
        String first = nonNull(getFirstName());
        String last = nonNull(getLastName());
        // An empty name adds no letter, e.g. only a last name "Lee" gives "L"; uppercasing uses
        // the default locale.
        return ((first.isEmpty() ? "" : first.substring(0, 1)) + (last.isEmpty() ? "" : last.substring(0, 1))).toUpperCase();
    }

    public String getCompany() {
        return getString("company");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getSmallImageUrl() {
        return getString("smallImageUrl");
    }

    private static String nonNull(String text) {
        // Keeps string joins from printing "null" for a missing column.
        return text == null ? "" : text;
    }
}
