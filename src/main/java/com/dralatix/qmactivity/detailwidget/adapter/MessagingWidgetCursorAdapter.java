/*
 * Renders one message folder as smart text block rows built by MessageDAO. The constructor decides
 * once whether the folder is the inbox by comparing its name with the inbox folder type's enum
 * name. That flag picks sender or recipient for the first line and enables the unread icon.
 * Filtering queries the same folder for the same owner again through the DAO.
 */
package com.dralatix.qmactivity.detailwidget.adapter;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.app3182.R;
import com.dralatix.conference.messaging.QMMessagingComponent;
import com.dralatix.conference.messaging.dao.MessageDAO;
import com.dralatix.conference.messaging.model.QMMessage;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapper;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMSmartTextBlockWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.utility.DateTimeExtensions;

/**
 * The messages of one folder of the owner, without headers: a row shows the other party (the
 * sender in the inbox, the recipient elsewhere), the subject and the time; an inbox row not yet
 * read has the unread mark. The filter text searches the folder's messages.
 */
public class MessagingWidgetCursorAdapter extends QMWidgetCursorAdapter {

    private final MessageDAO mMessageDAO;
    private final String mFolder;
    private final String mOwnerAttendeeId;
    private final boolean mIsInbox;

    public MessagingWidgetCursorAdapter(Context context, Cursor cursor, QMQuickEvent quickEvent, QMStyleSheet styleSheet,
                                        MessageDAO messageDAO, String folder, String ownerAttendeeId) {
        super(context, cursor, quickEvent, styleSheet);
        mMessageDAO = messageDAO;
        mFolder = folder;
        mOwnerAttendeeId = ownerAttendeeId;
        // An exact, case-sensitive match with the enum constant's name; any other folder string,
        // including null, counts as not the inbox.
        mIsInbox = QMMessagingComponent.QMFolderType.QMInboxFolderType.name().equals(folder);
    }

    @Override
    protected QMWidget createWidget(Cursor cursor) {
        QMMessage message = mMessageDAO.init(cursor);
        QMPresentationWidgetDataMapper<QMMessage> mapper = new QMPresentationWidgetDataMapper<QMMessage>(mStyleSheet);
        mapper.setTextView1Data(mIsInbox ? message.getSenderName() : message.getRecipientName());
        // Subject and sent time share one line, joined by two spaces; the time shows the
        // abbreviated month, the day and a 24-hour clock. A null subject prints as "null" through
        // string concatenation.
        mapper.setTextView2Data(message.getSubject() + "  " + DateTimeExtensions.formatTime(message.getSentTime(), "MMM d, HH:mm"));
        if (mIsInbox && !message.isRead()) {
            // The URL is null, so the unread drawable serves as the placeholder and is what shows.
            // Read or non-inbox rows leave image slot 1 empty, and loadImageView1 then hides the
            // image view.
            mapper.setImageView1(null, R.drawable.image_message_unread, mContext.getString(R.string.MESSAGE_ROW_UNREAD), null);
        }
        QMSmartTextBlockWidget widget = new QMSmartTextBlockWidget(mContext, mQuickEvent.getQMContext(), mStyleSheet,
                mQuickEvent.getQPicContext(), "MessageRow");
        widget.setDataMapper(mapper);
        return widget;
    }

    /**
     * The folder's messages whose sender, recipient, subject or body holds the text.
     */
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // The returned cursor becomes the adapter's cursor through the framework's cursor filter;
        // folder and owner stay those given to the constructor.
        return mMessageDAO.getMessagesListFilterByUniversalFilter(mFolder, constraint.toString(), mOwnerAttendeeId);
    }
}
