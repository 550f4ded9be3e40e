/*
 * Hands a screen a new QMCommonActions on each getQMCommon call; the activity passed to the
 * constructor is not kept.
 */
package com.dralatix.qmactivity;

import android.app.Activity;

/**
 * Gives a screen the actions that all screens share.
 */
public class QMCommonAccessor {

    public QMCommonAccessor(Activity activity) {
    }

    public QMCommonActions getQMCommon() {
        return new QMCommonActions();
    }
}
