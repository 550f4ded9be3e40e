/*
 * Drives the session list screen under Robolectric for quick event 3182, opened through the intent
 * of the Search component's main view. The list loads asynchronously, so helpers wait until the
 * list's adapter is set or replaced before reading rows. Each reload installs a new adapter, and
 * the tests rely on that to detect when a pause and resume, a schedule change or an overflow-menu
 * action has taken effect. The tests cover the day headers and the day strip, opening a tapped
 * row's detail, keeping the scroll position across reloads, the empty state, and adding sessions
 * to and removing them from the user's schedule after logon against a stub server.
 */
package com.dralatix.conference.events.view;

import static com.dralatix.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.application.QMApplication;
import com.dralatix.conference.events.QMEventsComponent;
import com.dralatix.conference.events.event.MyScheduleChangeFromListEvent;
import com.dralatix.conference.events.view.details.EventDetailsFragmentActivity;
import com.dralatix.conference.logon.LogonScreensTest;
import com.dralatix.conference.logon.view.LogonFragmentActivity;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.events.OnDBTableDataChangedEvent;
import com.dralatix.core.tools.bus.QMEventBus;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.stubs.ConferenceServerStub;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class SessionListTest {

    private final QMApplication mApp = (QMApplication) RuntimeEnvironment.getApplication();
    private final QMQuickEvent mEvent = mApp.getMultiEventManager().getQuickEvent("3182");


    private ActivityController<SessionListFragmentActivity> openList() throws Exception {
        // the screen the search key opens: the events component's main view
        Intent intent = mEvent.getQMComponentsByName().get("Search").getMainViewIntent(mApp);
        ActivityController<SessionListFragmentActivity> controller =
                Robolectric.buildActivity(SessionListFragmentActivity.class, intent).setup();
        final StickyListHeadersListView list = list(controller);
        // The list is filled asynchronously, and until an adapter is set there are no rows to
        // read.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return controller;
    }

    private static StickyListHeadersListView list(ActivityController<?> controller) {
        return (StickyListHeadersListView) controller.get().findViewById(R.id.listView);
    }

    private static void waitForNewAdapter(final StickyListHeadersListView list) throws Exception {
        // The adapter in place now is the reference. This must be called before the awaited reload
        // replaces it; otherwise the wait sees no change.
        final Object before = list.getAdapter();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != before;
            }
        });
    }

    private SQLiteDatabase db() {
        // The conference database together with its attached databases, so statements can also
        // name UserInfoDB tables.
        return mEvent.getDatabaseManager().getQPDatabaseWithAttachedDB(mEvent.getQMContext(), QMDatabaseManager.CONFERENCE_DB);
    }

    @Test
    public void listsSessionsUnderTheirDaysAndOpensTheDetailOfATappedRow() throws Exception {
        ActivityController<SessionListFragmentActivity> controller = openList();
        StickyListHeadersListView list = list(controller);
        // e4 is limited to logged-in users
        assertEquals(5, list.getAdapter().getCount());
        // Rows 2 and 3 fall under different day headers, so the second day starts at row 3.
        assertEquals("2026-12-15", ((TextView) list.getAdapter().getHeaderView(2, null, list)).getText());
        assertEquals("2026-12-16", ((TextView) list.getAdapter().getHeaderView(3, null, list)).getText());
        // The day strip has one child per date that has sessions, and each child's content
        // description is its date.
        ViewGroup days = (ViewGroup) controller.get().findViewById(R.id.calendarDays);
        assertEquals(2, days.getChildCount());
        assertEquals("2026-12-16", days.getChildAt(1).getContentDescription());

        ListView rows = list.getWrappedList();
        // Row 0 is the keynote: its detail intent carries ID 1, and its info block names the
        // venue.
        rows.performItemClick(null, 0, rows.getItemIdAtPosition(0));
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EventDetailsFragmentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1L, detail.getLongExtra("ID", -1));
        View screen = Robolectric.buildActivity(EventDetailsFragmentActivity.class, detail).setup().get()
                .findViewById(R.id.detailSectionsLayout);
        String info = EventDetailSectionsTest.texts(((ViewGroup) screen).getChildAt(0));
        assertEquals("Opening Keynote|Tue, Dec 15, 2026|09:00 - 10:00|Main Hall, Convention Centre|", info);
        assertEquals("[Description, Speakers, Questions, Surveys, Documents, My Notes]",
                EventDetailSectionsTest.headers(screen).toString());
    }

    @Test
    public void scrollsToADayAndKeepsItsPositionAcrossPauseAndAScheduleChange() throws Exception {
        // Thirty extra sessions on a third date make the list long enough to scroll.
        for (int i = 0; i < 30; i++) {
            db().execSQL("INSERT INTO Events (eventId, title, eventDate, startTime) VALUES (?, ?, '2026-12-17', '12:00')",
                    new Object[]{"x" + i, "Extra " + i});
        }
        ActivityController<SessionListFragmentActivity> controller = openList();
        final StickyListHeadersListView list = list(controller);
        // a day of the strip scrolls the list to its first session
        ((ViewGroup) controller.get().findViewById(R.id.calendarDays)).getChildAt(2).performClick();
        // Runs the work posted to the main looper so that the scroll has been applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getFirstVisiblePosition());

        list.setSelection(20);
        shadowOf(Looper.getMainLooper()).idle();
        int position = list.getFirstVisiblePosition();
        // The exact first position after setSelection(20) is not asserted, only that it is past
        // 15; the value is kept for the checks below.
        assertTrue(position > 15);

        // resuming reloads the list, a schedule change too
        controller.pause().resume();
        // Waits for the reload that resume starts, then expects the same first visible row.
        waitForNewAdapter(list);
        assertEquals(position, list.getFirstVisiblePosition());
        // A schedule row for x3, followed by the table-change and schedule-change events, triggers
        // another reload.
        db().execSQL("INSERT INTO UserInfoDB.MySchedules (myScheduleId, attendeeId, objectId, objectType) VALUES ('m1', 'a1', 'x3', 'Events')");
        QMEventBus.getInstance().post(new OnDBTableDataChangedEvent(mEvent.getQMContext(), "MySchedules"));
        QMEventBus.getInstance().post(new MyScheduleChangeFromListEvent());
        waitForNewAdapter(list);
        assertEquals(position, list.getFirstVisiblePosition());
    }

    @Test
    public void hidesTheCalendarStripWhenThereAreNoSessions() throws Exception {
        // With every event inactive, the list has no sessions.
        db().execSQL("UPDATE Events SET qmActive = 0");
        ActivityController<SessionListFragmentActivity> controller = openList();
        // The header holding the day strip is gone, and the empty view shows its text instead.
        assertEquals(View.GONE, controller.get().findViewById(R.id.header).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.emptyDetailsView).getVisibility());
        assertEquals("There are no Sessions yet.",
                ((TextView) controller.get().findViewById(R.id.emptyDetailsText)).getText().toString());
    }

    /** The view with the content description, or null while none is shown. */
    private static View shown(View view, String description) {
        ArrayList<View> views = new ArrayList<>();
        view.findViewsWithText(views, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return views.isEmpty() ? null : views.get(0);
    }

    private static View row(StickyListHeadersListView list, int position) {
        // A null convert view makes the adapter build a fresh row from the current data,
        // independent of the row on screen.
        return list.getAdapter().getView(position, null, list.getWrappedList());
    }

    private static void tapOverflow(StickyListHeadersListView list, int position) {
        // The overflow button is found by its content description; for a row without one, this
        // throws.
        shown(row(list, position), "EventDetail_PopOverMenu_ImageView").performClick();
    }

    /** Picks the item of the row's overflow menu; gives its title once the list has reloaded. */
    private static String pick(StickyListHeadersListView list, int position) throws Exception {
        tapOverflow(list, position);
        // The latest popup is taken to be the one this tap opened, and only its first item is
        // chosen.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = menu.getMenu().getItem(0);
        // The item listener is called directly instead of through the popup's own click handling.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        waitForNewAdapter(list);
        // The title shows which action was offered, so it tells whether the row was added or
        // removed.
        return item.getTitle().toString();
    }

    private String mySchedule(String attendeeId) {
        Cursor cursor = ((QMEventsComponent) mEvent.getQMComponentsByName().get("Events")).getEventDAO()
                .getEventsByAttendeeId(attendeeId);
        // Each id is followed by a space, so a schedule of e1 and e3 reads "e1 e3 ".
        String ids = "";
        while (cursor.moveToNext()) {
            ids += cursor.getString(cursor.getColumnIndexOrThrow("eventId")) + " ";
        }
        cursor.close();
        return ids;
    }

    @Test
    public void theOverflowOpensTheLogonThenAddsToAndRemovesFromMySchedule() throws Exception {
        ConferenceServerStub server = ConferenceServerStub.start(8089);
        // A one-element array lets the anonymous listener increment a count that the test reads
        // afterwards.
        final int[] changes = {0};
        Object listener = new Object() {
            @Subscribe
            public void on(MyScheduleChangeFromListEvent change) {
                changes[0]++;
            }
        };
        // The listener is registered before the list opens and unregistered in finally, so the
        // count covers only this test.
        QMEventBus.getInstance().register(listener);
        try {
            ActivityController<SessionListFragmentActivity> controller = openList();
            StickyListHeadersListView list = list(controller);
            assertEquals("2026-12-15 09:00|Opening Keynote|Main Hall|", EventDetailSectionsTest.texts(row(list, 0)));
            // logged out: the logon screen, where Ann logs on
            tapOverflow(list, 0);
            // While logged out, the overflow opens no popup and starts the logon screen instead.
            assertNull(ShadowPopupMenu.getLatestPopupMenu());
            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(LogonFragmentActivity.class.getName(), intent.getComponent().getClassName());
            LogonFragmentActivity logOn = LogonScreensTest.logOn(intent, "ann.lee@example.com", "Summit#2026");
            // Waits for the logon screen to finish, then resumes the list so it reloads for the
            // logged-in user.
            waitFor(logOn::isFinishing);
            controller.pause().resume();
            waitForNewAdapter(list);

            // rows 0 and 1: the keynote and Design Systems (e3, before e2 by title)
            assertEquals("Add to My Schedule", pick(list, 0));
            assertEquals("Add to My Schedule", pick(list, 1));
            // Rows added to the schedule show a check mark; row 2 was never added.
            assertNotNull(shown(row(list, 0), "EventDetail_CheckMark_ImageView"));
            assertNotNull(shown(row(list, 1), "EventDetail_CheckMark_ImageView"));
            assertNull(shown(row(list, 2), "EventDetail_CheckMark_ImageView"));
            // The logged-on user resolves to attendee a1, whose schedule now holds e1 and e3.
            assertEquals("e1 e3 ", mySchedule("a1"));

            // Picking row 0 again offers the opposite action and removes that session.
            assertEquals("Remove from My Schedule", pick(list, 0));
            assertNull(shown(row(list, 0), "EventDetail_CheckMark_ImageView"));
            assertEquals("e3 ", mySchedule("a1"));
            // The removal deletes the schedule row, so UserInfoDB.MySchedules is left with one
            // row.
            assertEquals(1, DatabaseUtils.queryNumEntries(db(), "UserInfoDB.MySchedules"));
            // There is one MyScheduleChangeFromListEvent per pick: two additions and one removal.
            assertEquals(3, changes[0]);
        } finally {
            QMEventBus.getInstance().unregister(listener);
            server.stop();
        }
    }
}
