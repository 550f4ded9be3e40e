/*
 * Wraps the "backgrounds" object of the layout configuration and answers colour strings by
 * component name.
 */
package com.dralatix.quickstart.configuration;

import org.json.JSONObject;

/**
 * The event's screen layout settings: the background colour of each component's screens, by
 * component name ("Home" for screens without a component).
 */
public class QMLayout {

    private final JSONObject mBackgrounds;

    public QMLayout(JSONObject layout) {
        // A null layout, or one without "backgrounds", leaves an empty object, so getBackground
        // returns null for every name.
        JSONObject backgrounds = layout == null ? null : layout.optJSONObject("backgrounds");
        mBackgrounds = backgrounds == null ? new JSONObject() : backgrounds;
    }

    /**
     * The background colour ("#RRGGBB") configured for the name, or null.
     */
    public String getBackground(String name) {
        // The value is returned as text; turning it into a colour is left to the caller.
        return mBackgrounds.isNull(name) ? null : mBackgrounds.optString(name);
    }
}
