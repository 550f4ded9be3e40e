/*
 * Reaches the application's event manager, takes the event for the current event id and lets that
 * event inject the object; when getQuickEvent returns null, the object is left untouched.
 */
package com.dralatix.qmactivity;

import android.support.v7.app.AppCompatActivity;

import com.dralatix.application.QMApplication;
import com.dralatix.quickstart.configuration.QMMultiEventManager;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * An AppCompat activity that fills {@code @Inject} fields through the current event's injector.
 */
public abstract class InjectingActionBarActivity extends AppCompatActivity {

    public void inject(Object itemToInject) {
        // Casts getApplication to QMApplication, so the app must declare that class.
        QMMultiEventManager manager = ((QMApplication) getApplication()).getMultiEventManager();
        QMQuickEvent quickEvent = manager.getQuickEvent(manager.getCurrentQuickEventId());
        if (quickEvent != null) {
            quickEvent.inject(itemToInject);
        }
    }
}
