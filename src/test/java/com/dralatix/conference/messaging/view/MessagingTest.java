/*
 * Exercises messaging end to end on screens: one attendee logs in, opens the message box and sends
 * a message to another, who then logs in, finds it in the inbox and opens it. Logging in skips the
 * logon screens: the test calls the login RPC and copies the token and attendee into the user
 * manager. The box's lists fill from a background load, so every read first waits for the wanted
 * tab to reach an exact row count. Rows and tab titles are compared as the visible texts of their
 * views, joined with bars.
 */
package com.dralatix.conference.messaging.view;

import static com.dralatix.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.application.QMApplication;
import com.dralatix.conference.attendees.QMAttendeesComponent;
import com.dralatix.conference.core.user.QMUserManager;
import com.dralatix.conference.messaging.view.details.MessageComposeFragmentActivity;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.QMNetworkManager;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.stubs.ConferenceServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private final QMQuickEvent mEvent = ((QMApplication) RuntimeEnvironment.getApplication()).getMultiEventManager().getQuickEvent("3182");
    /**
     * Started in a field initializer, hence the constructor that declares Exception; stopServer
     * stops it after each test.
     */
    private final ConferenceServerStub mServer = ConferenceServerStub.start(8089);

    public MessagingTest() throws Exception {
    }

    @After
    public void stopServer() {
        mServer.stop();
    }


    /** Logs in by the stand-in, leaving the user as the logon screens do. */
    private void logIn(String email, String password) throws Exception {
        QPJsonRequestBody body = new QPJsonRequestBody();
        body.method = "login";
        // Positional parameters, in the order the login method takes them.
        body.params = Arrays.<Object>asList(email, password, false, "session", "udid");
        String[] reply = new String[1];
        // The completion runs on another thread; the one-element array carries the reply text out
        // of the lambda.
        new QMNetworkManager().callRPCMethodName(mEvent.getRPCUrl("login"), new NetworkContext(), body, null, (r, e) -> reply[0] = r);
        waitFor(() -> reply[0] != null);
        JSONObject login = new JSONObject(reply[0]);
        QMUserManager user = mEvent.getQMUserManager();
        user.setUserAuthenticationToken(login.getString("token"));
        // The attendee is loaded from the local database by the id in the reply, so that row must
        // already exist there.
        user.logInUser(((QMAttendeesComponent) mEvent.getQMComponentsByName().get("Attendees")).getQPAttendeeDAO()
                .init(login.getJSONObject("attendee").getString("attendeeId")));
        // Set last, after the token and attendee are in place, as the logon screens leave it.
        user.setUserLoggedIn(true);
    }

    private static String texts(View view) {
        // Depth-first: a text view's own text, then the texts of each visible child; invisible and
        // gone children are skipped with their subtrees.
        String texts = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            texts += child.getVisibility() == View.VISIBLE ? texts(child) : "";
        }
        return texts;
    }

    /** Waits for the rows of the tab (0 inbox, 1 sent); gives the tab titles (on resume) and first row. */
    private static String box(ActivityController<MessageBoxActivity> box, int tab, int rows) throws Exception {
        ViewPager pager = (ViewPager) box.get().findViewById(R.id.pager);
        // The pager's adapter gives the tab's fragment, whose view holds the list.
        StickyListHeadersListView list = (StickyListHeadersListView) ((FragmentPagerAdapter) pager.getAdapter())
                .getItem(tab).getView().findViewById(R.id.listView);
        // Waiting for the exact count also waits past any earlier count from a load still running.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        // The tab titles with their counts are read only after this pause and resume.
        box.pause().resume();
        // First the titles of both tabs, then the first row, e.g. "Inbox (2)|Sent|" followed by
        // that row's texts.
        return texts(((ViewGroup) box.get().findViewById(R.id.strip_tabs)).getChildAt(0)) + texts(list.getAdapter().getView(0, null, list));
    }

    private ActivityController<MessageBoxActivity> openBox() {
        return Robolectric.buildActivity(MessageBoxActivity.class,
                mEvent.getQMComponentsByName().get("Messaging").getMainViewIntent(RuntimeEnvironment.getApplication())).setup();
    }

    @Test
    public void aMessageSentByOneAttendeeIsInTheOthersInboxAfterRefreshAndOpens() throws Exception {
        logIn("ann.lee@example.com", "Summit#2026");
        // a search typed before the first load (held back by a transaction): the load applies it
        SQLiteDatabase db = mEvent.getDatabaseManager().getQPDatabaseWithAttachedDB(mEvent.getQMContext(), QMDatabaseManager.CONFERENCE_DB);
        db.beginTransaction();
        ActivityController<MessageBoxActivity> annBox = openBox();
        ((MessageBoxFragment) ((FragmentPagerAdapter) ((ViewPager) annBox.get().findViewById(R.id.pager)).getAdapter())
                .getItem(0)).getSearchListTextWatcher().onQueryTextChange("");
        // Ending the transaction lets the held-back first load run.
        db.endTransaction();
        // Carla's message and the mass message
        assertTrue(box(annBox, 0, 2).startsWith("Inbox (2)|Sent|Carla Diaz|Lunch on day one?"));

        // The new-message item starts the compose screen; its intent is taken from the shadow and
        // built below.
        shadowOf(annBox.get()).clickMenuItem(R.id.new_message);
        MessageComposeFragmentActivity compose = Robolectric.buildActivity(MessageComposeFragmentActivity.class,
                shadowOf(annBox.get()).getNextStartedActivity()).setup().get();
        AutoCompleteTextView to = (AutoCompleteTextView) compose.findViewById(R.id.editText);
        to.setText("Bo");
        // The suggestions come from a filter that runs on another thread; wait until exactly one
        // attendee matches.
        waitFor(() -> to.getAdapter().getCount() == 1);
        to.showDropDown(); // a test screen's window has no focus to show it
        // Runs the posted work that shows the drop-down before an entry is selected from it.
        shadowOf(Looper.getMainLooper()).idle();
        to.setListSelection(0);
        to.performCompletion();
        ((EditText) ((ViewGroup) to.getParent()).getChildAt(1)).setText("Slides");
        ((EditText) ((ViewGroup) to.getParent()).getChildAt(2)).setText("Here they are.");
        // Sending goes to the server; the compose screen finishes once the reply comes back.
        shadowOf(compose).clickMenuItem(R.id.send);
        waitFor(compose::isFinishing);
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
        // The sent tab now holds exactly one row, the new message.
        assertTrue(box(annBox, 1, 1).startsWith("Inbox (2)|Sent|Bo Wu|Slides"));

        // The recipient logs in on the same user manager and gets a box of their own.
        logIn("bo.wu@example.com", "Welcome1!");
        ActivityController<MessageBoxActivity> boBox = openBox();
        // The recipient's inbox has two rows, the new message first.
        assertTrue(box(boBox, 0, 2).startsWith("Inbox (2)|Sent|Ann Lee|Slides"));
        ListView rows = ((StickyListHeadersListView) boBox.get().findViewById(R.id.listView)).getWrappedList();
        // Clicking the first row starts the compose activity showing that message.
        rows.performItemClick(null, 0, rows.getItemIdAtPosition(0));
        View message = Robolectric.buildActivity(MessageComposeFragmentActivity.class,
                shadowOf(boBox.get()).getNextStartedActivity()).setup().get().findViewById(R.id.detailSectionsLayout);
        // The first section shows sender, subject and body.
        assertEquals("Ann Lee|Slides|Here they are.|", texts(((ViewGroup) message).getChildAt(0)));
        // Opening marked the message read, so the inbox title count drops from 2 to 1.
        assertTrue(box(boBox, 0, 2).startsWith("Inbox (1)|"));
    }
}
