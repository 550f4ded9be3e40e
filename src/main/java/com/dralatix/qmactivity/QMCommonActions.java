/*
 * Holds the steps that screens share, called from their lifecycle methods. initActivity and
 * onStart pick the current event from the extras, and initQMQuickEvent and initQMComponent resolve
 * the screen's event and component, falling back where they must. The setBackground methods paint
 * the activity's content view, and resetApplicationStatus sends analytics when the app is being
 * left. The only shared state is a static context that records where the screen receiver was
 * registered, so every instance sees the same registration.
 */
package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.dralatix.conference.search.QMSearchComponent;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMLayout;
import com.dralatix.quickstart.configuration.QMMultiEventManager;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.receiver.ScreenReceiver;

/**
 * What every screen does: find its event and component from the extras "snapEventAppId" and
 * "component_id", set its background, open search, and send analytics when the app leaves the screen.
 */
public class QMCommonActions {

    /**
     * Application context that the screen receiver was registered on; it is static so that all
     * screens share it, and it stays null until the first registration.
     */
    private static Context sScreenReceiverContext;

    /**
     * Makes the extras' event the current one and starts following the screen turning off.
     */
    public void initActivity(Bundle bundle, Activity activity, BroadcastReceiver screenReceiver,
                             QMMultiEventManager multiEventManager) {
        // A missing bundle, or an id the event manager does not know, leaves the current event
        // unchanged.
        if (bundle != null && multiEventManager.getQuickEvent(bundle.getString("snapEventAppId")) != null) {
            multiEventManager.setCurrentQuickEventId(bundle.getString("snapEventAppId"));
        }
        // One receiver serves the application; the screens after the first keep theirs unregistered.
        if (screenReceiver != null && sScreenReceiverContext != activity.getApplicationContext()) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            // Recorded before registering, so later calls from any screen of the same application
            // see the match and skip registration.
            sScreenReceiverContext = activity.getApplicationContext();
            sScreenReceiverContext.registerReceiver(screenReceiver, filter);
        }
    }

    public void onStart(Activity activity, Bundle bundle, QMMultiEventManager multiEventManager) {
        // Passes no receiver, so only the event selection runs; registration happens only through
        // initActivity with a receiver.
        initActivity(bundle, activity, null, multiEventManager);
    }

    /**
     * The extras' event, or the current one.
     */
    public QMQuickEvent initQMQuickEvent(Activity activity, Bundle bundle, QMMultiEventManager multiEventManager) {
        QMQuickEvent quickEvent = bundle == null ? null : multiEventManager.getQuickEvent(bundle.getString("snapEventAppId"));
        // Falls back to the event under the current id when the bundle is missing or names no
        // known event.
        return quickEvent != null ? quickEvent : multiEventManager.getQuickEvent(multiEventManager.getCurrentQuickEventId());
    }

    /**
     * The component the extras name, or null.
     */
    public QMComponent initQMComponent(Bundle bundle, QMMultiEventManager multiEventManager) {
        if (bundle == null || bundle.getString("component_id") == null) {
            return null;
        }
        // Passes no activity, which initQMQuickEvent does not use; an unknown event id means the
        // component id is looked up among the current event's components.
        QMQuickEvent quickEvent = initQMQuickEvent(null, bundle, multiEventManager);
        return quickEvent == null ? null : quickEvent.getQMComponentsById().get(bundle.getString("component_id"));
    }

    /**
     * Applies the layout's background colour for the name, when it has one.
     */
    public void setBackground(Activity activity, String name, QMLayout layout, QMQuickEvent quickEvent) {
        String colour = layout.getBackground(name);
        if (colour != null) {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for text it cannot parse.
            setBackgroundColor(activity, Color.parseColor(colour));
        }
    }

    public void setBackground(Activity activity, int resource, QMStyleSheet styleSheet) {
        getContentView(activity).setBackgroundResource(resource);
    }

    @SuppressWarnings("deprecation")
    public void setBackground(Activity activity, Drawable drawable) {
        getContentView(activity).setBackgroundDrawable(drawable);
    }

    public void setBackgroundColor(Activity activity, int colour) {
        getContentView(activity).setBackgroundColor(colour);
    }

    private View getContentView(Activity activity) {
        // Every background setter paints the root content frame, android.R.id.content, not the
        // window decor.
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Opens the search component's view, when the event has one.
     */
    public void launchSearchView(Activity activity, QMQuickEvent quickEvent) {
        // Each step may give null (no event, no search component, no intent), and then nothing is
        // launched.
        QMComponent search = quickEvent == null ? null : quickEvent.getQMComponentsByName().get(QMSearchComponent.getComponentName());
        Intent intent = search == null ? null : search.getMainViewIntent(activity);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * When the screen stops because the app is left (finishing, or the screen turned off), the
     * session's analytics are sent.
     */
    public void resetApplicationStatus(Activity activity, QMQuickEvent quickEvent) {
        // Sends only when the activity is finishing or ScreenReceiver.wasScreenOn is false; a
        // screen that stops for another screen while the display is on sends nothing.
        if (quickEvent != null && (activity.isFinishing() || !ScreenReceiver.wasScreenOn)) {
            quickEvent.getQMAnalyticsHelper().sendAnalyticsSession();
        }
    }
}
