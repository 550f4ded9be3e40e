/*
 * Subscribes to analytics reports on the event bus and logs each one that belongs to the
 * receiver's app.
 */
package com.dralatix.conference.analytics.eventReceiver;

import com.dralatix.core.QMContext;
import com.dralatix.core.conference.update.eventReceiver.QMEventBusReceiverBase;
import com.dralatix.core.tools.log.QL;
import com.squareup.otto.Subscribe;

import java.util.Arrays;

/**
 * Logs the analytics reports of the screen's event while the screen is started.
 */
public class AnalyticsEventReceiver extends QMEventBusReceiverBase {

    private final QMContext mQMContext;

    public AnalyticsEventReceiver(QMContext qmContext) {
        mQMContext = qmContext;
    }

    @Subscribe
    public void onAnalyticsReport(QMAnalyticsReportEvent event) {
        // Events are matched by app id, so a receiver ignores reports from other apps' events; a
        // receiver built with a null context logs nothing.
        if (mQMContext != null && mQMContext.getAppId().equals(event.qmContext.getAppId())) {
            QL.with(mQMContext, this).key("Analytics").d(event.componentName + " " + event.key + " " + Arrays.toString(event.params));
        }
    }
}
