package com.dralatix.conference.messaging.model;

import android.database.Cursor;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;

/**
 * A message of the user's message box (a row of Messages), kept in the folder its folderType names.
 */
public class QMMessage extends QMObject {

    public QMMessage(QMContext dbContext, QMDatabaseManager dbManager) {
        super(dbContext, dbManager);
    }

    public QMMessage(QMContext dbContext, QMDatabaseManager dbManager, Cursor cursor) {
        super(dbContext, dbManager, cursor);
    }

    public QMMessage(QMContext dbContext, QMDatabaseManager dbManager, Cursor cursor, int position) {
        super(dbContext, dbManager, cursor, position);
    }

    public QMMessage(QMContext dbContext, QMDatabaseManager dbManager, String objectId) {
        super(dbContext, dbManager, objectId);
    }

    public QMMessage(QMContext dbContext, QMDatabaseManager dbManager, long _id) {
        super(dbContext, dbManager, _id);
    }

    @Override
    public String getTableName() {
        return "Messages";
    }

    @Override
    public String getObjectIdColumnName() {
        return "messageId";
    }

    public void setFolderType(String folderType) {
        setValue("folderType", folderType);
    }
}
