/*
 * Builds and runs SQL queries over the Events table in "ConferenceDB" and turns their results into
 * QMEvent objects. Nearly every query starts from createQuery, adds the visibility filter derived
 * from qmQuickEvent and an active-row check, then sorts by date, sort order, times and lower-cased
 * title before execute() returns a Cursor. Several methods call getQPDatabaseWithAttachedDB on the
 * database manager before building the query. Date and time limits are written into the SQL as
 * zero-padded "yyyy-MM-dd" and "HH:mm" strings, so they compare correctly as text. Free-text
 * values placed directly inside SQL literals first go through escapeQuotes.
 */
package com.dralatix.conference.events.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.conference.events.model.QMEvent;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMDatabaseQuery;
import com.dralatix.quickstart.configuration.QMLocaleAccessor;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.utility.DateTimeExtensions;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Binds the generic EventDAO contract to the Events table, using "eventId" as its object id column
 * and "title" as its only search column.
 */
public class EventDAOImpl extends EventDAO {

	
	public EventDAOImpl(QMContext dbContext, QMLocaleAccessor localeAccessor,
			QMDatabaseManager dbManager, QMQuickEvent quickEvent) {
		super(dbContext, localeAccessor, dbManager, quickEvent);
	}
	
	/**
	 * Each init overload passes this DAO's context and database manager to the matching QMEvent
	 * constructor, so every event it creates uses the same data source as the queries here.
	 */
	@Override
	public QMEvent init() {
		return new QMEvent(getDbContext(), getDBManager());
	}
	@Override
	public QMEvent init(Cursor cursor) {
		return new QMEvent(getDbContext(), getDBManager(), cursor);
	}
	@Override
	public QMEvent init(Cursor cursor, int index) {
		return new QMEvent(getDbContext(), getDBManager(), cursor, index);
	}
	@Override
	public QMEvent init(String objectId) {
		return new QMEvent(getDbContext(), getDBManager(), objectId);
	}
	@Override
	public QMEvent init(long _id) {
		return new QMEvent(getDbContext(), getDBManager(), _id);
	}
	@Override
	public Cursor getListingData() {
		String limitedVisibilityQuery = getLimitedVisibilityQuery(this.qmQuickEvent);
		this.getDBManager().getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
        QMDatabaseQuery query = createQuery(getDbContext(), "ConferenceDB")
            .setSelect("*")
            .setFrom("Events")
            .setWhereClause("Events", "qmActive", "1")
            .setWhere(limitedVisibilityQuery)
            .setOrderBy("eventDate", "sortOrder", "startTime", "endTime", QMDatabaseQuery.lowerFunction("title"));
        return query.execute();
	}
	
	@Override
	public Cursor getEventsByDate(String targetDate, String trackId) {
		String limitedVisibilityQuery = getLimitedVisibilityQuery(this.qmQuickEvent);
		this.getDBManager().getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
        QMDatabaseQuery query = createQuery(getDbContext(), "ConferenceDB")
            .setSelect("*, myScheduleId")
            .setFrom("Events")
            .setJoinClause(QMDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB.MySchedules", "objectId", "eventId")
            .setWhere(String.format("eventDate = '%s'", escapeQuotes(targetDate)))
            .setWhereClause("Events", "qmActive", "1")
            .setWhere(limitedVisibilityQuery)
            .setOrderBy("eventDate", "sortOrder", "startTime", "endTime", QMDatabaseQuery.lowerFunction("title"));
        
        // An empty or null trackId skips the track join entirely, so events from every track are
        // returned for that date.
        if(!TextUtils.isEmpty(trackId)){
        	query.setJoinClause(QMDatabaseQuery.JOIN_TYPE.INNER_JOIN, "EventTrackLinks", "eventId");
        	query.setWhereClause("EventTrackLinks.trackId", trackId);
        }
        return query.execute();
	}
	
	@Override
	public Cursor getEventsListWithSessionQAOrderByTitle(){
		String limitedVisibilityQuery = getLimitedVisibilityQuery(this.qmQuickEvent);
		return createQuery(getDbContext(), "ConferenceDB")
				.setSelect("*")
		        .setFrom("Events")
		        .setWhereClause("allowSessionQA", "1")
				.setWhereClause("qmActive", "1")
				.setWhere(limitedVisibilityQuery)
		        .setOrderBy("eventDate", "startTime", "endTime", QMDatabaseQuery.lowerFunction("title"))
		        .execute();
	}
	
	@Override
	public Cursor getEventTrackEvents(String trackId) {
		this.getDBManager().getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
		String limitedVisibilityQuery = getLimitedVisibilityQuery(this.qmQuickEvent);
		return createQuery(getDbContext(), "ConferenceDB")
				.setSelect("*")
		        .setFrom("Events")
		        .setJoinClause(QMDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "EventTrackLinks", "eventId")
		        .setWhereClause("Events", "qmActive", "1")
		        .setWhereClause("EventTrackLinks.trackId", trackId)
		        .setWhere(limitedVisibilityQuery)
		        .setOrderBy("eventDate", "sortOrder", "startTime", "endTime", QMDatabaseQuery.lowerFunction("title"))
		        .execute();
	}
	
	@Override
	public Cursor getEventsByAttendeeId(String objectId) {
		String limitedVisibilityQuery = getLimitedVisibilityQuery(this.qmQuickEvent);
		return createQuery(getDbContext(), "ConferenceDB")
			.setSelect("*", "myScheduleId")
            .setFrom("Events")
            .setJoinClause(QMDatabaseQuery.JOIN_TYPE.INNER_JOIN, "UserInfoDB.MySchedules", "objectId", "eventId")
            .setWhereClause("attendeeId", objectId)
            .setWhereClause("MySchedules", "objectType", getObjectTypeName())
            .setWhereClause("Events", "qmActive", "1")
            .setWhere(limitedVisibilityQuery)
            .setOrderBy("sortOrder", "Events.eventDate", "Events.startTime", "Events.endTime")
            .execute(); 
	}
	
	@Override
	public Cursor getEventsListFilterByTitle(String title) {	
		return getEventsListFilterByTitleAndTrack(title, "");
	}
	
	@Override
	public Cursor getEventsListFilterByTitleAndTrack(String title, String trackId) {	
		String limitedVisibilityQuery = getLimitedVisibilityQuery(this.qmQuickEvent);
		this.getDBManager().getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
        QMDatabaseQuery query = createQuery(getDbContext(), "ConferenceDB")
            .setSelect("*, myScheduleId")
            .setFrom("Events")
            .setJoinClause(QMDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB.MySchedules", "objectId", "eventId")
			.setWhereClause("Events", "qmActive", "1")
			.setWhere(limitedVisibilityQuery)
			.setWhereOr(String.format("Events.title LIKE '%%%s%%' ", escapeQuotes(title)))
			.setOrderBy("eventDate", "sortOrder", "startTime", "endTime", QMDatabaseQuery.lowerFunction("title"));
        
        if(!TextUtils.isEmpty(trackId)){
        	query.setJoinClause(QMDatabaseQuery.JOIN_TYPE.INNER_JOIN, "EventTrackLinks", "eventId");
        	query.setWhereClause("EventTrackLinks.trackId", trackId);
        }
        
        return query.execute();
	}
	
	@Override
	public Cursor getEventsListWithSessionQAFilterByTitle(String title) {	
		String limitedVisibilityQuery = getLimitedVisibilityQuery(this.qmQuickEvent);
		this.getDBManager().getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
        return createQuery(getDbContext(), "ConferenceDB")
            .setSelect("*")
            .setFrom("Events")
            .setWhereClause("allowSessionQA", "1")
			.setWhere(String.format("Events.title LIKE '%%%s%%' ", escapeQuotes(title)))
			.setWhereClause("qmActive", "1")
			.setWhere(limitedVisibilityQuery)
			.setOrderBy("eventDate", "sortOrder", "startTime", "endTime", QMDatabaseQuery.lowerFunction("title"))
            .execute();
	}
	
	@Override
	public Cursor getEventsWhatsOnNow(int plusNextMins) {
        return getEventsWhatsOnNowQuery(plusNextMins).execute();
	}
	
	@Override
	public boolean isEventOnNow(String theEventId, int plusNextMins) {
        QMDatabaseQuery query = getEventsWhatsOnNowQuery(plusNextMins);
		query.setWhereClause("eventId", theEventId);
        Cursor cursor = query.execute();
        boolean hasResults = cursor != null && cursor.getCount() > 0;
        // The cursor is only used for its row count, so it is closed here before returning.
        if (cursor != null) {
            cursor.close();
        }
        return hasResults;
	}
	
	/**
	 * Builds, but does not run, the query for events that overlap the window from now to
	 * plusNextMins minutes ahead, using the device clock.
	 */
	private QMDatabaseQuery getEventsWhatsOnNowQuery(int plusNextMins){

        // set up the 2 dates and times needed to check
        Date now = new Date();
        Calendar windowEnd = new GregorianCalendar();
        windowEnd.setTime(now);
        windowEnd.add(Calendar.MINUTE, plusNextMins);

        String nowDate = DateTimeExtensions.formatTime(now,"yyyy-MM-dd");
        String windowEndDate = DateTimeExtensions.formatTime(windowEnd.getTime(), "yyyy-MM-dd");
        boolean windowIsInTwoDays = false;
        // The date strings are zero-padded yyyy-MM-dd, so text comparison follows calendar order.
        // This is true only when adding plusNextMins moves the window end onto a later day.
        if(windowEndDate.compareTo(nowDate)>0) {
            windowIsInTwoDays = true;
        }

        String nowStr = DateTimeExtensions.formatTime(now, "HH:mm");
        String windowEndStr = DateTimeExtensions.formatTime(windowEnd.getTime(), "HH:mm");

        // compare dates and times
        String startTimeColumn = "Events.startTime";
		String endTimeColumn = "Events.endTime";
		String limitedVisibilityQuery = getLimitedVisibilityQuery(this.qmQuickEvent);
		this.getDBManager().getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
		QMDatabaseQuery query = createQuery(getDbContext(), "ConferenceDB")
	        .setSelect("*")
	        .setFrom("Events")
			.setWhere(limitedVisibilityQuery) 
			.setWhereClause("Events.qmActive", "1");
 
        // Example: now 23:50 with plusNextMins 20 gives a window end of 00:10 on the next day. The
        // query then matches today's events ending after 23:50, or the next day's events starting
        // before 00:10.
        if (windowIsInTwoDays) {
            query.setWhere(String.format("((%s = '%s' AND '%s' < %s) OR (%s = '%s' AND '%s' > %s))",
                    "eventDate", nowDate, nowStr, endTimeColumn,
                    "eventDate", windowEndDate, windowEndStr, startTimeColumn));
        } 
        else {
        	// Example: now 10:00 with plusNextMins 30 keeps today's events that start before 10:30
        	// and end after 10:00, meaning any event overlapping that half hour.
        	query.setWhereClause("eventDate", nowDate);
        	query.setWhere(String.format("('%s' > %s) AND ('%s' < %s)", 
        			windowEndStr, startTimeColumn, 
            		nowStr, endTimeColumn));
        }
        query.setOrderBy("eventDate", "sortOrder", "startTime", "endTime", QMDatabaseQuery.lowerFunction("title"));
        
        return query;
	}
	
	@Override
	public Cursor getEventsListBySpeakerId(String objectId) {
		String limitedVisibilityQuery = getLimitedVisibilityQuery(this.qmQuickEvent);
		this.getDBManager().getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
        QMDatabaseQuery query = createQuery(getDbContext(), "ConferenceDB")
            .setSelect("Events.*, myScheduleId")
            .setFrom("EventSpeakerLinks")
            .setJoinClause(QMDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Events", "eventId")
            .setJoinClause(QMDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Speakers", "speakerId")
            .setJoinClause(
                    QMDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN,
                    "UserInfoDB.MySchedules",
                    "objectId",
                    "eventId")
            .setWhere(
                    "speakers.speakerId='" + escapeQuotes(objectId) + "' AND events.qmActive='1'")
			.setWhere(limitedVisibilityQuery)
            .setOrderByWithOverride("eventDate", "Events")
            .setOrderByWithOverride("sortOrder", "Events")
            .setOrderByWithOverride("startTime", "Events")
            .setOrderByWithOverride("endTime", "Events")
            .setOrderByWithOverride(QMDatabaseQuery.lowerFunction("title"), "Events");

        return query.execute();
	}
	@Override
	public Cursor getAllDates(String trackId){
		this.getDBManager().getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
		String limitedVisibilityQuery = getLimitedVisibilityQuery(this.qmQuickEvent);
		
		QMDatabaseQuery query = createQuery(getDbContext(), "ConferenceDB")
	        .setSelect("*")
	        .setFrom("Events")
	        .setWhereClause("Events", "qmActive", "1")
			.setWhere(limitedVisibilityQuery)
	        .setOrderBy("eventDate")
	        .setGroupBy("eventDate");
		
		if(!TextUtils.isEmpty(trackId)){
			query.setJoinClause(QMDatabaseQuery.JOIN_TYPE.INNER_JOIN, "EventTrackLinks", "eventId");
        	query.setWhereClause("EventTrackLinks.trackId", trackId);
        }
        
        return query.execute();
		
	}
	
	@Override
	public Cursor getPopularEvents(long currentUnixTime, int tillEndOfMinutes, boolean hasLimit, int offset, int limit) {
		long timestampPlus = currentUnixTime + tillEndOfMinutes * 60;
		// Computes the start of tomorrow from the device's current local time, not from
		// currentUnixTime.
		Calendar date = new GregorianCalendar();
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		date.add(Calendar.DATE, 1);
		long midnightTimeStamp = date.getTimeInMillis()/1000;
		// Clamps the window so it never crosses midnight. Example: 22:30 plus 120 minutes would be
		// 00:30, so timestampPlus becomes midnight minus one second and formats as "23:59".
		if(timestampPlus>midnightTimeStamp){
			timestampPlus = midnightTimeStamp-1;
		}

		String scheduleDate = DateTimeExtensions.formatTime(currentUnixTime,"yyyy-MM-dd");
		String timestampPlus_str = DateTimeExtensions.formatTime(timestampPlus, "HH:mm");
		String startTimeColumn = "Events.startTime";
		String eventDateColumn = "Events.eventDate";
		String limitedVisibilityQuery = getLimitedVisibilityQuery(this.qmQuickEvent);
		this.getDBManager().getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
		QMDatabaseQuery query = createQuery(getDbContext(), "ConferenceDB")
				.setSelect("*")
				.setFrom("Events")
				.setJoinClause(QMDatabaseQuery.JOIN_TYPE.INNER_JOIN, "ActivityFeed",
						QMDatabaseQuery.createParameter("ActivityFeed", "entityTableName", "Events")
								+ " AND "
								+ QMDatabaseQuery.createParameter("ActivityFeed", "entityId", "Events", "eventId"),  true)
				.setWhere(limitedVisibilityQuery)
				.setWhereClause("Events.qmActive", "1")
				.setWhereClause("ActivityFeed", "qmActive", "1")
				.setWhere(String.format("(('%s' > %s) OR ('%s' = %s AND '%s' >= %s))", scheduleDate, eventDateColumn, scheduleDate, eventDateColumn, timestampPlus_str, startTimeColumn))
				.setOrderBy("sortOrder", "eventDate", "startTime", "endTime", QMDatabaseQuery.lowerFunction("title"));
		
			
		// Paging is added only when hasLimit is true. Otherwise offset and limit are ignored and
		// every matching row is returned.
		if (hasLimit)
			query.setLimit(offset, limit);

		return query.execute();
	}
	
	@Override
	public QMDatabaseQuery getListingQuery() {
		this.getDBManager().getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
		String limitedVisibilityQuery = getLimitedVisibilityQuery(this.qmQuickEvent);
		return createQuery(getDbContext(), "ConferenceDB")
			.setSelect("*")
	        .setFrom("Events")
	        .setWhere(limitedVisibilityQuery);
	}
	
	@Override
	public String getTableName() {
		return "Events";
	}

	@Override
	public String getObjectIdColumnName() {
		return "eventId";
	}

	@Override
	public String[] getSearchColumnNames() {
		return new String[] { "title" };
	}

	@Override
	public QMEvent getEventByField(String fieldName, String value) {
		String limitedVisibilityQuery = getLimitedVisibilityQuery(this.qmQuickEvent);
		QMDatabaseQuery query = createQuery(getDbContext(), "ConferenceDB")
				.setSelect("*")
				.setFrom("Events")
				.setWhere(limitedVisibilityQuery)
				.setWhereClause(fieldName, value)
				.setWhereClause("qmActive", "1");
		return init(query.execute());
		
	}

	@Override
	public QMEvent getEventWithCheckInCode(String checkInCode) {
		QMDatabaseQuery query = createQuery(getDbContext(), "ConferenceDB")
				.setSelect("*")
				.setFrom("Events")
				.setJoinClause(QMDatabaseQuery.JOIN_TYPE.INNER_JOIN, "EventCheckIns", "eventId")
				.setWhereClause("EventCheckIns", "checkInCode", checkInCode)
				.setWhereClause("Events", "qmActive", "1")
				.setWhereClause("EventCheckIns", "qmActive", "1");
		return init(query.execute());
	}

	@Override
	public boolean isCheckInEnabled(String eventId) {
		QMDatabaseQuery query = createQuery(getDbContext(), "ConferenceDB")
				.setSelect("*")
				.setFrom("Events")
				.setJoinClause(QMDatabaseQuery.JOIN_TYPE.INNER_JOIN, "EventCheckIns", "eventId")
				.setWhereClause("Events", "eventId", eventId)
				.setWhereClause("Events", "qmActive", "1")
				.setWhereClause("EventCheckIns", "qmActive", "1");
		Cursor cursor = query.execute();
		boolean hasResults = cursor != null && cursor.getCount() > 0;
		if (cursor != null) {
			cursor.close();
		}
		return hasResults;
	}

	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeQuotes(String value) {
		// Example: O'Brien becomes O''Brien, which SQL reads back as the single quote it started
		// with.
		return value == null ? null : value.replace("'", "''");
	}
	
}
