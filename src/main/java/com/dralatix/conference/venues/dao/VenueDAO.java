/*
 * Answers venue questions for events by querying the Venues table through the event's shared
 * ConferenceDB connection; getEventLocationWithVenue combines an event's own location with its
 * venue's name.
 */
package com.dralatix.conference.venues.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.conference.events.model.QMEvent;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMDatabaseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the Venues table.
 */
public class VenueDAO {

    private final QMContext mDbContext;
    private final QMDatabaseManager mDBManager;

    public VenueDAO(QMContext dbContext, QMDatabaseManager dbManager) {
        mDbContext = dbContext;
        mDBManager = dbManager;
    }

    /**
     * The session's location and the name of its venue (Events.venueId), joined by ", "; either
     * alone when the other is empty, or "".
     */
    public String getEventLocationWithVenue(QMEvent event) {
        List<String> parts = new ArrayList<String>();
        if (!TextUtils.isEmpty(event.getLocation())) {
            parts.add(event.getLocation());
        }
        // Only a null venueId skips the lookup; an empty id is still queried.
        String venueId = event.getString("venueId");
        if (venueId != null) {
            // Only active venues (qmActive = 1) count, and the query qualifies venueId as
            // Venues.venueId and binds both values. Example: location "Hall B" and venue "North
            // Wing" give "Hall B, North Wing".
            Cursor cursor = new QMDatabaseQuery(mDBManager.getQPDatabaseWithAttachedDB(mDbContext, QMDatabaseManager.CONFERENCE_DB))
                    .setSelect("name")
                    .setFrom("Venues")
                    .setWhereClause("venueId", venueId)
                    .setWhereClause("qmActive", "1")
                    .execute();
            // The cursor is closed even when reading fails, because the connection is shared and
            // stays open.
            try {
                if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                    parts.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return TextUtils.join(", ", parts);
    }
}
