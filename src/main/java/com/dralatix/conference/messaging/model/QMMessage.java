/*
 * Wraps one Messages row, keyed by messageId, with getters for the shown fields and a setter for
 * the folder. The constructors mirror QMObject's ways of loading a row: empty, from a cursor, from
 * a cursor position, by object id, or by local _id. save is overridden because one message id may
 * be held in two rows at once.
 */
package com.dralatix.conference.messaging.model;

import android.content.ContentValues;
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

    public String getSenderName() {
        return getString("senderName");
    }

    public String getRecipientName() {
        return getString("recipientName");
    }

    public String getSubject() {
        return getString("subject");
    }

    public String getBody() {
        return getString("body");
    }

    /**
     * Unix seconds.
     */
    public long getSentTime() {
        // Read straight from the values so that a missing or null sentTime yields 0, the epoch,
        // instead of failing.
        Long time = mValues.getAsLong("sentTime");
        return time == null ? 0 : time;
    }

    public boolean isRead() {
        // Only a stored 1 counts as read; any other value counts as unread.
        return getInt("isRead") == 1;
    }

    /**
     * A message is kept once per folder: a new one gets a row of its own, where QMObject.save would
     * take over the row of the same message id in the other folder.
     */
    @Override
    public void save() {
        // A negative id marks an object with no row yet. The insert creates a row holding only
        // messageId and stores its new _id in the values before super.save runs.
        if (getId() < 0) {
            ContentValues row = new ContentValues();
            row.put("messageId", getObjectId());
            // insertOrThrow throws when the insert fails, so save never goes on with an invalid
            // _id.
            mValues.put("_id", getDatabase().insertOrThrow(getTableName(), null, row));
        }
        super.save();
    }
}
