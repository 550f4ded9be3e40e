/*
 * Robolectric tests that reach the document detail screen the way a user does, from a session's
 * document row, against a local conference server stub. setUp starts the stub, builds the session
 * screen, clicks the nearest clickable ancestor of the "Welcome Pack" text and builds the detail
 * activity from the intent that click recorded. DownloadGate, on the event bus after the screen,
 * blocks the download thread at its first progress event, so a test can check the in-progress
 * state and then release it. tearDown always opens the gate, so no download thread is left
 * waiting.
 */
package com.dralatix.conference.documents.view.details;

import static com.dralatix.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.dralatix.app3182.R;
import com.dralatix.application.QMApplication;
import com.dralatix.conference.attendees.QMAttendeesComponent;
import com.dralatix.conference.events.QMEventsComponent;
import com.dralatix.conference.events.view.details.EventDetailsFragmentActivity;
import com.dralatix.conference.logon.view.LogonFragmentActivity;
import com.dralatix.core.tools.bus.QMEventBus;
import com.dralatix.core.tools.download.event.QMOnFileDownloadProgressUpdateEvent;
import com.dralatix.qmactivity.QMAlertDialogFragment;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.stubs.ConferenceServerStub;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The document detail as the event detail's documents section opens it: download, open, cancel,
 * offline, my documents.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentDetailTest {

    private final QMApplication mApp = (QMApplication) RuntimeEnvironment.getApplication();
    /**
     * The components and DAOs used below are all looked up from this event.
     */
    private final QMQuickEvent mEvent = mApp.getMultiEventManager().getQuickEvent("3182");
    private final DownloadGate mGate = new DownloadGate();
    private ConferenceServerStub mServer;
    private Activity mScreen;

    /** Holds the download thread at its first progress report until released. */
    public static class DownloadGate {
        /**
         * Counted down when the download reaches its first progress report; startDownload waits on
         * it.
         */
        final CountDownLatch mReached = new CountDownLatch(1);
        /**
         * Counted down by a test or by tearDown; a held download resumes then, or after 10 s at
         * most.
         */
        final CountDownLatch mRelease = new CountDownLatch(1);

        @Subscribe
        public void onProgress(QMOnFileDownloadProgressUpdateEvent event) throws InterruptedException {
            // Once the release latch is open, later progress events pass straight through, since
            // counting down a latch at zero does nothing.
            mReached.countDown();
            mRelease.await(10, TimeUnit.SECONDS);
        }
    }

    @Before
    public void setUp() throws Exception {
        mServer = ConferenceServerStub.start(8089);
        // the session's document row opens the screen
        QMEventsComponent events = (QMEventsComponent) mEvent.getQMComponentsByName().get("Events");
        Activity keynote = Robolectric.buildActivity(EventDetailsFragmentActivity.class,
                events.getDetailIntent(mApp, events.getEventDAO().init("e1"))).setup().get();
        View row = find(keynote, "Welcome Pack");
        // The matched text view may not be clickable itself, so the walk climbs parents until one
        // has a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The detail screen is built from the intent that the click recorded, not started by the
        // system.
        mScreen = Robolectric.buildActivity(DocumentDetailsFragmentActivity.class,
                shadowOf(keynote).getNextStartedActivity()).setup().get();
        QMEventBus.getInstance().register(mGate); // after the screen, so the screen hears progress first
    }

    @After
    public void tearDown() {
        mServer.stop();
        // Released before unregistering, so a download thread still blocked in onProgress can
        // finish.
        mGate.mRelease.countDown();
        QMEventBus.getInstance().unregister(mGate);
    }

    private static View find(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Matches any view whose text contains the string, ignoring case, and returns the first in
        // tree order, or null.
        return views.isEmpty() ? null : views.get(0);
    }


    /** Taps "View document" and waits until the screen shows the download's progress (held there). */
    private void startDownload() throws Exception {
        find(mScreen, "View document").performClick();
        // Waits for the download thread to reach the gate, then idles the main looper so the
        // screen's progress handling runs before the checks.
        assertTrue(mGate.mReached.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, mScreen.findViewById(R.id.documentProgressBar).getVisibility());
        assertNull(find(mScreen, "View document"));
    }

    private MenuItem favourite() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) mScreen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.add_to_favourite);
    }

    @Test
    public void downloadShowsProgressThenOpensTheFileAndOfflineOpensItAgain() throws Exception {
        // Before any download the screen shows the description and the file type.
        assertNotNull(find(mScreen, "Everything you need for the summit."));
        assertNotNull(find(mScreen, "txt"));
        startDownload();
        // Opening the gate lets the download finish; the screen then starts the viewing activity,
        // which the wait polls for.
        mGate.mRelease.countDown();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(mScreen).peekNextStartedActivity() != null;
            }
        });
        Intent view = shadowOf(mScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The opened file must match the stub's served file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/welcome.txt")),
                Files.readAllBytes(Paths.get(view.getData().getPath())));

        // offline, the downloaded file opens at once
        shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the tap still opens the same file URI, since the file is already
        // stored.
        find(mScreen, "View document").performClick();
        assertEquals(view.getData(), shadowOf(mScreen).getNextStartedActivity().getData());

        // no app can view it: the message
        shadowOf(mApp).checkActivities(true);
        // checkActivities(true) makes starting an intent fail when no activity can handle it, so
        // this tap ends in the no-app toast.
        find(mScreen, "View document").performClick();
        assertEquals(mApp.getString(R.string.ALERT_NO_APP_AVAILABLE_FOR_DOCUMENT), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedScreenShowsTheDocumentOnce() {
        FragmentActivity recreated = Robolectric.buildActivity(DocumentDetailsFragmentActivity.class, mScreen.getIntent())
                .setup().recreate().get();
        // recreate() rebuilds the activity as on a configuration change; exactly one fragment
        // means the restored one was not added again.
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().size());
        assertNotNull(find(recreated, "Everything you need for the summit."));
    }

    @Test
    public void cancelStopsTheDownloadAndNothingOpens() throws Exception {
        startDownload();
        // Cancel is tapped while the download is held at the gate, and the gate opens afterwards.
        find(mScreen, "Cancel").performClick();
        mGate.mRelease.countDown();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The button coming back marks the end of the cancelled download.
                return find(mScreen, "View document") != null;
            }
        });
        assertNull(shadowOf(mScreen).getNextStartedActivity());
        // No file may remain in the download directory on external storage.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "DralaTix").list().length);
    }

    @Test
    public void addingAndRemovingFlipTheMenuItem() {
        // Logs in an attendee from the Attendees component's DAO, so the menu item toggles instead
        // of asking for login.
        mEvent.getQMUserManager().logInUser(((QMAttendeesComponent) mEvent.getQMComponentsByName().get("Attendees"))
                .getQPAttendeeDAO().init("a1"));
        mEvent.getQMUserManager().setUserLoggedIn(true);
        assertEquals("Add to My Documents", favourite().getTitle().toString());
        shadowOf(mScreen).clickMenuItem(R.id.add_to_favourite);
        assertEquals("Remove from My Documents", favourite().getTitle().toString());
        // The icon follows the title: the remove-bookmark drawable while added, the add one after
        // removing.
        assertEquals(R.drawable.button_remove_bookmark, shadowOf(favourite().getIcon()).getCreatedFromResId());
        shadowOf(mScreen).clickMenuItem(R.id.add_to_favourite);
        assertEquals("Add to My Documents", favourite().getTitle().toString());
        assertEquals(R.drawable.button_add_bookmark, shadowOf(favourite().getIcon()).getCreatedFromResId());
    }

    @Test
    public void addingAsksForLoginWhenNobodyIsLoggedIn() {
        String logOn = LogonFragmentActivity.class.getName();
        shadowOf(mScreen).clickMenuItem(R.id.add_to_favourite);
        // The tap starts the login screen and also shows a dialog under DIALOG_TAG, whose positive
        // button starts login again.
        assertEquals(logOn, shadowOf(mScreen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        QMAlertDialogFragment dialog = (QMAlertDialogFragment) ((FragmentActivity) mScreen).getSupportFragmentManager()
                .findFragmentByTag(DocumentDetailsFragment.DIALOG_TAG);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(logOn, shadowOf(mScreen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Add to My Documents", favourite().getTitle().toString());
    }
}
