package com.dralatix.conference.speakers.model;

import android.database.Cursor;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;

/**
 * A speaker (a row of Speakers).
 */
public class QMSpeaker extends QMObject {

    public QMSpeaker(QMContext dbContext, QMDatabaseManager dbManager, Cursor cursor) {
        super(dbContext, dbManager, cursor);
    }

    @Override
    public String getTableName() {
        return "Speakers";
    }

    @Override
    public String getObjectIdColumnName() {
        return "speakerId";
    }

    public String getFullName() {
        return getString("firstName") + " " + getString("lastName");
    }

    public String getTitle() {
        return getString("title");
    }
}
