/*
 * Bus subscriber that writes an info log line with the update's message, but only for updates
 * whose app id matches the screen's context; it changes nothing on screen.
 */
package com.dralatix.core.conference.update.eventReceiver;

import android.app.Activity;

import com.dralatix.core.conference.update.event.QMDataUpdateEvent;
import com.dralatix.core.data.QMDBContext;
import com.dralatix.core.tools.log.QL;
import com.squareup.otto.Subscribe;

/**
 * Logs each data update of the event that the screen shows.
 */
public class DataUpdateEventReceiverChecker extends DataUpdateEventReceiverBase {

    public DataUpdateEventReceiverChecker(Activity activity, QMDBContext dbContext) {
        super(activity, dbContext);
    }

    @Subscribe
    public void onDataUpdate(QMDataUpdateEvent event) {
        if (isForThisEvent(event)) {
            // Logged through QL with this screen's context and activity.
            QL.with(mDbContext, mActivity).i("Data updated: " + event.message);
        }
    }
}
