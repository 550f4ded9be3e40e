/*
 * Registers as the "Attendees" component of an event and, once setup runs, offers the attendee DAO
 * built from the event's context, locale accessor and database manager.
 */
package com.dralatix.conference.attendees;

import android.content.Context;

import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.core.dagger.Injector;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The event's attendees; hands out their queries.
 */
public class QMAttendeesComponent extends QMComponentBase {

    private AttendeeDAO mAttendeeDAO;

    public QMAttendeesComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "Attendees";
    }

    @Override
    public void setup(Context context) {
        QMQuickEvent quickEvent = getQMQuickEvent();
        // The DAO is built here rather than in the constructor, so getQPAttendeeDAO returns null
        // until setup has run.
        mAttendeeDAO = new AttendeeDAO(quickEvent.getQMContext(), quickEvent.getQMEventLocaleManager(), quickEvent.getDatabaseManager());
    }

    public AttendeeDAO getQPAttendeeDAO() {
        return mAttendeeDAO;
    }
}
