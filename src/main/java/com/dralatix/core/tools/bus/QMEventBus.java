/*
 * Static holder of a single Otto bus with no thread check, so subscribers run on whichever thread
 * posts.
 */
package com.dralatix.core.tools.bus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus. Posts are accepted from any thread and delivered on the posting thread.
 */
public final class QMEventBus {

    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private QMEventBus() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
