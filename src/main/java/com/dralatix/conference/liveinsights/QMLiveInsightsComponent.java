/*
 * Looks up one session's live-insight settings in the conference database and has no screen of its
 * own. A query on the LiveInsights table filters by the session's eventId and an active flag. The
 * first matching row is wrapped in a QMLiveInsight; when no row matches, null is returned.
 */
package com.dralatix.conference.liveinsights;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.conference.liveinsights.model.QMLiveInsight;
import com.dralatix.core.dagger.Injector;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMDatabaseQuery;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * Live insights of the sessions: discussion boards and polls (no screen of its own).
 */
public class QMLiveInsightsComponent extends QMComponentBase {

    public QMLiveInsightsComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "LiveInsights";
    }

    /**
     * The session's active live insights, or null.
     */
    public QMLiveInsight getLiveInsightsForEvent(String eventId) {
        QMQuickEvent quickEvent = getQMQuickEvent();
        // Both filters must match, so rows whose qmActive is not 1 are never returned. When
        // several active rows share the eventId, only the first row the cursor yields is used.
        Cursor cursor = new QMDatabaseQuery(quickEvent.getDatabaseManager().getQPDatabaseWithAttachedDB(
                quickEvent.getQMContext(), QMDatabaseManager.CONFERENCE_DB))
                .setSelect("*")
                .setFrom("LiveInsights")
                .setWhereClause("eventId", eventId)
                .setWhereClause("qmActive", "1")
                .execute();
        try {
            return cursor.moveToFirst() ? new QMLiveInsight(quickEvent.getQMContext(), quickEvent.getDatabaseManager(), cursor) : null;
        } finally {
            // The cursor is closed whether a row was found, none was found, or building the object
            // threw.
            cursor.close();
        }
    }
}
