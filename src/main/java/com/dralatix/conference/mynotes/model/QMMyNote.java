package com.dralatix.conference.mynotes.model;

import android.database.Cursor;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;

/**
 * A note of the user on a row of another table (objectType, objectId).
 */
public class QMMyNote extends QMObject {

    public QMMyNote(QMContext dbContext, QMDatabaseManager dbManager) {
        super(dbContext, dbManager);
    }

    public QMMyNote(QMContext dbContext, QMDatabaseManager dbManager, Cursor cursor, int position) {
        super(dbContext, dbManager, cursor, position);
    }

    @Override
    public String getTableName() {
        return "MyNotes";
    }

    @Override
    public String getObjectIdColumnName() {
        return "myNoteId";
    }

    public String getText() {
        return getString("text");
    }
}
