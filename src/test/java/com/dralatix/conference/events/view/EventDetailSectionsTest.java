/*
 * Opens the event detail screen under Robolectric for quick event 3182 and checks which sections
 * it builds and what each one shows. Sections are the children of the detail's sections layout:
 * child 0 is the info block without a header, and every later child carries a section header.
 * texts flattens a section's visible text views, headers collects the header titles, and
 * SessionListTest reuses both helpers. Some tests rebuild the multi-event manager from an edited
 * copy of the shipped configuration asset, which changes the components that exist or require
 * login. The logon tests start a stub server on port 8089 and stop it in a finally block.
 */
package com.dralatix.conference.events.view;

import static com.dralatix.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.application.QMApplication;
import com.dralatix.conference.attendees.QMAttendeesComponent;
import com.dralatix.conference.events.QMEventsComponent;
import com.dralatix.conference.events.view.details.EventDetailsFragmentActivity;
import com.dralatix.conference.logon.LogonScreensTest;
import com.dralatix.conference.logon.view.LogonFragmentActivity;
import com.dralatix.conference.mynotes.view.details.MyNoteEditFragmentActivity;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.quickstart.configuration.QMMultiEventManager;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.stubs.ConferenceServerStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Which sections the event detail shows, for the configuration and the data.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailSectionsTest {

    private final QMApplication mApp = (QMApplication) RuntimeEnvironment.getApplication();

    /** The texts of the view's shown text views, each followed by "|". */
    static String texts(View view) {
        // A hidden view, whether invisible or gone, contributes nothing, and neither do its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView, including subclasses such as buttons and edit fields, gives its own text and
        // is not searched further.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        // Other views are searched depth first in child order, and a view that is neither a
        // ViewGroup nor a TextView gives an empty string. Two visible text views reading A and B
        // give A|B|.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The section headers of the detail screen (the info section has none). */
    static List<String> headers(View screen) {
        List<String> headers = new ArrayList<String>();
        // Child 0 is skipped. Every later child must contain a sectionHeader TextView, or this
        // throws.
        for (int i = 1; i < ((ViewGroup) screen).getChildCount(); i++) {
            headers.add(((TextView) ((ViewGroup) screen).getChildAt(i).findViewById(R.id.sectionHeader)).getText().toString());
        }
        return headers;
    }

    private ActivityController<EventDetailsFragmentActivity> controller(QMQuickEvent event, String eventId) {
        QMEventsComponent events = (QMEventsComponent) event.getQMComponentsByName().get("Events");
        // The events component builds the detail intent for the event that the DAO initialises
        // from eventId.
        Intent intent = events.getDetailIntent(mApp, events.getEventDAO().init(eventId));
        // setup() takes the activity through creation to resumed, so the sections exist when this
        // returns.
        return Robolectric.buildActivity(EventDetailsFragmentActivity.class, intent).setup();
    }

    private EventDetailsFragmentActivity open(QMQuickEvent event, String eventId) {
        return controller(event, eventId).get();
    }

    private static ViewGroup sections(EventDetailsFragmentActivity activity) {
        // For e1 with the shipped configuration, the children after the info block are
        // Description, Speakers, Questions, Surveys, Documents and My Notes, at indexes 1 to 6.
        return (ViewGroup) activity.findViewById(R.id.detailSectionsLayout);
    }

    @Test
    public void theSampleConfigurationShowsLoginFieldsAndOnlySectionsWithData() {
        QMQuickEvent event = mApp.getMultiEventManager().getQuickEvent("3182");
        EventDetailsFragmentActivity keynote = open(event, "e1");
        // lists of components open to all; prompts of those that require login (Q&A, notes)
        assertEquals("Dana Kim|Chief Technology Officer|", texts(sections(keynote).getChildAt(2).findViewById(R.id.genericListLayout)));
        assertEquals("Login required|", texts(sections(keynote).getChildAt(3).findViewById(R.id.genericListLayout)));
        assertEquals("Keynote feedback|", texts(sections(keynote).getChildAt(4).findViewById(R.id.genericListLayout)));
        assertEquals("Login required|", texts(sections(keynote).getChildAt(6).findViewById(R.id.genericListLayout)));
        // The keynote's description is not shown in a web view, unlike e5's HTML description
        // below.
        assertNull(keynote.findViewById(R.id.webView));

        // a document row opens the document detail
        ((ViewGroup) ((ViewGroup) sections(keynote).getChildAt(5).findViewById(R.id.genericListLayout)).getChildAt(0)).getChildAt(0).performClick();
        // Clicking the first child of the first document row starts the document detail with ID 1
        // and component id 7.
        Intent document = shadowOf(keynote).getNextStartedActivity();
        assertEquals("com.dralatix.conference.documents.view.details.DocumentDetailsFragmentActivity",
                document.getComponent().getClassName());
        assertEquals(1L, document.getLongExtra("ID", -1));
        assertEquals("7", document.getStringExtra("component_id"));

        // no speakers, surveys or documents, no Q&A allowed, no venue; an HTML description
        EventDetailsFragmentActivity testing = open(event, "e5");
        // Sections without data are left out entirely, so the header list shrinks to two.
        assertEquals("[Description, My Notes]", headers(sections(testing)).toString());
        // The info block has one text view each for the title, date, time range and location.
        assertEquals("Testing Android Apps|Wed, Dec 16, 2026|09:30 - 10:30|Room A|", texts(sections(testing).getChildAt(0)));
        assertNotNull(testing.findViewById(R.id.webView));
    }

    /** Logged on from the detail's login field, the user comes back to the question field and their notes. */
    @Test
    public void loggingOnFromTheDetailShowsTheQuestionFieldAndTheUsersNotes() throws Exception {
        QMQuickEvent event = mApp.getMultiEventManager().getQuickEvent("3182");
        // A note by a1 on e1 exists before the screen opens, and it must show only once a user
        // resolving to a1 has logged on.
        event.getDatabaseManager().getQPDatabaseWithAttachedDB(event.getQMContext(), QMDatabaseManager.CONFERENCE_DB).execSQL(
                "INSERT INTO MyNotes (myNoteId, attendeeId, objectId, objectType, text) VALUES ('n1', 'a1', 'e1', 'Events', 'Ask about roadmap')");
        // The logon below talks to this stub; stopping it in finally frees the port for later
        // tests.
        ConferenceServerStub server = ConferenceServerStub.start(8089);
        try {
            ActivityController<EventDetailsFragmentActivity> keynote = controller(event, "e1");
            // While logged out, clicking the My Notes login field starts the logon screen rather
            // than the note editor.
            sections(keynote.get()).getChildAt(6).findViewById(R.id.textView1).performClick();
            Intent logOnView = shadowOf(keynote.get()).getNextStartedActivity();
            // Pausing and stopping the detail mirrors it going to the background behind the logon
            // screen, so restart().resume() below refreshes it.
            keynote.pause().stop();
            // LogonScreensTest.logOn fills in and submits the logon screen built from this intent,
            // and waitFor then polls until that screen finishes.
            LogonFragmentActivity logon = LogonScreensTest.logOn(logOnView, "ann.lee@example.com", "Summit#2026");
            waitFor(logon::isFinishing);
            keynote.restart().resume();
            // After logon, Questions shows the question field and My Notes shows the add field
            // followed by the note inserted for a1.
            assertEquals("Type a question|", texts(sections(keynote.get()).getChildAt(3).findViewById(R.id.genericListLayout)));
            assertEquals("Add a note|Ask about roadmap|", texts(sections(keynote.get()).getChildAt(6).findViewById(R.id.genericListLayout)));

            // After logout, a newly opened detail shows the login prompt in My Notes again.
            event.getQMUserManager().getLogOnComponent().logout();
            assertEquals("Login required|", texts(sections(open(event, "e1")).getChildAt(6).findViewById(R.id.genericListLayout)));
        } finally {
            server.stop();
        }
    }

    /** Logged on, a note written from the detail shows in its notes when it shows again; saving it again changes that note. */
    @Test
    public void aNoteWrittenFromTheDetailShowsThereAndSavingAgainChangesIt() {
        QMQuickEvent event = mApp.getMultiEventManager().getQuickEvent("3182");
        // Logs the user in directly as attendee a1, skipping the logon screen, and marks the
        // session as logged in.
        event.getQMUserManager().logInUser(((QMAttendeesComponent) event.getQMComponentsByName().get("Attendees")).getQPAttendeeDAO().init("a1"));
        event.getQMUserManager().setUserLoggedIn(true);
        ActivityController<EventDetailsFragmentActivity> keynote = controller(event, "e1");
        // Each pair holds the text the editor should open with and the text to save. The first
        // pass writes a new note; the second opens that same note prefilled and replaces its text,
        // so only one note text shows afterwards.
        for (String[] edit : new String[][]{{"", "Ask about roadmap"}, {"Ask about roadmap", "Ask about pricing"}}) {
            // Clicking the notes field starts the note editor. Its intent is taken from the detail
            // and driven below as a separate activity.
            sections(keynote.get()).getChildAt(6).findViewById(R.id.textView1).performClick();
            keynote.pause().stop();
            MyNoteEditFragmentActivity editor = Robolectric.buildActivity(MyNoteEditFragmentActivity.class,
                    shadowOf(keynote.get()).getNextStartedActivity()).setup().get();
            EditText note = (EditText) editor.findViewById(R.id.editText);
            assertEquals(edit[0], note.getText().toString());
            note.setText(edit[1]);
            // Saving through the menu finishes the editor, and resuming the detail reloads its
            // notes.
            shadowOf(editor).clickMenuItem(R.id.save);
            assertTrue(editor.isFinishing());
            keynote.restart().resume();
            assertEquals("Add a note|" + edit[1] + "|", texts(sections(keynote.get()).getChildAt(6).findViewById(R.id.genericListLayout)));
        }
    }

    private JSONArray components(JSONObject configuration) throws Exception {
        // The components array of the first event in the configuration. Edits to it take effect
        // only once a new QMMultiEventManager is built from that configuration.
        return configuration.getJSONArray("events").getJSONObject(0).getJSONArray("components");
    }

    private JSONObject shippedConfiguration() throws Exception {
        InputStream asset = mApp.getAssets().open(QMMultiEventManager.CONFIGURATION_ASSET);
        // The delimiter \A matches only at the start of the input, so next() returns the whole
        // asset as one string.
        return new JSONObject(new Scanner(asset, "UTF-8").useDelimiter("\\A").next());
    }

    @Test
    public void withoutAVenuesComponentTheInfoSectionHasNoLocation() throws Exception {
        JSONObject configuration = shippedConfiguration();
        // Index 9 has to match the position of the Venues entry in the shipped configuration; a
        // reordered asset would remove a different component.
        components(configuration).remove(9); // Venues
        // The application's manager is replaced, so the event has to be fetched from it again
        // afterwards.
        mApp.setMultiEventManager(new QMMultiEventManager(mApp, configuration, mApp.getDatabaseManager()));
        EventDetailsFragmentActivity testing = open(mApp.getMultiEventManager().getQuickEvent("3182"), "e5");
        // Without Venues the info block ends at the time range and has no location line.
        assertEquals("Testing Android Apps|Wed, Dec 16, 2026|09:30 - 10:30|", texts(sections(testing).getChildAt(0)));
    }

    @Test
    public void listsReplaceLoginFieldsAndDiscussionsShowForLiveInsights() throws Exception {
        JSONObject configuration = shippedConfiguration();
        JSONArray components = components(configuration);
        for (int i = 0; i < components.length(); i++) {
            JSONObject component = components.getJSONObject(i);
            // matches tests the whole name, so loginRequired becomes true exactly for Speakers,
            // Surveys and Documents. It becomes false for every other component, including those
            // behind Questions and My Notes.
            component.put("loginRequired", component.getString("name").matches("Speakers|Surveys|Documents"));
        }
        // Appends a LiveInsights component, which adds a discussion section for events that have a
        // discussion board.
        components.put(new JSONObject("{\"id\": \"20\", \"name\": \"LiveInsights\", \"title\": \"Live\"}"));
        mApp.setMultiEventManager(new QMMultiEventManager(mApp, configuration, mApp.getDatabaseManager()));
        QMQuickEvent event = mApp.getMultiEventManager().getQuickEvent("3182");
        SQLiteDatabase db = event.getDatabaseManager().getQPDatabaseWithAttachedDB(event.getQMContext(), QMDatabaseManager.CONFERENCE_DB);
        // li1 gives e1 a discussion whose board address is on the stub port; li2 gives e5 only a
        // poll, with no discussion and no address.
        db.execSQL("INSERT INTO LiveInsights (liveInsightId, eventId, isDiscussion, isPoll, discussionUrl) VALUES"
                        + " ('li1', 'e1', 1, 1, 'http://127.0.0.1:8089/boards/e1'), ('li2', 'e5', 0, 1, NULL)");

        // nobody logged on: prompts of the components that now require login, lists of the others
        EventDetailsFragmentActivity keynote = open(event, "e1");
        // Discussions and polls becomes child 7, after My Notes.
        assertEquals("[Description, Speakers, Questions, Surveys, Documents, My Notes, Discussions and polls]",
                headers(sections(keynote)).toString());
        // Speakers, Surveys and Documents at indexes 2, 4 and 5 now show the login prompt, while
        // Questions and My Notes at 3 and 6 show their input fields.
        assertEquals("Login required|", texts(sections(keynote).getChildAt(2).findViewById(R.id.genericListLayout)));
        assertEquals("Type a question|", texts(sections(keynote).getChildAt(3).findViewById(R.id.genericListLayout)));
        assertEquals("Login required|", texts(sections(keynote).getChildAt(4).findViewById(R.id.genericListLayout)));
        assertEquals("Login required|", texts(sections(keynote).getChildAt(5).findViewById(R.id.genericListLayout)));
        assertEquals("Add a note|", texts(sections(keynote).getChildAt(6).findViewById(R.id.genericListLayout)));

        // the discussion field joins the session's board
        sections(keynote).getChildAt(7).findViewById(R.id.textView1).performClick();
        // The click starts the web activity with li1's board address as its url extra; only the
        // intent is checked, so no server needs to answer.
        Intent board = shadowOf(keynote).getNextStartedActivity();
        assertEquals(QMWebActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/boards/e1", board.getStringExtra("url"));

        // live insights without a discussion board give no section
        assertEquals("[Description, My Notes]", headers(sections(open(event, "e5"))).toString());
    }
}
