/*
 * Fixes the table and id column for message queries and declares the lookups the messaging code
 * relies on. These cover building or finding a message per folder, listing a folder for an owner,
 * counting unread messages and filtering a folder by text. Subclasses supply the queries, and the
 * component passes QMFolderType names as the folder arguments.
 */
package com.dralatix.conference.messaging.dao;

import android.database.Cursor;

import com.dralatix.conference.messaging.model.QMMessage;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMBaseDAO;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.UnknownTableColumnException;
import com.dralatix.quickstart.configuration.QMLocaleAccessor;

import org.json.JSONObject;

/**
 * The message queries (table Messages in UserInfoDB).
 */
public abstract class MessageDAO extends QMBaseDAO<QMMessage> {

    public MessageDAO(QMContext dbContext, QMLocaleAccessor localeAccessor, QMDatabaseManager dbManager) {
        super(dbContext, localeAccessor, dbManager);
    }

    @Override
    public String getTableName() {
        return "Messages";
    }

    @Override
    public String getObjectIdColumnName() {
        // messageId alone does not identify a row, because one message can have a row in each
        // folder, so the lookup by id also takes the folder.
        return "messageId";
    }

    /**
     * A message from the server's JSON, kept in the named folder.
     */
    public abstract QMMessage init(JSONObject qmMessageObject, String folderName) throws UnknownTableColumnException;

    /**
     * The message with this id in this folder, or null.
     */
    public abstract QMMessage init(String messageId, String folderType);

    public abstract Cursor getMessagesFrom(String folderType, String ownerId);

    public abstract int getNumberOfUnreadMessages(String ownerId);

    public abstract Cursor getMessagesListFilterByUniversalFilter(String folderType, String filter, String recipientId);
}
