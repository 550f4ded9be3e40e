/*
 * Data access for stored messages in the Messages table of the UserInfoDB database. The init
 * overloads wrap a cursor row, an id, a JSON object or a messageId-and-folder lookup in a
 * QMMessage bound to this DAO's context and database manager. The list queries pick rows by folder
 * and owner, keep only qmActive='1' rows, and return them newest first by sentTime.
 */
package com.dralatix.conference.messaging.dao;

import android.database.Cursor;

import com.dralatix.conference.messaging.QMMessagingComponent;
import com.dralatix.conference.messaging.model.QMMessage;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMDatabaseQuery;
import com.dralatix.core.database.UnknownTableColumnException;
import com.dralatix.quickstart.configuration.QMLocaleAccessor;

import org.json.JSONObject;

public class MessageDAOImpl extends MessageDAO {
	
	protected final String ADMIN_USER_ID = "Admin";
	
	public MessageDAOImpl(QMContext dbContext,
			QMLocaleAccessor localeAccessor,
			QMDatabaseManager dbManager) {
		super(dbContext, 
				localeAccessor,
				dbManager);
	}

	@Override
	public QMMessage init() {
		return new QMMessage(this.getDbContext(), this.getDBManager());
	}

	@Override
	public QMMessage init(Cursor cursor) {
		return new QMMessage(this.getDbContext(), this.getDBManager(), cursor);
	}

	@Override
	public QMMessage init(Cursor cursor, int position)  {
		return new QMMessage(this.getDbContext(), this.getDBManager(), cursor, position);
	}

	@Override
	public QMMessage init(String objectId) {
		return new QMMessage(this.getDbContext(), this.getDBManager(), objectId);
	}

	@Override
	public QMMessage init(long _id) {
		return new QMMessage(this.getDbContext(), this.getDBManager(), _id);
	}

	@Override
	public Cursor getListingData() {
		return null;
	}

	@Override
	public QMMessage init(JSONObject qmMessageObject, String folderName) throws UnknownTableColumnException {
		
		// Builds an empty message, fills it from the JSON fields, then sets its folder to
		// folderName. The method declares UnknownTableColumnException, so a column the table does
		// not know is reported that way.
		QMMessage qpMessage = new QMMessage(this.getDbContext(),
				this.getDBManager());
		
		qpMessage.setWithJSONObject(qmMessageObject);
		qpMessage.setFolderType(folderName);

		return qpMessage;
	}
	
	@Override
	public QMMessage init(String messageId, String folderType) {
		Cursor cursorFolder = this
				.createQuery(getDbContext(), "UserInfoDB")
				.setSelect("*")
				.setFrom("Messages")
				.setWhereClause("folderType", folderType)
				.setWhereClause("messageId", messageId)
				.execute();
		QMMessage qpMessage = null;

		// Returns the message for the first matching row, or null when no row has both the given
		// folderType and messageId.
		if (cursorFolder.getCount() > 0) {
			cursorFolder.moveToFirst();
			qpMessage = init(cursorFolder);

		} else {
			cursorFolder.close();
		}

		return qpMessage;
	}

	@Override
	public Cursor getMessagesFrom(String folderType, String ownerId) {
		
		QMDatabaseQuery messageQuery = this.createQuery(this.getDbContext(), "UserInfoDB")
		.setSelect("*")
		.setFrom("Messages")
		.setWhereClause("folderType", folderType);
		
		// Inbox rows belong to the owner as recipient, and mass messages appear in every inbox.
		// Any other folder keeps only rows the owner sent. For example, the inbox with ownerId 42
		// adds (recipientId='42' or isMassMessage='1') to the folder and active conditions.
		if (folderType.equalsIgnoreCase(QMMessagingComponent.QMFolderType.QMInboxFolderType.name()))
			messageQuery.setWhere(String.format("(recipientId='%s' or isMassMessage='1')", ownerId));
		else
			messageQuery.setWhereClause("senderId", ownerId);
		
		return messageQuery.setWhereClause("qmActive", "1")
		.setOrderBy("sentTime DESC")
		.execute();
	}

	@Override
	public int getNumberOfUnreadMessages(String ownerId) {

		// Counts unread, active inbox rows that are addressed to the owner or sent as mass
		// messages. The single count(_id) column is read at index 0.
		Cursor unreadMessages = this
				.createQuery(getDbContext(), "UserInfoDB")
				.setSelect("count(_id)").setFrom("Messages")
				.setWhereClause("isRead", "0")
				.setWhereClause("folderType", QMMessagingComponent.QMFolderType.QMInboxFolderType.name())
				.setWhere("(isMassMessage='1' or recipientId='" + ownerId + "')")
				.setWhereClause("qmActive", "1").execute();

		// Stays 0 when the query returns no cursor or no row.
		int unreadCount = 0;

		if (unreadMessages != null && unreadMessages.getCount() > 0
				&& unreadMessages.moveToFirst()) {
			unreadCount = unreadMessages.getInt(0);
			unreadMessages.close();
		}
		return unreadCount;
	}
	
	@Override
	public Cursor getMessagesListFilterByUniversalFilter(String folderType, String filter, String recipientId){
		
		// The owner column depends on the folder: recipientId for the inbox, senderId for every
		// other folder.
		String whereRecipientKey = "senderId";

		if(folderType.equals(QMMessagingComponent.QMFolderType.QMInboxFolderType.name()))
			whereRecipientKey = "recipientId";

		// Quotes in the search text are doubled so they stay inside the SQL literals
		String escapedFilter = filter == null ? null : filter.replace("'", "''");
		
		// Matches the filter as a substring of sender name, recipient name, subject or body. For
		// the filter O'Neil, each column is tested with like '%O''Neil%'. Each %% in the format
		// string produces one % wildcard.
		return this.createQuery(this.getDbContext(), "UserInfoDB")
		.setSelect("*")
		.setFrom("Messages")
		.setWhereClause("qmActive", "1")
		.setWhereClause("folderType", folderType)
		.setWhereClause(whereRecipientKey, recipientId)
		.setWhere(String.format("(senderName like '%%%s%%' OR recipientName like '%%%s%%' OR subject like '%%%s%%' OR body like '%%%s%%' )", escapedFilter,escapedFilter,escapedFilter,escapedFilter))
		.setOrderBy("sentTime DESC")
		.execute();
	}
}
