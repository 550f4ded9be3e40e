/*
 * Creates the shared database manager and the multi-event manager when the process starts and
 * hands them out; other code reaches them through the application object.
 */
package com.dralatix.application;

import android.app.Application;

import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.quickstart.configuration.QMMultiEventManager;

/**
 * The application: owns the database manager and the events read from the configuration.
 */
public class QMApplication extends Application {

    private QMDatabaseManager mDatabaseManager;
    private QMMultiEventManager mMultiEventManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The database manager comes first because the multi-event manager is built on it.
        mDatabaseManager = new QMDatabaseManager(this);
        mMultiEventManager = new QMMultiEventManager(this, mDatabaseManager);
    }

    public QMDatabaseManager getDatabaseManager() {
        return mDatabaseManager;
    }

    public QMMultiEventManager getMultiEventManager() {
        return mMultiEventManager;
    }

    /**
     * Replaces the events, as when another configuration is loaded.
     */
    public void setMultiEventManager(QMMultiEventManager multiEventManager) {
        // Only this reference changes; code already holding the previous manager still holds it.
        mMultiEventManager = multiEventManager;
    }
}
