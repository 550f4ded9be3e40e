/*
 * Buffers analytics reports in memory and sends them in one RPC call per flush, while posting each
 * report on the event bus. Session and user state change through startSession and
 * stopCurrentSession. Every mutating method is synchronized on the helper, so the report list,
 * session id and user stay consistent across threads. networkManager is injected from outside and
 * must be set before a flush.
 */
package com.dralatix.conference.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralatix.conference.analytics.eventReceiver.QMAnalyticsReportEvent;
import com.dralatix.core.networking.NetworkCompletionBaseCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.bus.QMEventBus;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Collects the analytics reports of a session (component name, key, params) and sends them to the
 * server's "analytics" method with the session id, the device id and the user.
 */
public class QMAnalyticsHelper {

    private static final String ANALYTICS_RPC_METHOD_NAME = "analytics";

    @Inject
    NetworkManagerInterface networkManager;

    private final QMQuickEvent mQuickEvent;
    private final String mUDID;
    /**
     * A fresh random id, replaced on every startSession and stopCurrentSession.
     */
    private String mSessionId = UUID.randomUUID().toString();
    private String mUserId;
    private final ArrayList<JSONObject> mReports = new ArrayList<>();

    public QMAnalyticsHelper(Context context, QMQuickEvent quickEvent) {
        mQuickEvent = quickEvent;
        // The device id lives in its own preferences file, so it is created once, then read back
        // in later runs and sessions.
        SharedPreferences preferences = context.getSharedPreferences("QMAnalytics", Context.MODE_PRIVATE);
        String udid = preferences.getString("udid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            preferences.edit().putString("udid", udid).apply();
        }
        mUDID = udid;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getUDID() {
        return mUDID;
    }

    /**
     * Records a report and posts it on the event bus.
     */
    public synchronized void reportAnalyticsByKey(String componentName, String key, String... params) {
        JSONObject report = new JSONObject();
        try {
            report.put("name", componentName);
            report.put("key", key);
            report.put("params", new JSONArray(Arrays.asList(params)));
            // Time in whole seconds since the epoch.
            report.put("time", System.currentTimeMillis() / 1000);
        } catch (org.json.JSONException e) {
            // The names are fixed literals, so put has no reason to fail; a failure is raised as
            // unchecked.
            throw new IllegalStateException(e);
        }
        mReports.add(report);
        QMEventBus.getInstance().post(new QMAnalyticsReportEvent(mQuickEvent.getQMContext(), componentName, key, params));
    }

    /**
     * Starts a new session for the user.
     */
    public synchronized void startSession(boolean isNewInstall, String userId, boolean isLoggedIn) {
        mSessionId = UUID.randomUUID().toString();
        // A user id is kept only for a logged-in user; otherwise reports go out without one.
        mUserId = isLoggedIn ? userId : null;
    }

    /**
     * Sends the reports recorded so far, if any.
     */
    public synchronized void sendAnalyticsSession() {
        if (mReports.isEmpty()) {
            return;
        }
        QPJsonRequestBody body = new QPJsonRequestBody();
        body.method = ANALYTICS_RPC_METHOD_NAME;
        body.params = new ArrayList<>();
        body.params.add(mSessionId);
        body.params.add(mUDID);
        // Params go in a fixed order: session id, device id, user or JSON null, then the report
        // array.
        body.params.add(mUserId == null ? JSONObject.NULL : mUserId);
        body.params.add(new JSONArray(mReports));
        // The buffer is emptied once copied into the body, so the next flush carries only later
        // reports.
        mReports.clear();
        NetworkContext networkContext = new NetworkContext();
        networkContext.setAppId(mQuickEvent.getAppId());
        networkManager.callRPCMethodName(mQuickEvent.getRPCUrl(ANALYTICS_RPC_METHOD_NAME), networkContext, body,
                null, new NetworkCompletionBaseCallback());
    }

    /**
     * Sends the session's reports and ends it; the next reports belong to a new anonymous session.
     */
    public synchronized void stopCurrentSession() {
        sendAnalyticsSession();
        // The new session has no user until startSession names one.
        mSessionId = UUID.randomUUID().toString();
        mUserId = null;
    }
}
