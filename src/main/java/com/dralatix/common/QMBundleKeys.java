/*
 * Holds extra keys as constants, so sender and receiver use the same string.
 */
package com.dralatix.common;

/**
 * Keys of the extras that screens hand each other.
 */
public final class QMBundleKeys {
    public static final String STARTUP_SEQUENCE_STEP_NAME = "startupSequenceStepName";
    public static final String SEARCH_MESSAGE_FOLDER = "searchMessageFolder";

    /**
     * Private, so the class is never instantiated.
     */
    private QMBundleKeys() {
    }
}
