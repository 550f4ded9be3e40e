/*
 * Venues component of the quick event: setup builds a VenueDAO on the event's QMContext and
 * database manager, and other code reaches venue queries through getVenueDAO.
 */
package com.dralatix.conference.venues;

import android.content.Context;

import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.core.dagger.Injector;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The event's venues; hands out their queries (no screen of its own).
 */
public class QMVenuesComponent extends QMComponentBase {

    private VenueDAO mVenueDAO;

    public QMVenuesComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "Venues";
    }

    @Override
    public void setup(Context context) {
        QMQuickEvent quickEvent = getQMQuickEvent();
        // getVenueDAO returns null until setup has run.
        mVenueDAO = new VenueDAO(quickEvent.getQMContext(), quickEvent.getDatabaseManager());
    }

    public VenueDAO getVenueDAO() {
        return mVenueDAO;
    }
}
