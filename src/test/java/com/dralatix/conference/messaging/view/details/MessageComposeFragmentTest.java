/*
 * Checks the compose screen's rules: sending needs a recipient chosen from the attendees and a
 * subject, a failed send reports a dialog and stays, and a cached send or a confirmed discard
 * closes the screen. The screen opens from the messaging component's intent, with or without a
 * preset recipient, and its three fields are reached as siblings of the recipient field. Tests
 * call the fragment's send callback directly to feed it outcomes without a server.
 */
package com.dralatix.conference.messaging.view.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dralatix.app3182.R;
import com.dralatix.application.QMApplication;
import com.dralatix.conference.attendees.QMAttendeesComponent;
import com.dralatix.conference.attendees.model.QMAttendee;
import com.dralatix.conference.messaging.QMMessagingComponent;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessageComposeFragmentTest {

    private final QMApplication mApp = (QMApplication) RuntimeEnvironment.getApplication();
    private final QMQuickEvent mEvent = mApp.getMultiEventManager().getQuickEvent("3182");

    private MessageComposeFragmentActivity open(QMAttendee recipient) {
        return Robolectric.buildActivity(MessageComposeFragmentActivity.class, ((QMMessagingComponent) mEvent
                .getQMComponentsByName().get("Messaging")).getMessageComposeIntentForRecipient(mApp, recipient)).setup().get();
    }

    /** 0 recipient, 1 subject, 2 body */
    private static EditText field(MessageComposeFragmentActivity compose, int index) {
        // The fields are the first three children of the recipient field's parent, so this depends
        // on that layout order.
        return (EditText) ((ViewGroup) compose.findViewById(R.id.editText).getParent()).getChildAt(index);
    }

    private static boolean canSend(MessageComposeFragmentActivity compose) {
        // The menu's enabled state is updated by posted work; idling the main looper applies it
        // before reading.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) compose.findViewById(R.id.toolbar)).getMenu().findItem(R.id.send).isEnabled();
    }

    private static String clickOk() {
        // Runs pending work so the dialog exists, presses its positive button, then runs the work
        // that press posts.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void sendsOnlyToAKnownRecipientWithASubject() {
        MessageComposeFragmentActivity compose = open(((QMAttendeesComponent) mEvent.getQMComponentsByName()
                .get("Attendees")).getQPAttendeeDAO().init("a2"));
        // A preset recipient fills the recipient field with the attendee's name.
        assertEquals("Bo Wu", field(compose, 0).getText().toString());
        // A recipient alone is not enough; typing a subject enables send.
        assertFalse(canSend(compose));
        field(compose, 1).setText("Hi");
        assertTrue(canSend(compose));
        // The preset recipient goes to the send as a single attendee id.
        assertEquals(Collections.singletonList("a2"), compose.mMessageComposeFragment.prepareAttendeeIdsForSend());

        compose = open(null);
        // Typed text that no chosen attendee matches: send is refused with a toast.
        field(compose, 0).setText("Nobody");
        field(compose, 1).setText("Hi");
        shadowOf(compose).clickMenuItem(R.id.send);
        assertEquals("Please choose a recipient from the list of attendees.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSendIsReportedAndACachedOneOrADiscardLeavesTheScreen() {
        MessageComposeFragmentActivity compose = open(null);
        field(compose, 2).setText("Draft");
        // A failure with a reason and one without both show the same generic message.
        compose.mMessageComposeFragment.getSendMessageCallback().done(false, new Exception("Unknown attendee"));
        assertEquals("Something went wrong. Please try again.", clickOk());
        compose.mMessageComposeFragment.getSendMessageCallback().done(false, new Exception());
        assertEquals("Something went wrong. Please try again.", clickOk());
        assertFalse(compose.isFinishing());
        // After a failed send the screen stays open and the body field is cleared.
        assertEquals("", field(compose, 2).getText().toString());
        // An exception carrying this message marks the message as queued, so the user is told and
        // the screen closes.
        compose.mMessageComposeFragment.getSendMessageCallback().done(false, new Exception("ALERT_MESSAGE_CACHED"));
        assertEquals("The message will be sent when you are back online.", clickOk());
        assertTrue(compose.isFinishing());

        // recreated, the screen holds one compose fragment, the one that Back asks
        compose = Robolectric.buildActivity(MessageComposeFragmentActivity.class, compose.getIntent()).setup().recreate().get();
        assertEquals(1, compose.getSupportFragmentManager().getFragments().size());
        // With a body typed, Back asks before discarding, and confirming closes the screen.
        field(compose, 2).setText("Draft");
        compose.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Your message will be lost. Discard it?", clickOk());
        assertTrue(compose.isFinishing());
    }
}
