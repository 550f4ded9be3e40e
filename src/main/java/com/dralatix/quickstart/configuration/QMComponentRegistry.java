package com.dralatix.quickstart.configuration;

import android.content.Context;

import com.dralatix.conference.attendees.QMAttendeesComponent;
import com.dralatix.conference.events.QMEventsComponent;
import com.dralatix.conference.logon.QMLogonComponent;
import com.dralatix.conference.pushmessaging.QMPushMessagingComponent;
import com.dralatix.conference.search.QMSearchComponent;
import com.dralatix.core.dagger.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * The component classes by the name that the configuration gives them (their getComponentName()).
 */
final class QMComponentRegistry {

    private static final Map<String, Class<? extends QMComponentBase>> CLASSES = new HashMap<>();

    static {
        CLASSES.put(QMAttendeesComponent.getComponentName(), QMAttendeesComponent.class);
        CLASSES.put(QMEventsComponent.getComponentName(), QMEventsComponent.class);
        CLASSES.put(QMLogonComponent.getComponentName(), QMLogonComponent.class);
        CLASSES.put(QMPushMessagingComponent.getComponentName(), QMPushMessagingComponent.class);
        CLASSES.put(QMSearchComponent.getComponentName(), QMSearchComponent.class);
    }

    private QMComponentRegistry() {
    }

    static QMComponentBase create(String name, Context context, QMQuickEvent quickEvent, Injector injector) {
        Class<? extends QMComponentBase> type = CLASSES.get(name);
        if (type == null) {
            return null;
        }
        try {
            return type.getConstructor(Context.class, QMQuickEvent.class, Injector.class)
                    .newInstance(context, quickEvent, injector);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create the component " + name, e);
        }
    }
}
