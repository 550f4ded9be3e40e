/*
 * Declares boolean and string put and get by key, where each get takes the default to return when
 * the key is missing.
 */
package com.dralatix.utility;

/**
 * Reads and writes the app's shared preferences.
 */
public interface QMSharedPreferenceManager {
    void putBooleanSharedPreferences(String key, boolean value);

    boolean getBooleanSharedPreferences(String key, boolean defaultValue);

    void putStringSharedPreferences(String key, String value);

    String getStringSharedPreferences(String key, String defaultValue);
}
