/*
 * Lets hosted fragments act on their screen: the title and action bar, dialogs, the back stack,
 * the progress bar, the menu, analytics and work on the UI thread.
 */
package com.dralatix.qmactivity;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * What a screen does for the fragments it hosts.
 */
public interface QMFragmentManager {
    void launchDialog(DialogFragment dialogFrag, String tag);

    void setActivityCustomView(View customView);

    void resetActivityActionBarTitle();

    void popBackStack(String backStackName, int flag);

    void setActivityTitle(String title);

    void setActivitySubTitle(String subtitle);

    void setLoadingProgressBarVisible(boolean isVisible);

    void refresh();

    void requestReturnToPreviousState();

    /**
     * QMInvalidStateEventListenerImpl uses this to launch its dialog on the UI thread, whatever
     * thread delivered the event.
     */
    void runOnActivityUiThread(Runnable runnable);

    void invalidateActivityOptionsMenu();

    void reportAnalyticsWithName(String compName, String event, String... param);
}
