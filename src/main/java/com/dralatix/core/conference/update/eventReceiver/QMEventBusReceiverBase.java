/*
 * Base of every bus receiver here: it wraps registration with the shared QMEventBus singleton and
 * tracks the state in a flag.
 */
package com.dralatix.core.conference.update.eventReceiver;

import com.dralatix.core.tools.bus.QMEventBus;

/**
 * A listener on the event bus that a screen registers while it is started. Its {@code @Subscribe}
 * methods are declared in the concrete class, where the bus looks for them.
 */
public abstract class QMEventBusReceiverBase {

    /**
     * With this flag, repeated register or unregister calls, such as from repeated start and stop,
     * reach the bus only once each.
     */
    private boolean mRegistered;

    public void registerToListenForEvents() {
        if (!mRegistered) {
            QMEventBus.getInstance().register(this);
            mRegistered = true;
        }
    }

    public void unregisterToListenForEvents() {
        if (mRegistered) {
            QMEventBus.getInstance().unregister(this);
            mRegistered = false;
        }
    }
}
