/*
 * Builds a QMSPManagerImpl for the stored activity on each call to getSharedPreferenceManager.
 */
package com.dralatix.qmactivity;

import android.app.Activity;

import com.dralatix.utility.QMSPManagerImpl;
import com.dralatix.utility.QMSharedPreferenceManager;

/**
 * Gives a screen the app's shared preferences.
 */
public class QMSharedPreferenceManagerAccessor {

    private final Activity mActivity;

    public QMSharedPreferenceManagerAccessor(Activity activity) {
        mActivity = activity;
    }

    public QMSharedPreferenceManager getSharedPreferenceManager() {
        // A new manager on every call; nothing is cached here.
        return new QMSPManagerImpl(mActivity);
    }
}
