/*
 * Wraps one row of the SurveySessions table as a QMObject, so the base class's loading, saving and
 * column getters work on that table, keyed by its surveySessionId column.
 */
package com.dralatix.conference.surveys.model;

import android.database.Cursor;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;

/**
 * A survey offered for a session (a row of SurveySessions).
 */
public class QMSurveySession extends QMObject {

    /**
     * Reads the cursor row at the given position; a position out of range leaves the object empty.
     */
    public QMSurveySession(QMContext dbContext, QMDatabaseManager dbManager, Cursor cursor, int position) {
        super(dbContext, dbManager, cursor, position);
    }

    @Override
    public String getTableName() {
        return "SurveySessions";
    }

    @Override
    public String getObjectIdColumnName() {
        return "surveySessionId";
    }

    public String getTitle() {
        return getString("title");
    }
}
