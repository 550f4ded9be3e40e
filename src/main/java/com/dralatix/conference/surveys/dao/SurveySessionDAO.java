package com.dralatix.conference.surveys.dao;

import android.database.Cursor;

import com.dralatix.conference.surveys.model.QMSurveySession;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMDatabaseQuery;

import java.util.ArrayList;

/**
 * Queries the SurveySessions table.
 */
public class SurveySessionDAO {

    private final QMContext mDbContext;
    private final QMDatabaseManager mDBManager;

    public SurveySessionDAO(QMContext dbContext, QMDatabaseManager dbManager) {
        mDbContext = dbContext;
        mDBManager = dbManager;
    }

    /**
     * The active surveys of the session, by title.
     */
    public Cursor getSurveyEventLinksByEventId(String eventId) {
        return new QMDatabaseQuery(mDBManager.getQPDatabaseWithAttachedDB(mDbContext, QMDatabaseManager.CONFERENCE_DB))
                .setSelect("*")
                .setFrom("SurveySessions")
                .setWhereClause("eventId", eventId)
                .setWhereClause("qmActive", "1")
                .setOrderBy("title")
                .execute();
    }

    /**
     * One survey per row of the cursor; the cursor stays open.
     */
    public ArrayList<QMSurveySession> convertToList(Cursor cursor) {
        ArrayList<QMSurveySession> list = new ArrayList<QMSurveySession>();
        for (int i = 0; i < cursor.getCount(); i++) {
            list.add(new QMSurveySession(mDbContext, mDBManager, cursor, i));
        }
        return list;
    }
}
