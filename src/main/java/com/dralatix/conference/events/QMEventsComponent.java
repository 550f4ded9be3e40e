/*
 * Registers the Events component and routes everything through one EventDAO. setup builds that
 * DAO, so it must run before getEventDAO, getListingData or either schedule method is used. The
 * main and detail intents both carry the component extras, and the hosting activities pass those
 * extras on as fragment arguments. Schedule membership lives in MySchedules rows: adding a session
 * saves a row that points at its eventId and the DAO's object type, and removing deletes the row
 * whose id the listed session carries.
 */
package com.dralatix.conference.events;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.dao.EventDAOImpl;
import com.dralatix.conference.events.model.QMEvent;
import com.dralatix.conference.events.view.SessionListFragment;
import com.dralatix.conference.events.view.SessionListFragmentActivity;
import com.dralatix.conference.events.view.details.EventDetailViewFragmentHelper;
import com.dralatix.conference.events.view.details.EventDetailsFragmentActivity;
import com.dralatix.conference.myschedule.model.QMMySchedule;
import com.dralatix.core.dagger.Injector;
import com.dralatix.core.database.QMObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QMStandardListComponent;
import com.dralatix.qmactivity.detailwidget.QMDetailViewFragmentHelper;
import com.dralatix.qmactivity.detailwidget.adapter.EventsWidgetCursorAdapter;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import java.util.UUID;

/**
 * The event's sessions; hands out their queries and keeps the user's schedule of them. Its main
 * view is the session list, a session's detail the event detail screen (extras "ID": the
 * session's _id, "component_id", "snapEventAppId").
 */
public class QMEventsComponent extends QMComponentBase implements QMStandardListComponent<EventsWidgetCursorAdapter, Cursor> {

    /**
     * Null until setup runs; getListingData and addToMySchedule dereference it.
     */
    private EventDAO mEventDAO;

    public QMEventsComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "Events";
    }

    @Override
    public void setup(Context context) {
        QMQuickEvent quickEvent = getQMQuickEvent();
        // The DAO is built from the quick event's own context, locale manager and database
        // manager, so its queries run against that event's data.
        mEventDAO = new EventDAOImpl(quickEvent.getQMContext(), quickEvent.getQMEventLocaleManager(),
                quickEvent.getDatabaseManager(), quickEvent);
    }

    public EventDAO getEventDAO() {
        return mEventDAO;
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        // SessionListFragmentActivity hands these extras, unchanged, to getMainFragment as the
        // list fragment's arguments.
        return putComponentExtras(new Intent(context, SessionListFragmentActivity.class));
    }

    @Override
    public QMFragment getMainFragment(Bundle bundle) {
        SessionListFragment fragment = new SessionListFragment();
        // The bundle is the hosting activity's intent extras, so the list sees the same component
        // extras the intent carried.
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The detail screen of the session; a null session leaves "ID" for the caller to add.
     */
    @Override
    public Intent getDetailIntent(Context context, QMObject event) {
        Intent intent = putComponentExtras(new Intent(context, EventDetailsFragmentActivity.class));
        if (event != null) {
            intent.putExtra("ID", event.getId());
        }
        return intent;
    }

    @Override
    public QMDetailViewFragmentHelper getDetailFragmentInterface() {
        // Returns a new helper on every call, bound to this component; EventDetailsFragment
        // attaches itself to the one it receives.
        return new EventDetailViewFragmentHelper(getQMQuickEvent(), this);
    }

    /**
     * Every session with the schedule row that marks it (myScheduleId); an empty title filters none.
     */
    @Override
    public Cursor getListingData() {
        return mEventDAO.getEventsListFilterByTitle("");
    }

    @Override
    public EventsWidgetCursorAdapter createListAdapter(Context context, Cursor cursor) {
        return new EventsWidgetCursorAdapter(context, cursor, getQMQuickEvent(), getQMQuickEvent().getStyleSheet(), this);
    }

    /**
     * Adds the session to the attendee's schedule, with the object type that getEventsByAttendeeId
     * reads.
     */
    public void addToMySchedule(QMEvent event, String attendeeId) {
        QMQuickEvent quickEvent = getQMQuickEvent();
        QMMySchedule mySchedule = new QMMySchedule(quickEvent.getQMContext(), quickEvent.getDatabaseManager());
        // Each call generates a new random id as the row's key.
        mySchedule.setValue("myScheduleId", UUID.randomUUID().toString());
        mySchedule.setValue("attendeeId", attendeeId);
        // The row points at the session's eventId, its object id, not at its local _id.
        mySchedule.setValue("objectId", event.getEventId());
        mySchedule.setValue("objectType", mEventDAO.getObjectTypeName());
        mySchedule.save();
    }

    /**
     * Deletes the schedule row of a listed session: the list queries join MySchedules whatever its
     * qmActive, so an inactive row would still mark the session.
     */
    public void removeFromMySchedule(QMEvent event) {
        QMQuickEvent quickEvent = getQMQuickEvent();
        // The event must come from a query that joins MySchedules, because only then does it carry
        // myScheduleId.
        new QMMySchedule(quickEvent.getQMContext(), quickEvent.getDatabaseManager(), event.getMyScheduleId()).delete();
    }

    /**
     * Sessions, and the schedule that marks them.
     */
    @Override
    public boolean isListedTable(String tableName) {
        return "Events".equals(tableName) || "MySchedules".equals(tableName);
    }

}
