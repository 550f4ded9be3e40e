/*
 * Exercises the event queries of the DAO that the events component of quick event 3182 hands out,
 * against rows written straight into the conference database. setUp empties the event-related
 * tables and inserts six events and their track links. Each test may add rows, calls one query and
 * compares the eventId values it returns, in order. Every query is expected to drop inactive rows
 * (qmActive 0) and, while nobody is logged in, rows with limitedVisibility 1. The time-based tests
 * move the default time zone so the local clock reads a chosen time, and tearDown restores the
 * zone and closes the database manager.
 */
package com.dralatix.conference.events.dao;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.events.QMEventsComponent;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.utility.DateTimeExtensions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The event queries through the DAO that the events component hands out, on rows inserted here.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDAOImplTest {

    /**
     * Two consecutive event dates: D1 holds most rows and D2 only one, so date ordering shows in
     * the listing.
     */
    private static final String D1 = "2026-12-15";
    private static final String D2 = "2026-12-16";
    /**
     * Milliseconds in an hour, which is 3,600,000; the long literal keeps products such as 24 *
     * HOUR in long arithmetic.
     */
    private static final long HOUR = 3600 * 1000L;

    /**
     * Read when the test instance is built, before any test changes the default zone, so tearDown
     * can put it back.
     */
    private final TimeZone mZone = TimeZone.getDefault();
    private QMQuickEvent mEvent;
    private EventDAO mDAO;
    private SQLiteDatabase mDb;

    @Before
    public void setUp() {
        QMApplication app = (QMApplication) RuntimeEnvironment.getApplication();
        mEvent = app.getMultiEventManager().getQuickEvent("3182");
        // The DAO under test; the tests assume it reads the same conference database that mDb
        // writes to.
        mDAO = ((QMEventsComponent) mEvent.getQMComponentsByName().get("Events")).getEventDAO();
        mDb = app.getDatabaseManager().getQPDatabaseWithAttachedDB(mEvent.getQMContext(), "ConferenceDB");
        // Emptying these tables first leaves only the rows inserted below, so every expected id
        // list is exact.
        for (String table : new String[]{"Events", "EventTrackLinks", "EventSpeakerLinks", "ActivityFeed",
                "EventCheckIns", "MySchedules"}) {
            mDb.delete(table, null, null);
        }
        // e3 is inactive and e4 visible only while logged in: no query below may list them.
        event("e1", D1, "09:00", "10:00", "Keynote", "allowSessionQA", 1);
        event("e2", D1, "10:00", "11:00", "Mobile Sync");
        event("e3", D1, "08:00", "09:00", "Mobile Intro", "qmActive", 0, "allowSessionQA", 1);
        event("e4", D1, "11:00", "12:00", "Mobile Dinner", "limitedVisibility", 1, "allowSessionQA", 1);
        event("e5", D2, "09:00", "10:00", "mobile testing", "allowSessionQA", 1);
        // Same date and times as e1, yet the listing puts breakfast before Keynote, so titles
        // compare without regard to case; by character code, uppercase K would sort before b.
        event("e6", D1, "09:00", "10:00", "breakfast");
        // e6 gets no track link, and e3 and e4 are linked to t1, so filters on t1 must still drop
        // them.
        for (String[] link : new String[][]{{"e1", "t1"}, {"e2", "t2"}, {"e3", "t1"}, {"e4", "t1"}, {"e5", "t1"}}) {
            insert("EventTrackLinks", "eventId", link[0], "trackId", link[1]);
        }
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mZone);
        ((QMApplication) RuntimeEnvironment.getApplication()).getDatabaseManager().close();
    }

    @Test
    public void listingOrdersByDateSortOrderTimesAndTitle() {
        // e7 starts last but has sortOrder -1 and leads. e8 shares e1's start but ends later and
        // falls between e1 and e2. Together they show the order is date, sortOrder, start time,
        // end time and then title; by title alone, Aardvarks would precede Keynote.
        event("e7", D1, "12:00", "13:00", "Late but first", "sortOrder", -1);
        event("e8", D1, "09:00", "11:00", "Aardvarks");
        assertEquals(asList("e7", "e6", "e1", "e8", "e2", "e5"), ids(mDAO.getListingData()));
        // Once a user is logged in, the limited e4 appears at 11:00, after e2 and before the next
        // day's e5.
        mEvent.getQMUserManager().setUserLoggedIn(true);
        assertEquals(asList("e7", "e6", "e1", "e8", "e2", "e4", "e5"), ids(mDAO.getListingData()));
    }

    @Test
    public void byDateWithAndWithoutTrack() {
        // D1 without a track gives only e6, e1 and e2: e3 is inactive and e4 is limited.
        assertEquals(asList("e6", "e1", "e2"), ids(mDAO.getEventsByDate(D1, null)));
        // On track t1, D1 keeps only e1, because e6 has no track link and e2 is on t2.
        assertEquals(asList("e1"), ids(mDAO.getEventsByDate(D1, "t1")));
    }

    @Test
    public void titleSearchWithAndWithoutTrack() {
        // Both matches differ in case from the search text, so the title filter ignores case; e3
        // and e4 also contain Mobile but are excluded.
        assertEquals(asList("e2", "e5"), ids(mDAO.getEventsListFilterByTitle("mobile")));
        // e2 matches the title but is on t2, which leaves e5.
        assertEquals(asList("e5"), ids(mDAO.getEventsListFilterByTitleAndTrack("MOBILE", "t1")));
    }

    @Test
    public void sessionQAListAndSearch() {
        // e1, e3, e4 and e5 allow session Q&A. Once e3 and e4 are dropped, Keynote precedes mobile
        // testing by title.
        assertEquals(asList("e1", "e5"), ids(mDAO.getEventsListWithSessionQAOrderByTitle()));
        // Of the visible Q&A events, only e5 has Mobile in its title.
        assertEquals(asList("e5"), ids(mDAO.getEventsListWithSessionQAFilterByTitle("Mobile")));
    }

    @Test
    public void trackEvents() {
        // t1 links e1, e3, e4 and e5; the inactive e3 and the limited e4 are removed.
        assertEquals(asList("e1", "e5"), ids(mDAO.getEventTrackEvents("t1")));
    }

    @Test
    public void myScheduleKeepsTheAttendeesEventRows() {
        // For a1, m1 and m2 are kept. m3 belongs to a2, m4 points at a non-event type, and m5 and
        // m6 point at the inactive e3 and the limited e4, so only e1 and e5 come back.
        insert("MySchedules", "myScheduleId", "m1", "attendeeId", "a1", "objectId", "e5", "objectType", "Events");
        insert("MySchedules", "myScheduleId", "m2", "attendeeId", "a1", "objectId", "e1", "objectType", "Events");
        insert("MySchedules", "myScheduleId", "m3", "attendeeId", "a2", "objectId", "e2", "objectType", "Events");
        insert("MySchedules", "myScheduleId", "m4", "attendeeId", "a1", "objectId", "e2", "objectType", "Documents");
        insert("MySchedules", "myScheduleId", "m5", "attendeeId", "a1", "objectId", "e3", "objectType", "Events");
        insert("MySchedules", "myScheduleId", "m6", "attendeeId", "a1", "objectId", "e4", "objectType", "Events");
        Cursor cursor = mDAO.getEventsByAttendeeId("a1");
        // m1 was inserted first, yet the first row is m2 for e1, so the rows follow event order
        // rather than schedule-row order.
        cursor.moveToFirst();
        assertEquals("m2", cursor.getString(cursor.getColumnIndexOrThrow("myScheduleId")));
        // The row is the event's: its _id is the event's, not the joined schedule row's.
        assertEquals(mDAO.init("e1").getId(), mDAO.init(cursor).getId());
        // ids rewinds the cursor before reading, so the row already visited is counted again.
        assertEquals(asList("e1", "e5"), ids(cursor));
    }

    @Test
    public void bySpeaker() {
        // s1 is linked to e5, e1 and e3 in that order. The inactive e3 is dropped, and the other
        // two come back with D1's e1 first.
        insert("EventSpeakerLinks", "eventId", "e5", "speakerId", "s1");
        insert("EventSpeakerLinks", "eventId", "e1", "speakerId", "s1");
        insert("EventSpeakerLinks", "eventId", "e3", "speakerId", "s1");
        insert("EventSpeakerLinks", "eventId", "e2", "speakerId", "s2");
        assertEquals(asList("e1", "e5"), ids(mDAO.getEventsListBySpeakerId("s1")));
    }

    @Test
    public void whatsOnNowSameDayWindow() {
        // The clock reads local noon and the window is 60 minutes, so sessions in progress at
        // 12:00 or starting by 13:00 qualify. running (11:00-12:30) and soon (12:45) do; later
        // starts at 13:30, over ended at 11:30, off is inactive and yesterday is on another date.
        setLocalTime(12, 0);
        String today = date(0);
        event("running", today, "11:00", "12:30", "Running");
        event("soon", today, "12:45", "13:30", "Soon");
        event("later", today, "13:30", "14:00", "Later");
        event("over", today, "10:00", "11:30", "Over");
        event("off", today, "11:00", "12:30", "Off", "qmActive", 0);
        event("yesterday", date(-1), "11:00", "12:30", "Yesterday");
        assertEquals(asList("running", "soon"), ids(mDAO.getEventsWhatsOnNow(60)));
        assertTrue(mDAO.isEventOnNow("soon", 60));
        // isEventOnNow applies the same window to a single event.
        assertFalse(mDAO.isEventOnNow("later", 60));
    }

    @Test
    public void whatsOnNowPastMidnightWindow() {
        // At 23:30 the 60-minute window runs past midnight to 00:30 on the next date. tonight is
        // in progress and early starts at 00:15 tomorrow, so both qualify; done ended at 23:15 and
        // morning starts at 00:45, after the window.
        setLocalTime(23, 30);
        String today = date(0);
        String tomorrow = date(1);
        event("tonight", today, "23:00", "23:45", "Tonight");
        event("done", today, "22:00", "23:15", "Done");
        event("early", tomorrow, "00:15", "01:00", "Early");
        event("morning", tomorrow, "00:45", "02:00", "Morning");
        assertEquals(asList("tonight", "early"), ids(mDAO.getEventsWhatsOnNow(60)));
        assertTrue(mDAO.isEventOnNow("early", 60));
        assertFalse(mDAO.isEventOnNow("morning", 60));
    }

    @Test
    public void allDatesOncePerDateWithAndWithoutTrack() {
        // The only event on this earlier date is inactive, so the date must not be listed.
        event("e9", "2026-12-14", "09:00", "10:00", "Inactive day", "qmActive", 0);
        Cursor cursor = mDAO.getAllDates(null);
        List<String> dates = new ArrayList<>();
        while (cursor.moveToNext()) {
            dates.add(cursor.getString(cursor.getColumnIndexOrThrow("eventDate")));
        }
        cursor.close();
        // D1 has several events yet appears once, and the dates come back in ascending order.
        assertEquals(asList(D1, D2), dates);
        // With track t2 the rows carry an eventId, and e2 is the only event on t2.
        assertEquals(asList("e2"), ids(mDAO.getAllDates("t2")));
    }

    @Test
    public void popularEventsFromTheActivityFeedUpToTheCutoff() {
        setLocalTime(12, 0);
        // Seconds since the epoch, passed as the first argument of getPopularEvents.
        long now = System.currentTimeMillis() / 1000;
        // Each of these events gets an ActivityFeed row below; stale's row is the inactive one.
        event("past", date(-1), "15:00", "16:00", "Past");
        event("soon", date(0), "12:30", "13:00", "Soon");
        event("later", date(0), "14:00", "15:00", "Later");
        event("tomorrow", date(1), "09:00", "10:00", "Tomorrow");
        event("stale", date(-1), "09:00", "10:00", "Stale");
        for (String id : new String[]{"past", "soon", "later", "tomorrow"}) {
            insert("ActivityFeed", "entityTableName", "Events", "entityId", id);
        }
        insert("ActivityFeed", "entityTableName", "Events", "entityId", "stale", "qmActive", 0);
        // A feed row for another table that names e1 must not bring e1 into the result.
        insert("ActivityFeed", "entityTableName", "Speakers", "entityId", "e1");
        // From local noon with 60 minutes the cutoff is 13:00. past (yesterday) and soon (12:30)
        // fall before it, later (14:00) and tomorrow fall after it, and stale's only feed row is
        // inactive.
        assertEquals(asList("past", "soon"), ids(mDAO.getPopularEvents(now, 60, false, 0, 0)));
        // These other arguments narrow the result to soon and drop past.
        assertEquals(asList("soon"), ids(mDAO.getPopularEvents(now, 60, true, 1, 1)));
    }

    @Test
    public void byFieldBindsAValueWithAQuote() {
        // The apostrophes in this title would close a quoted SQL literal if the value were written
        // into the statement text; finding q shows the value reaches the query intact.
        event("q", D2, "11:00", "12:00", "Ann's 'Q&A' hour");
        assertEquals("q", mDAO.getEventByField("title", "Ann's 'Q&A' hour").getEventId());
        // Lookups by field still exclude the inactive e3 and the limited e4, and return an event
        // whose isValid is false.
        assertFalse(mDAO.getEventByField("eventId", "e3").isValid());
        assertFalse(mDAO.getEventByField("eventId", "e4").isValid());
    }

    @Test
    public void checkInCodeAndCheckInEnabled() {
        // The code contains an apostrophe, like the title above. e2's check-in row is inactive,
        // and e3's row is active but its event is not.
        insert("EventCheckIns", "eventId", "e1", "checkInCode", "OPEN'1");
        insert("EventCheckIns", "eventId", "e2", "checkInCode", "OLD", "qmActive", 0);
        insert("EventCheckIns", "eventId", "e3", "checkInCode", "GONE");
        assertEquals("e1", mDAO.getEventWithCheckInCode("OPEN'1").getEventId());
        assertFalse(mDAO.getEventWithCheckInCode("OLD").isValid());
        assertFalse(mDAO.getEventWithCheckInCode("GONE").isValid());
        // Check-in counts as enabled only for e1, the one event whose check-in row and event row
        // are both active.
        assertTrue(mDAO.isCheckInEnabled("e1"));
        assertFalse(mDAO.isCheckInEnabled("e2"));
        assertFalse(mDAO.isCheckInEnabled("e3"));
    }

    /**
     * Sets the default time zone so that the local wall clock reads hour:minute now.
     */
    private static void setLocalTime(int hour, int minute) {
        // The wanted time of day minus the current UTC time of day. Java's remainder keeps the
        // sign, so the result lies strictly between -24 and +24 hours. At 10:00 UTC with 12:00
        // wanted the offset is +2 hours; at 01:00 UTC with 23:30 wanted it is +22.5 hours, which
        // is folded below to -1.5 hours.
        long offset = ((hour * 60L + minute) * 60 * 1000 - System.currentTimeMillis() % (24 * HOUR)) % (24 * HOUR);
        // Folding into the range -12 to +12 hours gives the same wall-clock time with an offset
        // that fits the int the zone takes.
        if (offset > 12 * HOUR) {
            offset -= 24 * HOUR;
        } else if (offset < -12 * HOUR) {
            offset += 24 * HOUR;
        }
        // A fixed-offset zone with no daylight saving, so the clock reading never jumps.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
    }

    private static String date(int daysFromToday) {
        // Adds whole 24-hour spans to now, so -1 gives yesterday's date and 1 tomorrow's.
        return DateTimeExtensions.formatTime(new Date(System.currentTimeMillis() + daysFromToday * 24 * HOUR), "yyyy-MM-dd");
    }

    private void event(String id, String date, String start, String end, String title, Object... columns) {
        // The extra column pairs go in first, so the fixed columns put afterwards win if a pair
        // names one of them.
        ContentValues row = values(columns);
        row.put("eventId", id);
        row.put("eventDate", date);
        row.put("startTime", start);
        row.put("endTime", end);
        row.put("title", title);
        // insertOrThrow makes a failed insert, such as a constraint violation, fail the test at
        // once instead of returning -1.
        mDb.insertOrThrow("Events", null, row);
    }

    private void insert(String table, Object... columnsAndValues) {
        mDb.insertOrThrow(table, null, values(columnsAndValues));
    }

    private static ContentValues values(Object... columnsAndValues) {
        ContentValues row = new ContentValues();
        // The arguments alternate column name and value, and every value is stored as its
        // String.valueOf text, so 1 becomes the text 1. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        return row;
    }

    private static List<String> ids(Cursor cursor) {
        List<String> ids = new ArrayList<>();
        // Rewinding to before the first row lets a cursor that was already moved be read from its
        // start.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(cursor.getColumnIndexOrThrow("eventId")));
        }
        // The cursor is closed here, so callers cannot use it after this call.
        cursor.close();
        return ids;
    }
}
