/*
 * Implements the preference manager over one private SharedPreferences file, opened once from the
 * application context. Every write opens an editor and applies it, and every read returns the
 * given default when the key is absent.
 */
package com.dralatix.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences kept in one file of the app.
 */
public class QMSPManagerImpl implements QMSharedPreferenceManager {

    private static final String PREFERENCES_NAME = "QMPreferences";
    private final SharedPreferences mPreferences;

    public QMSPManagerImpl(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void putBooleanSharedPreferences(String key, boolean value) {
        // apply writes to disk in the background, but the next read sees the new value at once.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public boolean getBooleanSharedPreferences(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public void putStringSharedPreferences(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    @Override
    public String getStringSharedPreferences(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }
}
