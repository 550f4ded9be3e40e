package com.dralatix.conference.pushmessaging;

import android.content.Context;

import com.dralatix.core.dagger.Injector;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * Push messaging settings of an event. Push itself is a device service that this app does not
 * include.
 */
public class QMPushMessagingComponent extends QMComponentBase {

    public QMPushMessagingComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "PushMessaging";
    }
}
