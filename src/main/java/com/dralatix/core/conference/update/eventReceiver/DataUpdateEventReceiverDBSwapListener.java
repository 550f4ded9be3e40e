/*
 * Bus subscriber that reloads the screen after the event's database files were replaced, so the
 * screen stops showing data read from the old files. Updates without a swap, and updates for other
 * events, are ignored. The refresh runs on the activity's UI thread through QMFragmentManager.
 */
package com.dralatix.core.conference.update.eventReceiver;

import android.app.Activity;

import com.dralatix.core.conference.update.event.QMDataUpdateEvent;
import com.dralatix.core.data.QMDBContext;
import com.dralatix.qmactivity.QMFragmentManager;
import com.squareup.otto.Subscribe;

/**
 * Shows the screen again from the new database when the event's database files were replaced.
 */
public class DataUpdateEventReceiverDBSwapListener extends DataUpdateEventReceiverBase {

    private final QMFragmentManager mQMFragmentManager;

    public DataUpdateEventReceiverDBSwapListener(Activity activity, QMFragmentManager qmFragmentManager, QMDBContext dbContext) {
        super(activity, dbContext);
        mQMFragmentManager = qmFragmentManager;
    }

    @Subscribe
    public void onDataUpdate(QMDataUpdateEvent event) {
        // Both conditions must hold, so a plain data update never refreshes the screen.
        if (isForThisEvent(event) && event.databaseSwapped) {
            mQMFragmentManager.runOnActivityUiThread(new Runnable() {
                @Override
                public void run() {
                    mQMFragmentManager.refresh();
                }
            });
        }
    }
}
