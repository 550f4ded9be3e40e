/*
 * A test helper that polls a condition and drains the Robolectric main looper between polls.
 */
package com.dralatix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Waits for work of other threads (the network, loaders) that the main looper finishes. */
public final class Waits {

    private Waits() {
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Each pass runs queued main-thread work, then sleeps 10 ms so background threads can post
        // more.
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the deadline, so a timeout fails with "timed
        // out" instead of returning quietly.
        assertTrue("timed out", condition.call());
    }
}
