package com.dralatix.conference.search;

import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.events.QMEventsComponent;
import com.dralatix.core.dagger.Injector;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The event's search: the session list (the search key opens it).
 */
public class QMSearchComponent extends QMComponentBase {

    public QMSearchComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "Search";
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        return getQMQuickEvent().getQMComponentsByName().get(QMEventsComponent.getComponentName()).getMainViewIntent(context);
    }
}
