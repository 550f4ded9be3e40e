/*
 * An immutable snapshot of the compose form's texts and reply flag. The helper builds a new
 * snapshot to read the form back and an all-null one to clear it.
 */
package com.dralatix.conference.messaging.view.details;

/**
 * The texts of the compose form: recipient, subject and body, and whether it answers a message.
 */
public class MessageComposeTextData {

    private final String mRecipientName;
    private final String mSubject;
    private final String mBody;
    /**
     * Carried over when the helper reads the form back, so the body focus rule still holds.
     */
    private final boolean mIsReply;

    public MessageComposeTextData(String recipientName, String subject, String body, boolean isReply) {
        mRecipientName = recipientName;
        mSubject = subject;
        mBody = body;
        mIsReply = isReply;
    }

    public String getRecipientName() {
        return mRecipientName;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getBody() {
        return mBody;
    }

    public boolean isReply() {
        return mIsReply;
    }
}
