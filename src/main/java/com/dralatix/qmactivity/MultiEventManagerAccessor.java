/*
 * Wraps an activity to reach its application's event manager; the manager is looked up on each
 * call, not cached.
 */
package com.dralatix.qmactivity;

import android.app.Activity;

import com.dralatix.application.QMApplication;
import com.dralatix.quickstart.configuration.QMMultiEventManager;

/**
 * Reaches the application's events from a screen.
 */
public class MultiEventManagerAccessor {

    private final Activity mActivity;

    public MultiEventManagerAccessor(Activity activity) {
        mActivity = activity;
    }

    public QMMultiEventManager getMultiEventManager() {
        // Throws ClassCastException when the application is not a QMApplication.
        return ((QMApplication) mActivity.getApplication()).getMultiEventManager();
    }
}
