/*
 * Immutable carrier of one report's context, component name, key and parameters from
 * QMAnalyticsHelper to bus subscribers.
 */
package com.dralatix.conference.analytics.eventReceiver;

import com.dralatix.core.QMContext;

/**
 * Posted on the event bus for each analytics report.
 */
public class QMAnalyticsReportEvent {
    public final QMContext qmContext;
    public final String componentName;
    public final String key;
    public final String[] params;

    public QMAnalyticsReportEvent(QMContext qmContext, String componentName, String key, String[] params) {
        this.qmContext = qmContext;
        this.componentName = componentName;
        this.key = key;
        // The array is stored as passed, not copied.
        this.params = params;
    }
}
