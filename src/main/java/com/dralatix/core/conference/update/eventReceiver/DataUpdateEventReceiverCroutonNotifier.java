/*
 * Bus subscriber that shows an update's message to the user as an info-style Crouton on the
 * activity. The app-id check drops updates of other events. Display is moved onto the activity's
 * UI thread through QMFragmentManager, because the bus calls the subscriber on whatever thread
 * posted the event.
 */
package com.dralatix.core.conference.update.eventReceiver;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.dralatix.core.conference.update.event.QMDataUpdateEvent;
import com.dralatix.core.data.QMDBContext;
import com.dralatix.qmactivity.QMFragmentManager;
import com.dralatix.quickstart.localization.Localer;
import com.squareup.otto.Subscribe;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Tells the user, in a crouton, that the event's data was updated.
 */
public class DataUpdateEventReceiverCroutonNotifier extends DataUpdateEventReceiverBase {

    private final QMFragmentManager mQMFragmentManager;

    public DataUpdateEventReceiverCroutonNotifier(Activity activity, QMFragmentManager qmFragmentManager,
                                                  FragmentManager fragmentManager, QMDBContext dbContext, Localer localer) {
        super(activity, dbContext);
        mQMFragmentManager = qmFragmentManager;
    }

    @Subscribe
    public void onDataUpdate(final QMDataUpdateEvent event) {
        if (isForThisEvent(event)) {
            mQMFragmentManager.runOnActivityUiThread(new Runnable() {
                @Override
                public void run() {
                    Crouton.makeText(mActivity, event.message, Style.INFO).show();
                }
            });
        }
    }
}
