/*
 * Maps component names from the configuration to component classes and builds instances by
 * reflection. The map is filled once, when the class is first used, keyed by each class's
 * getComponentName(). create returns null for an unknown name so the caller can skip the entry;
 * for a known name it calls the class's constructor taking Context, QMQuickEvent and Injector.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;

import com.dralatix.conference.attendees.QMAttendeesComponent;
import com.dralatix.conference.documents.QMDocumentsComponent;
import com.dralatix.conference.events.QMEventsComponent;
import com.dralatix.conference.gamification.QMGamificationComponent;
import com.dralatix.conference.interactivemaps.QMInteractiveMapsComponent;
import com.dralatix.conference.leadgeneration.QMLeadGenerationComponent;
import com.dralatix.conference.liveinsights.QMLiveInsightsComponent;
import com.dralatix.conference.logon.QMLogonComponent;
import com.dralatix.conference.messaging.QMMessagingComponent;
import com.dralatix.conference.mydocuments.QMMyDocumentsComponent;
import com.dralatix.conference.mynotes.QMMyNotesComponent;
import com.dralatix.conference.pushmessaging.QMPushMessagingComponent;
import com.dralatix.conference.search.QMSearchComponent;
import com.dralatix.conference.sessionqa.QMSessionQAComponent;
import com.dralatix.conference.speakers.QMSpeakersComponent;
import com.dralatix.conference.surveys.QMSurveysComponent;
import com.dralatix.conference.venues.QMVenuesComponent;
import com.dralatix.core.dagger.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * The component classes by the name that the configuration gives them (their getComponentName()).
 */
final class QMComponentRegistry {

    /**
     * Written only in the static block below and read only by create. Being a HashMap keyed by
     * name, a second class returning the same name would replace the first.
     */
    private static final Map<String, Class<? extends QMComponentBase>> CLASSES = new HashMap<>();

    static {
        // A class not listed here can never be created from configuration, so adding a component
        // type means adding a line here.
        CLASSES.put(QMAttendeesComponent.getComponentName(), QMAttendeesComponent.class);
        CLASSES.put(QMDocumentsComponent.getComponentName(), QMDocumentsComponent.class);
        CLASSES.put(QMEventsComponent.getComponentName(), QMEventsComponent.class);
        CLASSES.put(QMGamificationComponent.getComponentName(), QMGamificationComponent.class);
        CLASSES.put(QMInteractiveMapsComponent.getComponentName(), QMInteractiveMapsComponent.class);
        CLASSES.put(QMLeadGenerationComponent.getComponentName(), QMLeadGenerationComponent.class);
        CLASSES.put(QMLiveInsightsComponent.getComponentName(), QMLiveInsightsComponent.class);
        CLASSES.put(QMLogonComponent.getComponentName(), QMLogonComponent.class);
        CLASSES.put(QMMessagingComponent.getComponentName(), QMMessagingComponent.class);
        CLASSES.put(QMMyDocumentsComponent.getComponentName(), QMMyDocumentsComponent.class);
        CLASSES.put(QMMyNotesComponent.getComponentName(), QMMyNotesComponent.class);
        CLASSES.put(QMPushMessagingComponent.getComponentName(), QMPushMessagingComponent.class);
        CLASSES.put(QMSearchComponent.getComponentName(), QMSearchComponent.class);
        CLASSES.put(QMSessionQAComponent.getComponentName(), QMSessionQAComponent.class);
        CLASSES.put(QMSpeakersComponent.getComponentName(), QMSpeakersComponent.class);
        CLASSES.put(QMSurveysComponent.getComponentName(), QMSurveysComponent.class);
        CLASSES.put(QMVenuesComponent.getComponentName(), QMVenuesComponent.class);
    }

    /**
     * Private, so the class only offers the static create method.
     */
    private QMComponentRegistry() {
    }

    /**
     * Names must match a key exactly, case included. For example, a configured name that no listed
     * class returns gives null, and QMQuickEvent logs a warning and skips that entry.
     */
    static QMComponentBase create(String name, Context context, QMQuickEvent quickEvent, Injector injector) {
        Class<? extends QMComponentBase> type = CLASSES.get(name);
        if (type == null) {
            return null;
        }
        try {
            // getConstructor finds only a public constructor with exactly these parameter types. A
            // missing constructor, an abstract class, or an exception thrown inside the
            // constructor all end up in the catch below.
            return type.getConstructor(Context.class, QMQuickEvent.class, Injector.class)
                    .newInstance(context, quickEvent, injector);
        } catch (Exception e) {
            // Unlike an unknown name, a class that cannot be built stops the whole event from
            // being built, because this unchecked exception passes up through the QMQuickEvent
            // constructor.
            throw new IllegalStateException("Cannot create the component " + name, e);
        }
    }
}
