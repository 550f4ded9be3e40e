/*
 * Wraps one row of the LiveInsights table, keyed by liveInsightId. Its discussion and poll flags
 * and the discussion address are read by column name through the QMObject getters.
 */
package com.dralatix.conference.liveinsights.model;

import android.database.Cursor;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;

/**
 * A session's live insights: whether it has a discussion board, and polls.
 */
public class QMLiveInsight extends QMObject {

    public QMLiveInsight(QMContext dbContext, QMDatabaseManager dbManager, Cursor cursor) {
        super(dbContext, dbManager, cursor);
    }

    @Override
    public String getTableName() {
        return "LiveInsights";
    }

    @Override
    public String getObjectIdColumnName() {
        return "liveInsightId";
    }

    public boolean getIsDiscussion() {
        return getBoolean("isDiscussion");
    }

    public boolean getIsPoll() {
        return getBoolean("isPoll");
    }

    /**
     * Read as a plain string and never checked against isDiscussion, so the caller decides what to
     * do with it when that flag is false.
     */
    public String getDiscussionUrl() {
        return getString("discussionUrl");
    }
}
