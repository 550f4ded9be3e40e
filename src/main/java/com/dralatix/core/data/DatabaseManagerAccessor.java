/*
 * Fetches the shared QMDatabaseManager from the activity's application on every call, without
 * caching it; the application must be a QMApplication or the cast fails.
 */
package com.dralatix.core.data;

import android.app.Activity;

import com.dralatix.application.QMApplication;
import com.dralatix.core.database.QMDatabaseManager;

/**
 * Reaches the application's database manager from a screen.
 */
public class DatabaseManagerAccessor {

    private final Activity mActivity;

    public DatabaseManagerAccessor(Activity activity) {
        mActivity = activity;
    }

    public QMDatabaseManager getDBManager() {
        return ((QMApplication) mActivity.getApplication()).getDatabaseManager();
    }
}
