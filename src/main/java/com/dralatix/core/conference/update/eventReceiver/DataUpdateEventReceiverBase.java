/*
 * Shared base of the data-update receivers. It keeps the activity and the screen's database
 * context, and it filters bus events by app id, because the bus carries updates for every event.
 */
package com.dralatix.core.conference.update.eventReceiver;

import android.app.Activity;

import com.dralatix.core.conference.update.event.QMDataUpdateEvent;
import com.dralatix.core.data.QMDBContext;

/**
 * A screen's listener for data updates of its own event.
 */
public abstract class DataUpdateEventReceiverBase extends QMEventBusReceiverBase {

    protected final Activity mActivity;
    protected final QMDBContext mDbContext;

    public DataUpdateEventReceiverBase(Activity activity, QMDBContext dbContext) {
        mActivity = activity;
        mDbContext = dbContext;
    }

    protected boolean isForThisEvent(QMDataUpdateEvent event) {
        return mDbContext.getAppId().equals(event.dbContext.getAppId());
    }
}
