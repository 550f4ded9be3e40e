/*
 * Keeps the user's in-app messages in step with the server and builds the intents for the message
 * screens. setup must run first, because it creates the message DAO and injects the network
 * manager. Refreshing and sending both go through callServer, which puts the user's token before
 * the RPC params and, on a good reply, passes the reply's messages array to saveMessages. Each
 * message is then stored in the inbox, the Sent folder, or both, by comparing its ids with the
 * user's attendee id.
 */
package com.dralatix.conference.messaging;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.dralatix.app3182.R;
import com.dralatix.conference.attendees.model.QMAttendee;
import com.dralatix.conference.messaging.dao.MessageDAO;
import com.dralatix.conference.messaging.dao.MessageDAOImpl;
import com.dralatix.conference.messaging.event.QMMessagingDidRefreshMessagesEvent;
import com.dralatix.conference.messaging.model.QMMessage;
import com.dralatix.conference.messaging.view.MessageBoxActivity;
import com.dralatix.conference.messaging.view.details.MessageComposeFragmentActivity;
import com.dralatix.core.dagger.Injector;
import com.dralatix.core.database.QMObject;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.bus.QMEventBus;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

/**
 * In-app messages of the logged-in attendee: fetched from and sent through the server into the
 * Messages table, one row per message and folder. Its main view (and search) is the message box;
 * a message's detail, like a new message, is the compose screen (extras "ID": the message's _id,
 * "toAttendeeId" and "to": a recipient, "component_id", "snapEventAppId").
 */
public class QMMessagingComponent extends QMComponentBase {

    /**
     * The constant names themselves are written to and looked up in the folderType column, so
     * renaming a constant leaves rows stored under the old name unmatched.
     */
    public enum QMFolderType {
        QMInboxFolderType, QMSentFolderType
    }

    public enum QMMessagingType {
        QMInAppMessagingType
    }

    /**
     * Filled by getInjector().inject in setup and null before that call.
     */
    @Inject
    NetworkManagerInterface networkManager;

    private MessageDAO mMessageDAO;

    public QMMessagingComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "Messaging";
    }

    @Override
    public void setup(Context context) {
        QMQuickEvent quickEvent = getQMQuickEvent();
        mMessageDAO = new MessageDAOImpl(quickEvent.getQMContext(), quickEvent.getQMEventLocaleManager(), quickEvent.getDatabaseManager());
        getInjector().inject(this);
    }

    public MessageDAO getMessageDAO() {
        return mMessageDAO;
    }

    public QMMessagingType getMessagingType() {
        return QMMessagingType.QMInAppMessagingType;
    }

    /**
     * Fetches the user's messages, then posts QMMessagingDidRefreshMessagesEvent.
     */
    @Override
    public void refresh() {
        // The event is posted whether the fetch succeeded or failed, so listeners should re-read
        // the table rather than assume that new rows arrived.
        refresh(new QMCallback<Boolean>() {
            @Override
            public void done(Boolean result, Exception e) {
                QMEventBus.getInstance().post(new QMMessagingDidRefreshMessagesEvent());
            }
        });
    }

    /**
     * Fetches the user's messages into the Messages table, then calls the callback (true, null) or
     * (false, the failure), off the UI thread.
     */
    @Override
    public void refresh(QMCallback callback) {
        // getMessages takes only the token, which callServer adds.
        callServer("getMessages", callback);
    }

    /**
     * Sends the message to the attendees; the server's copies are kept in the Sent folder.
     */
    public void sendMessageWithIds(QMCallback<Boolean> callback, ArrayList<String> attendeeIds, String subject, String body) {
        // The params become [token, attendeeIds, subject, body]. The reply's messages are saved
        // just as in a refresh, so the sent copy lands in the Sent folder when the user is its
        // sender.
        callServer("sendMessage", callback, attendeeIds, subject, body);
    }

    /**
     * Calls the method with the user's token and the params, and saves the messages of its reply.
     */
    private void callServer(String method, final QMCallback<Boolean> callback, Object... params) {
        QPJsonRequestBody body = new QPJsonRequestBody();
        body.method = method;
        body.params = new ArrayList<Object>();
        // The token always comes first, ahead of the method's own params.
        body.params.add(getQMQuickEvent().getQMUserManager().getUserAuthenticationToken());
        // Arrays.asList keeps the varargs order; with no extra params, only the token is sent.
        body.params.addAll(Arrays.asList(params));
        NetworkContext networkContext = new NetworkContext();
        networkContext.setAppId(getQMQuickEvent().getAppId());
        networkManager.callRPCMethodName(getQMQuickEvent().getRPCUrl(method), networkContext, body, null,
                new NetworkCompletionCallback() {
                    @Override
                    public void done(String result, NetworkManagerException networkManagerException) {
                        Exception failure = networkManagerException;
                        // The reply is parsed only when the network call succeeded. A reply
                        // without a messages array, or a save that throws, becomes a failure
                        // carrying that exception.
                        if (failure == null) {
                            try {
                                saveMessages(new JSONObject(result).getJSONArray("messages"));
                            } catch (Exception e) {
                                failure = e;
                            }
                        }
                        // The callback is called once, on success or on the first failure met;
                        // messages saved before a failure stay saved.
                        callback.done(failure == null, failure);
                    }
                });
    }

    /**
     * A message goes to the inbox when the user is its recipient or it is a mass message, and to
     * the Sent folder when the user sent it.
     */
    private void saveMessages(JSONArray messages) throws Exception {
        String userId = getQMQuickEvent().getQMUserManager().getUserAttendeeId();
        // An empty array saves nothing and still counts as success.
        for (int i = 0; i < messages.length(); i++) {
            JSONObject json = messages.getJSONObject(i);
            // The two checks are independent, so a mass message the user sent, or a message the
            // user sent to themself, is saved twice, once in each folder.
            if (json.optString("recipientId").equals(userId) || "1".equals(json.optString("isMassMessage"))) {
                saveInFolder(json, QMFolderType.QMInboxFolderType);
            }
            if (json.optString("senderId").equals(userId)) {
                saveInFolder(json, QMFolderType.QMSentFolderType);
            }
        }
    }

    private void saveInFolder(JSONObject json, QMFolderType folder) throws Exception {
        // The existing row is looked up by message id and folder name first, so a repeated refresh
        // updates that row instead of adding another.
        QMMessage message = mMessageDAO.init(json.getString("messageId"), folder.name());
        if (message == null) {
            // A message the folder does not yet hold is built from the full JSON, isRead included.
            message = mMessageDAO.init(json, folder.name());
        } else {
            // the read mark is the app's: the server's counts for new rows only
            json.remove("isRead");
            message.setWithJSONObject(json);
        }
        message.save();
        message.invalidate();
    }

    public Drawable getPlaceholderDrawable(Context context, String folder) {
        // Any folder name other than the inbox's gets the Sent image, null included.
        return ContextCompat.getDrawable(context, QMFolderType.QMInboxFolderType.name().equals(folder)
                ? R.drawable.image_messages_inbox : R.drawable.image_messages_sent);
    }

    /**
     * The compose screen, addressed to the attendee when one is given.
     */
    public Intent getMessageComposeIntentForRecipient(Context context, QMAttendee recipient) {
        Intent intent = putComponentExtras(new Intent(context, MessageComposeFragmentActivity.class));
        if (recipient != null) {
            // Both extras come from the attendee: its object id as toAttendeeId and its full name
            // as to.
            intent.putExtra("toAttendeeId", recipient.getObjectId()).putExtra("to", recipient.getFullName());
        }
        return intent;
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        return putComponentExtras(new Intent(context, MessageBoxActivity.class));
    }

    /**
     * The compose screen showing the message above a reply form; a null message leaves "ID" for
     * the caller to add.
     */
    @Override
    public Intent getDetailIntent(Context context, QMObject message) {
        // Reuses the compose intent with no recipient. The message's local _id from getId, not its
        // server messageId, goes into ID.
        Intent intent = getMessageComposeIntentForRecipient(context, null);
        if (message != null) {
            intent.putExtra("ID", message.getId());
        }
        return intent;
    }

    /**
     * The message box, whose search field filters it.
     */
    @Override
    public Intent getSearchIntent(Context context) {
        // Search has no screen of its own.
        return getMainViewIntent(context);
    }

}
