/*
 * Turns the configuration into QMQuickEvent objects, one for each entry of its "events" array, and
 * indexes them by app id in configuration order. The short constructor reads the bundled asset;
 * the other takes an already parsed configuration. The current event id starts at the first entry
 * and can be switched with setCurrentQuickEventId.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;

import com.dralatix.core.database.QMDatabaseManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the event configuration (assets/event_config.json) and keeps one quick event per app id. The
 * first configured event is the current one.
 */
public class QMMultiEventManager {

    public static final String CONFIGURATION_ASSET = "event_config.json";

    /**
     * Keyed by app id; an entry that repeats an earlier app id replaces that event but keeps its
     * original position.
     */
    private final Map<String, QMQuickEvent> mQuickEvents = new LinkedHashMap<>();
    private String mCurrentQuickEventId;

    public QMMultiEventManager(Context context, QMDatabaseManager databaseManager) {
        this(context, readConfiguration(context), databaseManager);
    }

    public QMMultiEventManager(Context context, JSONObject configuration, QMDatabaseManager databaseManager) {
        JSONArray events = configuration.optJSONArray("events");
        // Without an "events" array the map stays empty, and the current id stays null.
        for (int i = 0; events != null && i < events.length(); i++) {
            QMQuickEvent quickEvent = new QMQuickEvent(context, events.optJSONObject(i), databaseManager);
            mQuickEvents.put(quickEvent.getAppId(), quickEvent);
            // Set only for the first entry. For example, entries with app ids A, B and A leave the
            // current id as A, which then maps to the third event.
            if (mCurrentQuickEventId == null) {
                mCurrentQuickEventId = quickEvent.getAppId();
            }
        }
    }

    private static JSONObject readConfiguration(Context context) {
        try (InputStream in = context.getAssets().open(CONFIGURATION_ASSET)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop. All bytes are
            // gathered before decoding, so a UTF-8 character split across two chunks still decodes
            // correctly.
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            return new JSONObject(buffer.toString("UTF-8"));
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException("Cannot read " + CONFIGURATION_ASSET, e);
        }
    }

    public String getCurrentQuickEventId() {
        return mCurrentQuickEventId;
    }

    public void setCurrentQuickEventId(String appId) {
        mCurrentQuickEventId = appId;
    }

    /**
     * The event with the app id, or null.
     */
    public QMQuickEvent getQuickEvent(String appId) {
        // A null id gives null without touching the map; for example,
        // getQuickEvent(getCurrentQuickEventId()) returns null when no events were configured.
        return appId == null ? null : mQuickEvents.get(appId);
    }

    public boolean isMultiEvent() {
        // Counts distinct app ids, so duplicate entries alone do not make the app multi-event.
        return mQuickEvents.size() > 1;
    }
}
