/*
 * Marks a screen that gives its fragments application services; QMFragment checks for it before
 * reading events from the application object.
 */
package com.dralatix.qmactivity;

import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.quickstart.configuration.QMMultiEventManager;

/**
 * What a screen gives its fragments of the application: the events, the databases and injection.
 */
public interface QMInterface {
    QMMultiEventManager getMultiEventManager();

    QMDatabaseManager getDatabaseManager();

    void inject(Object itemToInject);
}
