/*
 * Turns text keys into display strings: a key name becomes the Android string resource of that
 * name, formatted with any arguments, and an L key can also be looked up in a per-event JSON
 * object of container strings. The first instance built becomes the default that getDefault
 * returns, and later instances never replace it.
 */
package com.dralatix.quickstart.localization;

import android.content.Context;

import org.json.JSONObject;

/**
 * Resolves text keys: an L key or a key name through the Android string resource of the same name,
 * and container strings through the event configuration.
 */
public class Localer {

    /**
     * Written once, by the first constructor call, and read by the static forms of L.
     */
    private static Localer sDefault;

    private final Context mContext;
    private final JSONObject mContainerStrings;

    public Localer(Context context, JSONObject containerStrings) {
        mContext = context.getApplicationContext();
        // A null configuration becomes an empty object, so getContainerString always returns the
        // fallback for it.
        mContainerStrings = containerStrings == null ? new JSONObject() : containerStrings;
        if (sDefault == null) {
            sDefault = this;
        }
    }

    /**
     * The localer of the first event that was set up, for the static forms of {@link L}.
     */
    public static Localer getDefault() {
        return sDefault;
    }

    public String getString(L key, Object... args) {
        return getString(key.name(), args);
    }

    /**
     * The text of the string resource named {@code key}, formatted with the arguments; the key
     * itself when there is no such resource.
     */
    public String getString(String key, Object... args) {
        int id = mContext.getResources().getIdentifier(key, "string", mContext.getPackageName());
        // getIdentifier gives 0 when no string resource has the name, so an unknown key FOO is
        // shown as FOO.
        if (id == 0) {
            return key;
        }
        // With no arguments the plain getString is used, so a resource holding a percent sign is
        // shown as written.
        return args.length == 0 ? mContext.getString(id) : mContext.getString(id, args);
    }

    /**
     * The configuration's container string for the key, or the fallback when it has none.
     */
    public String getContainerString(L key, String fallback) {
        return mContainerStrings.optString(key.name(), fallback);
    }
}
