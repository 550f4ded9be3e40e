/*
 * Bus subscriber that forwards a failed database parse to the owning QMActionBarFragmentActivity,
 * which decides how to react. Unlike the data-update receivers it does no app-id check, so every
 * such event reaches the activity.
 */
package com.dralatix.core.conference.update.eventReceiver;

import com.dralatix.core.database.events.OnDatabaseParseFailedEvent;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.squareup.otto.Subscribe;

/**
 * Hands the screen the events it handles itself: a failed database parse.
 */
public class EventNotifierReceiverNotifier extends QMEventBusReceiverBase {

    private final QMActionBarFragmentActivity mActivity;

    public EventNotifierReceiverNotifier(QMActionBarFragmentActivity activity) {
        mActivity = activity;
    }

    @Subscribe
    public void onDatabaseParseFailed(OnDatabaseParseFailedEvent event) {
        mActivity.onDatabaseParsingFail(event);
    }
}
