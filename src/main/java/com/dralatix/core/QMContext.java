/*
 * Value object carrying the app id that keys the event's database files, connections and bus
 * events; QMDBContext extends it.
 */
package com.dralatix.core;

/**
 * Identifies the quick event (app id) that data, logs and requests belong to; callers also name the
 * event's locale, which no data here depends on yet.
 */
public class QMContext {

    private final String mAppId;

    public QMContext(String appId, String locale) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
