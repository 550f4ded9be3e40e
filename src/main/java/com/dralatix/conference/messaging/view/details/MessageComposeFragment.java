/*
 * Screen for writing a message to conference attendees and sending it through the messaging
 * component. initData resolves the messaging and attendee data sources, fills the recipient,
 * subject and body from the arguments, and hands them to a helper that owns the input widgets.
 * namesToAttendeeIdsMap links display names to attendee ids; it is filled from a prefilled
 * attendee and from autocomplete picks. Sending matches the typed recipient text against that map,
 * shows a progress dialog and calls the component; its callback either reports success or raises
 * an alert chosen from the exception message. Leaving with a non-empty body first asks for
 * confirmation, and the OK buttons of the caching and discard alerts return to the previous state.
 */
package com.dralatix.conference.messaging.view.details;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.app3182.R;
import com.dralatix.conference.attendees.QMAttendeesComponent;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QMAttendee;
import com.dralatix.conference.messaging.QMMessagingComponent;
import com.dralatix.conference.messaging.adapter.MessageComposeSendeeAutoCompleterAdapter;
import com.dralatix.conference.messaging.dao.MessageDAO;
import com.dralatix.conference.messaging.view.MessageComposeListener;
import com.dralatix.qmactivity.AlertDialogFragmentListener;
import com.dralatix.qmactivity.QMAlertDialogFragment;
import com.dralatix.qmactivity.QMProgressDialogFragment;
import com.dralatix.qmactivity.detailwidget.QMDetailsViewFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageComposeFragment
        extends QMDetailsViewFragment
        implements AlertDialogFragmentListener,
                   MessageComposeListener {
    /**
     * Dialog ids that let onPositiveButtonClicked tell the alerts apart; they are passed both to
     * the dialogs and, for the discard warning, as the target request code.
     */
    protected static final int DIALOG_ALERT_CACHING = 26;
    protected static final int DIALOG_ALERT_ERROR_SENDING = 23;
    protected static final int DIALOG_ALERT_WARNING_DISCARD = 24;
    private AttendeeDAO mAttendeeDAO;
    private MessageComposeListener mListener;    
    private MessageDAO mMessageDAO;
    private QMMessagingComponent mQMMessagingComponent;
    private QMProgressDialogFragment qmProgressDialogFragment;
    private MessageComposeSendeeAutoCompleterAdapter sendeeAutoCompleterAdapter;
    private MessageComposeViewFragmentHelper mMessageComposeFragmentHelper;
    /**
     * Ids sent with the message; prepareAttendeeIdsForSend rebuilds the list on each send, and the
     * success callback reads it again for analytics.
     */
    protected ArrayList<String> listOfAttendeeIdsForJsonRpc = new ArrayList<String>();
    /**
     * Display name to attendee id; a second entry for the same name replaces the earlier id.
     */
    protected Map<String, String> namesToAttendeeIdsMap = new HashMap<String, String>();
    /**
     * Read from the arguments; on a successful send it chooses between clearing the fields here
     * and telling the listener.
     */
    private boolean isComposeResetAfterSend = false;
    /**
     * Drives whether the send menu item is enabled; it is changed through setCanSendMessage so the
     * menu is rebuilt.
     */
    private boolean mCanSendMessage = false;

    public static MessageComposeFragment newInstance(Bundle bundle){
        MessageComposeFragment frag = new MessageComposeFragment();
        frag.setArguments(bundle);
        return frag;
    }
    
    /**
     * The listener is the target fragment when one is set, otherwise the host activity; if the
     * activity does not implement MessageComposeListener the cast fails and this fragment listens
     * to itself.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(this.getTargetFragment() != null){
            try {
                mListener = (MessageComposeListener) getTargetFragment();
            } catch (Exception e) {
            }
        }else{
            try {
                mListener = (MessageComposeListener) getActivity();
            } catch (Exception e) {
                mListener = this;
            }
        }
    }

    @Override
    protected void initData(){
        super.initData();
        // Uses the fragment's own component when it is the messaging one, otherwise looks the
        // messaging component up by its name.
        if (qmComponent instanceof QMMessagingComponent) {
            mQMMessagingComponent = (QMMessagingComponent) qmComponent;
        }else{
            mQMMessagingComponent = (QMMessagingComponent) getQMComponentByName(QMMessagingComponent.getComponentName());
        }
        mMessageDAO = mQMMessagingComponent.getMessageDAO();

        QMAttendeesComponent qmAttendeesComponent = (QMAttendeesComponent) qmQuickEvent.getQMComponentsByName().get(QMAttendeesComponent.getComponentName());
        mAttendeeDAO = qmAttendeesComponent.getQPAttendeeDAO();

        String initialRecipientText = null;
        String initialSubjectText = null;
        String initialBodyText = null;
        boolean isReply = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getLong returns 0 when no "ID" key is present, and that id is still passed to
            // the DAO.
            long _id = bundle.getLong("ID");
            mDetailObject = mMessageDAO.init(_id);
            isComposeResetAfterSend = getArguments().getBoolean("messageComposeResetAfterSend", false);
            String messageToAttendeeId = bundle.getString("toAttendeeId");
            // A prefilled attendee seeds both the name map and the id list, so a send can work
            // without picking from the autocompleter, as long as the recipient text still equals
            // the attendee's full name.
            if(!TextUtils.isEmpty(messageToAttendeeId)){

                QMAttendee attendee = mAttendeeDAO.init(messageToAttendeeId);

                namesToAttendeeIdsMap.put(attendee.getFullName(), attendee.getObjectId());

                listOfAttendeeIdsForJsonRpc.add(attendee.getObjectId());

                attendee.invalidate();
            }

            // A missing or empty "to" value leaves the recipient text null.
            if (bundle.containsKey("to")) {
                String to = bundle.getString("to");
                if (!TextUtils.isEmpty(to)) {
                    initialRecipientText = to;
                }      
            }            
            isReply = bundle.getBoolean("reply", false);
            if(bundle.containsKey("body")) {
                String messageBody = bundle.getString("body");
                // The body is placed after two line breaks; for example a passed body "Hi" becomes
                // "\n\nHi", so a prefilled body is never empty and always trips the discard
                // warning.
                initialBodyText = "\n\n" + messageBody;
            }
            if(bundle.containsKey("subject")) {
                String subject = bundle.getString("subject");
                // A null subject becomes an empty string, which then fails the check below.
                if(subject == null) {
                    subject = "";
                }
                initialSubjectText = subject;
            }
            // Sending starts enabled only when both recipient and subject were prefilled with
            // non-empty text; otherwise it stays disabled until setCanSendMessage turns it on.
            if(!TextUtils.isEmpty(initialRecipientText) && !TextUtils.isEmpty(initialSubjectText)) {
                mCanSendMessage = true;
            }
        }
        sendeeAutoCompleterAdapter = new MessageComposeSendeeAutoCompleterAdapter(mContext,
                mAttendeeDAO, 
                styleSheet,
                null,
                R.layout.auto_complete_text, true, getAutoCompleterListener());
        MessageComposeTextData initialDataForCompose 
                = new MessageComposeTextData(initialRecipientText, initialSubjectText, initialBodyText, isReply);
        mMessageComposeFragmentHelper = new MessageComposeViewFragmentHelper(qmQuickEvent,
                mMessageDAO, mAttendeeDAO, 
                sendeeAutoCompleterAdapter, 
                initialDataForCompose);
        // The compose helper is also stored as the base class's detail helper and bound to this
        // fragment, so the base class drives the same object.
        mDetailViewFragmentHelper = mMessageComposeFragmentHelper;
        mDetailViewFragmentHelper.attachFragment(this);
    }
    
    @Override
    protected void onHandlerLoaderComplete() {
        super.onHandlerLoaderComplete();
        // The text watcher is added only after the base loader has finished.
        mMessageComposeFragmentHelper.setTextWatcher();
    }
    
    /**
     * Each autocomplete pick adds or overwrites a name-to-id entry; nothing is removed when the
     * user later deletes the name from the field.
     */
    protected MessageComposeSendeeAutoCompleterAdapter.MessageSendeeAutoCompleterListener getAutoCompleterListener(){
        return new MessageComposeSendeeAutoCompleterAdapter.MessageSendeeAutoCompleterListener() {

            @Override
            public void onAttendeeSelected(String attendeeName, String attendeeId) {
                MessageComposeFragment.this.namesToAttendeeIdsMap.put(attendeeName,attendeeId);
            }
        };
    }

    /**
     * Returns the prefilled attendee id as the only parameter, or an empty array when there is
     * none or no arguments.
     */
    @Override
    public String[] getAnalyticsParams() {
        Bundle bundle = getArguments();
        String messageToAttendeeId = null;

        if (bundle != null){
            messageToAttendeeId = bundle.getString("toAttendeeId");
        }

        String[] attendeeIds;
        if (TextUtils.isEmpty(messageToAttendeeId)){
            attendeeIds = new String[0];
        } else {
            attendeeIds = new String[]{messageToAttendeeId};
        }

        return attendeeIds;
    }

    @Override
    public boolean shouldReportFragmentIsActiveAnalytics() {
        return true;
    }

    @Override
    protected String getAnalyticsViewKey() {
        return "compose:primary";
    }

    /**
     * When no id matches the recipient text, only a toast is shown and no request is sent;
     * otherwise the progress dialog stays up until the callback hides it.
     */
    protected void sendMessage(){
        MessageComposeTextData messageTextData = mMessageComposeFragmentHelper.getCurrentComposeTextData();
        String subject = messageTextData.getSubject();
        String body = messageTextData.getBody();
        listOfAttendeeIdsForJsonRpc = prepareAttendeeIdsForSend();
        if(listOfAttendeeIdsForJsonRpc.isEmpty()) {
            ActivityUtility.showShortToastMessage(mContext, localer.getString(L.ALERT_MSG_MISSING_ATTENDEE_MESSAGE));
        } else {
            showProgressDialog(true, getQMQuickEvent().getLocaler().getString(L.ALERT_SENDING));
            mQMMessagingComponent.sendMessageWithIds(getSendMessageCallback(),listOfAttendeeIdsForJsonRpc, subject, body);
        }
    }

    /**
     * On success the callback hides the progress dialog, logs a sent event with the id list, for
     * example "[a1, a2]", and toasts. It then clears the fields or tells the listener, depending
     * on isComposeResetAfterSend.
     */
    protected QMCallback<Boolean> getSendMessageCallback() {
        return new QMCallback<Boolean>() {

            @Override
            public void done(Boolean success, Exception e) {
                if(e == null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog(false, null);
                            reportAnalyticsWithName(QMMessagingComponent.getComponentName(),
                                    "sent:primary", listOfAttendeeIdsForJsonRpc.toString());
                            ActivityUtility.showShortToastMessage(mContext, localer.getString(L.ALERT_MESSAGE_SENT));
                            if(isComposeResetAfterSend){
                                clearAllFields();
                            } else {
                                mListener.onMessageSentSuccess();
                            }
                        }
                    });

                } else {
                    // A message-less exception, such as a plain network error, gets the general text.
                    final String message = e.getMessage() != null ? e.getMessage() : "";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog(false, null);
                            // The exception message is treated as the name of an L constant;
                            // L.valueOf throws IllegalArgumentException for any other text, which
                            // leaves the value null.
                            L messageLocalized = null;
                            try {
                                messageLocalized = L.valueOf(message);
                            } catch (IllegalArgumentException ex){

                            }

                            getResources().getIdentifier(message, "string", mContext.getPackageName());
                            if (messageLocalized == null){
                                messageLocalized = L.ALERT_ERROR_MESSAGE;
                            }
                            int dialogId = DIALOG_ALERT_ERROR_SENDING;
                            // A cached result gets its own dialog id, whose OK returns to the
                            // previous state; every other error uses the sending error id, whose
                            // OK leaves the user on this screen.
                            if (messageLocalized.equals(L.ALERT_MESSAGE_CACHED)){
                                dialogId = DIALOG_ALERT_CACHING;
                            }
                            informUserOfSendStatus(localer.getString(messageLocalized), null, dialogId);
                            // The fields and recipient data are cleared after either kind of error
                            // alert.
                            clearAllFields();
                        }
                    });
                }
            }
        };
    }
    
    /**
     * The whole recipient text is compared with each stored name. For example, with {"Ann Lee" ->
     * "a1"}, the text "Ann Lee" gives ["a1"], while "Ann Lee, Bo" matches nothing and gives an
     * empty list. When the helper returns no data, the previous list is returned unchanged.
     */
    protected ArrayList<String> prepareAttendeeIdsForSend(){
        MessageComposeTextData messageTextData = mMessageComposeFragmentHelper.getCurrentComposeTextData();
        if(messageTextData != null) {
            String listOfNamesInTextView = messageTextData.getRecipientName();
            ArrayList<String> attendeeIdsForSend = new ArrayList<String>();
            Iterator<String> iter = namesToAttendeeIdsMap.keySet().iterator();
            while(iter.hasNext()) {
                String fullName = iter.next();
                if(listOfNamesInTextView.equals(fullName)) {
                    attendeeIdsForSend.add(namesToAttendeeIdsMap.get(fullName));
                }
            }
            listOfAttendeeIdsForJsonRpc = attendeeIdsForSend;
        }
        return listOfAttendeeIdsForJsonRpc;
    }

    /**
     * Only the most recently shown progress dialog is tracked, so hiding removes that one through
     * the child manager; hiding before any show does nothing.
     */
    protected void showProgressDialog(boolean show, String message) {
        if (show) {
            qmProgressDialogFragment = QMProgressDialogFragment.newInstance(message, true);
            qmProgressDialogFragment.show(getChildFragmentManager(), QMProgressDialogFragment.TAG);
        } else if (qmProgressDialogFragment != null) {
            getChildFragmentManager().beginTransaction().remove(qmProgressDialogFragment).commit();
        }
    }
    
    private void informUserOfSendStatus(String message, Bundle bundle, int dialogId){
        QMAlertDialogFragment statusAlertDialog = 
                QMAlertDialogFragment.newInstance(dialogId, bundle, 
                    null, message, localer.getString(L.BUTTON_OK), null);
        // Targeting this fragment routes the OK button to onPositiveButtonClicked; the dialog goes to
        // this fragment's own manager, as a target fragment must belong to it.
        statusAlertDialog.setTargetFragment(MessageComposeFragment.this, 99);
        statusAlertDialog.show(getFragmentManager(), QMAlertDialogFragment.TAG);
    }
    
    /**
     * Only the body is checked; a recipient or subject typed without a body does not trigger the
     * warning.
     */
    public boolean shouldShowMessageDiscardWarning() {
        MessageComposeTextData messageTextData = mMessageComposeFragmentHelper.getCurrentComposeTextData();
        String body = messageTextData.getBody();
        return !TextUtils.isEmpty(body);
    }

    public void showMessageDiscardWarning() {
        String message = localer.getString(L.ALERT_LOST_CHANGE_MESSAGE);
        QMAlertDialogFragment dialog = QMAlertDialogFragment.newInstance(DIALOG_ALERT_WARNING_DISCARD, null, null, message, localer.getString(L.BUTTON_OK), localer.getString(L.BUTTON_CANCEL));
        // the fragment's own manager: a target fragment must belong to it
        dialog.setTargetFragment(this, DIALOG_ALERT_WARNING_DISCARD);
        dialog.show(getFragmentManager(), QMAlertDialogFragment.TAG);
    }

    protected AdapterView.OnItemClickListener getAutoCompleterOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reportAnalytics("compose:secondary");
            }
        };
    }

    /**
     * Returns true when the warning was shown, so callers skip their own navigation and leave it
     * to the dialog's OK button.
     */
    public boolean checkAndShowMessageDiscardWarning() {
        if (shouldShowMessageDiscardWarning()) {
            showMessageDiscardWarning();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_send, menu);
    }

    /**
     * The send item's enabled state follows mCanSendMessage; setCanSendMessage invalidates the
     * menu so this runs again.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem sendItem = menu.findItem(R.id.send);
        if(sendItem != null) {
            sendItem.setEnabled(mCanSendMessage);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation goes back straight away unless the discard warning was shown, and
            // either way the event counts as handled.
            case android.R.id.home:
                if (!checkAndShowMessageDiscardWarning()) {
                    requestReturnToPreviousState();
                }
                return true;
            case R.id.send:
                sendMessage();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only the caching and discard alerts act on OK, both by going back; OK on the sending error
     * alert keeps the compose screen open.
     */
    @Override
    public void onPositiveButtonClicked(int dialogId, Bundle callbackParams) {
        switch(dialogId){
            case DIALOG_ALERT_CACHING:
                mQMFragmentManager.requestReturnToPreviousState();
                break;
            case DIALOG_ALERT_WARNING_DISCARD:
                mQMFragmentManager.requestReturnToPreviousState();
                break;
        }
    }

    /**
     * Cancel on any alert, including the discard warning, keeps the user on the compose screen.
     */
    @Override
    public void onNegativeButtonClicked(int dialogId, Bundle callbackParams) {
        switch(dialogId){
            default:
                return;
        }
        
    }
    
    /**
     * Used when this fragment is its own listener, so a successful send just empties the form.
     */
    @Override
    public void onMessageSentSuccess(){
        clearAllFields();
    }
    
    /**
     * Clearing both the map and the id list means the next send needs recipients entered or picked
     * again before any id can match.
     */
    protected void clearAllFields(){
        mMessageComposeFragmentHelper.resetInputWidgetData();
        listOfAttendeeIdsForJsonRpc.clear();
        namesToAttendeeIdsMap.clear();
        refresh();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the autocompleter's cursor when the fragment is destroyed.
        if(sendeeAutoCompleterAdapter != null) {
            if(sendeeAutoCompleterAdapter.getCursor() != null) {
                sendeeAutoCompleterAdapter.getCursor().close();
            }
        }
    }

    protected void setCanSendMessage(boolean canSend) {
        mCanSendMessage = canSend;
        invalidateOptionsMenu();
    }
    
    @Deprecated
    String getResString(@StringRes int resId) {
        return getString(resId);
    }
    
}
