/*
 * Declares the session queries that the events component uses; EventDAOImpl, built in
 * QMEventsComponent.setup, supplies them. Most queries return a raw Cursor over Events. A few
 * return a single QMEvent or a yes/no check on one session. The quick event passed in is held for
 * implementations, alongside the base DAO's context, locale accessor and database manager.
 */
package com.dralatix.conference.events.dao;

import android.database.Cursor;

import com.dralatix.conference.events.model.QMEvent;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMBaseDAO;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMDatabaseQuery;
import com.dralatix.quickstart.configuration.QMLocaleAccessor;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The event queries (table Events) of one quick event.
 */
public abstract class EventDAO extends QMBaseDAO<QMEvent> {

    /**
     * Set once in the constructor and visible to subclasses.
     */
    protected QMQuickEvent qmQuickEvent;

    public EventDAO(QMContext dbContext, QMLocaleAccessor localeAccessor, QMDatabaseManager dbManager,
                    QMQuickEvent quickEvent) {
        super(dbContext, localeAccessor, dbManager);
        qmQuickEvent = quickEvent;
    }

    public abstract Cursor getEventsByDate(String targetDate, String trackId);

    public abstract Cursor getEventsListWithSessionQAOrderByTitle();

    public abstract Cursor getEventTrackEvents(String trackId);

    public abstract Cursor getEventsByAttendeeId(String objectId);

    public abstract Cursor getEventsListFilterByTitle(String title);

    public abstract Cursor getEventsListFilterByTitleAndTrack(String title, String trackId);

    public abstract Cursor getEventsListWithSessionQAFilterByTitle(String title);

    public abstract Cursor getEventsWhatsOnNow(int plusNextMins);

    public abstract boolean isEventOnNow(String theEventId, int plusNextMins);

    public abstract Cursor getEventsListBySpeakerId(String objectId);

    public abstract Cursor getAllDates(String trackId);

    public abstract Cursor getPopularEvents(long currentUnixTime, int tillEndOfMinutes, boolean hasLimit, int offset,
                                            int limit);

    public abstract QMDatabaseQuery getListingQuery();

    public abstract String[] getSearchColumnNames();

    public abstract QMEvent getEventByField(String fieldName, String value);

    public abstract QMEvent getEventWithCheckInCode(String checkInCode);

    public abstract boolean isCheckInEnabled(String eventId);
}
