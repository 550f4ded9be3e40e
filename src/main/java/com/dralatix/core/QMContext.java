package com.dralatix.core;

/**
 * Identifies the quick event (app id) and the locale that data, logs and requests belong to.
 */
public class QMContext {

    private final String mAppId;
    private final String mLocale;

    public QMContext(String appId, String locale) {
        mAppId = appId;
        mLocale = locale;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getLocale() {
        return mLocale;
    }
}
