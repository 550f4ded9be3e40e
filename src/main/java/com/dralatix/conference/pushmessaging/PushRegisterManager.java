package com.dralatix.conference.pushmessaging;

import android.app.Activity;

import com.dralatix.core.conference.update.eventReceiver.QMEventBusReceiverBase;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * Registers the device for push messages when the event has a push component. Push (GCM) is a
 * device service that is not part of this app, so with a component the request is only logged.
 */
public class PushRegisterManager extends QMEventBusReceiverBase {

    private final Activity mActivity;
    private final QMQuickEvent mQuickEvent;
    private final QMPushMessagingComponent mPushComponent;

    public PushRegisterManager(Activity activity, QMQuickEvent quickEvent, QMPushMessagingComponent pushComponent) {
        mActivity = activity;
        mQuickEvent = quickEvent;
        mPushComponent = pushComponent;
    }

    public void register() {
        if (mPushComponent != null && mPushComponent.isConfigured()) {
            QL.with(mQuickEvent.getQMContext(), mActivity).w("Push registration is not available on this device");
        }
    }
}
