package com.dralatix.conference.events;

import android.content.Context;

import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.dao.EventDAOImpl;
import com.dralatix.core.dagger.Injector;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The event's sessions; hands out their queries.
 */
public class QMEventsComponent extends QMComponentBase {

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
        mEventDAO = new EventDAOImpl(quickEvent.getQMContext(), quickEvent.getQMEventLocaleManager(),
                quickEvent.getDatabaseManager(), quickEvent);
    }

    public EventDAO getEventDAO() {
        return mEventDAO;
    }
}
