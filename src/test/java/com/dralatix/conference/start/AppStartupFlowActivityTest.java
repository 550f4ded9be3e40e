/*
 * Robolectric tests of the launcher screen and of the screen base it shares with the logon screen.
 * Each test builds AppStartupFlowActivity or LogonFragmentActivity through Robolectric, then
 * drives it with clicks, bus posts and lifecycle calls. It then reads what the screen started,
 * what it shows and what it reported. install swaps the application's multi-event manager for a
 * one-event configuration, so a test that calls it must do so before building a screen; the other
 * tests use whatever configuration the application already holds. The main looper is idled after
 * clicks and bus posts so that queued main-thread work has run before anything is asserted.
 */
package com.dralatix.conference.start;

import static com.dralatix.Waits.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.application.QMApplication;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.analytics.eventReceiver.QMAnalyticsReportEvent;
import com.dralatix.conference.events.view.SessionListFragmentActivity;
import com.dralatix.conference.logon.view.LoginForComponentWarningFragment;
import com.dralatix.conference.logon.LogonScreensTest;
import com.dralatix.conference.logon.view.LogonFragmentActivity;
import com.dralatix.conference.messaging.view.MessageBoxActivity;
import com.dralatix.core.conference.update.event.QMDataUpdateEvent;
import com.dralatix.core.database.events.OnDatabaseParseFailedEvent;
import com.dralatix.core.tools.bus.QMEventBus;
import com.dralatix.quickstart.configuration.QMMultiEventManager;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.stubs.ConferenceServerStub;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The start, the login prompt, and the screen base's title and analytics-name rules. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupFlowActivityTest {

    /**
     * The running application under test. install writes a new configuration into it, and the
     * tests read the user manager back from it. Robolectric builds a new application for each
     * test, so a configuration installed in one test is not seen by the next.
     */
    private final QMApplication mApp = (QMApplication) RuntimeEnvironment.getApplication();

    /** A configuration of one event with a Logon component "Sign in" (id 1) and the attendees. */
    private void install(boolean eventLoginRequired, boolean logonLoginRequired) throws Exception {
        // The JSON has unquoted keys and single-quoted strings, which org.json's lenient parser
        // accepts. Each boolean is concatenated in as a bare literal, so install(true, false)
        // yields loginRequired: true for the event and loginRequired: false for the Logon
        // component. The appId is the one the tests later pass to getQuickEvent.
        JSONObject configuration = new JSONObject("{events: [{appId: '3182', loginRequired: " + eventLoginRequired
                + ", components: [{id: '1', name: 'Logon', title: 'Sign in', loginRequired: " + logonLoginRequired
                + "}, {id: '2', name: 'Attendees'}]}]}");
        // Screens built after this call read the new configuration.
        mApp.setMultiEventManager(new QMMultiEventManager(mApp, configuration, mApp.getDatabaseManager()));
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the screen is fully resumed
     * and laid out when it is returned.
     */
    private static AppStartupFlowActivity start() {
        return Robolectric.buildActivity(AppStartupFlowActivity.class).setup().get();
    }

    private static ListView list(Activity activity) {
        // The list is taken to be the first child of the content container. The cast throws if
        // anything else is there, so the prompt assertions depend on the list being hidden rather
        // than removed.
        return (ListView) ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
    }

    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the next start, not the same one. A NullPointerException here means nothing was
        // started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensTheLogonWhenTheEventRequiresLoginElseListsTheComponents() throws Exception {
        // With the configuration already present, the launcher starts nothing on its own and its
        // first row reads "Log in".
        AppStartupFlowActivity shipped = start();
        assertNull(shadowOf(shipped).getNextStartedActivity());
        assertEquals("Log in", list(shipped).getAdapter().getItem(0));

        // The event requires login while its Logon component does not, and the launcher still
        // opens the logon screen at once. This shows that the event-level flag alone forces it.
        install(true, false);
        AppStartupFlowActivity required = start();
        assertEquals(LogonFragmentActivity.class.getName(), started(required));
    }

    private static MenuItem logOut(Activity activity) {
        // Queued main-looper work is run before the menu is read, so the item's visibility
        // reflects the current logged-on state.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.logout);
    }

    /** Taps Messages (the third row of the shipped configuration) and returns the prompt's text. */
    private static String promptForMessages(AppStartupFlowActivity activity) {
        // Clicks row index 2, passing no view and id 0. The prompt fragment then takes
        // R.id.content, and the list stays as child 0 with visibility GONE.
        list(activity).performItemClick(null, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoginForComponentWarningFragment);
        assertEquals(View.GONE, list(activity).getVisibility());
        return ((TextView) activity.findViewById(R.id.loginPromptInstructionTV)).getText().toString();
    }

    @Test
    public void promptNamesTheTappedComponentWhichOpensAfterLogOnAndLogOutIsOfferedWhileLoggedOn() throws Exception {
        // The logon request in this test needs the server on port 8089. The finally block stops it
        // even when an assertion fails, so the port is free for later tests.
        ConferenceServerStub server = ConferenceServerStub.start(8089);
        try {
            // The controller is kept so the launcher's lifecycle can be stepped by hand around the
            // logon screen.
            ActivityController<AppStartupFlowActivity> controller = Robolectric.buildActivity(AppStartupFlowActivity.class).setup();
            AppStartupFlowActivity activity = controller.get();
            // No user is logged on yet, so Log out starts out hidden.
            assertFalse(logOut(activity).isVisible());
            assertEquals("You need to log in to use Messages?", promptForMessages(activity));
            activity.findViewById(R.id.loginPromptButton).performClick();
            // The prompt's button starts the logon screen. That intent is kept because the result
            // is later delivered against it.
            Intent logOnView = shadowOf(activity).getNextStartedActivity();
            // The launcher is paused and stopped while the logon screen is in front, as it would
            // be on a device.
            controller.pause().stop();
            LogonFragmentActivity logon = LogonScreensTest.logOn(logOnView, "ann.lee@example.com", "Summit#2026");
            // Logging on waits on the server's answer, so the test polls until the logon screen
            // finishes instead of asserting at once.
            waitFor(logon::isFinishing);
            // RESULT_OK is delivered for the logon intent. After restart and resume, the launcher
            // opens the component that prompted, MessageBoxActivity, with no second tap.
            shadowOf(activity).receiveResult(logOnView, Activity.RESULT_OK, null);
            controller.restart().resume();
            assertEquals(MessageBoxActivity.class.getName(), started(activity));

            assertTrue(logOut(activity).isVisible());
            // Logging out starts a new intent whose startup step extra is "showQuickEventLogin".
            // It also clears the logged-in flag of the event's user manager.
            shadowOf(activity).clickMenuItem(R.id.logout);
            Intent afterLogout = shadowOf(activity).getNextStartedActivity();
            assertEquals("showQuickEventLogin", afterLogout.getStringExtra(QMBundleKeys.STARTUP_SEQUENCE_STEP_NAME));
            assertFalse(mApp.getMultiEventManager().getQuickEvent("3182").getQMUserManager().getUserLoggedIn());
            // A launcher built from that intent goes straight to the logon screen again. It hides
            // Log out and still prompts for Messages, so the component needs login again after
            // logout.
            AppStartupFlowActivity restarted = Robolectric.buildActivity(AppStartupFlowActivity.class, afterLogout).setup().get();
            assertEquals(LogonFragmentActivity.class.getName(), started(restarted));
            assertFalse(logOut(restarted).isVisible());
            assertEquals("You need to log in to use Messages?", promptForMessages(restarted));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPromptWithoutArgumentsNamesNoComponent() {
        AppStartupFlowActivity activity = start();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, LoginForComponentWarningFragment.newInstance((Bundle) null)).commitNow();
        assertEquals("", ((TextView) activity.findViewById(R.id.loginPromptInstructionTV)).getText().toString());
    }

    @Test
    public void extrasWinOverTheComponentForTitleAndAnalyticsName() throws Exception {
        install(false, false);
        // Each analytics report seen while the listener is registered is recorded as
        // "componentName key". Each screen's toolbar title is appended after its build, so the
        // list interleaves report and title in build order.
        final List<String> seen = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void on(QMAnalyticsReportEvent report) {
                seen.add(report.componentName + " " + report.key);
            }
        };
        // The logon intent of the configured Logon component, titled "Sign in".
        Intent intent = mApp.getMultiEventManager().getQuickEvent("3182").getQMUserManager().getLogOnView();
        QMEventBus.getInstance().register(listener);
        // Two builds: the plain intent, then a copy carrying a title and an analytics-name
        // override. Expected trace: the plain one reports "Logon details:primary" and shows "Sign
        // in"; the copy reports "LogonOverride details:primary" and shows "Welcome".
        for (Intent screen : new Intent[]{intent, new Intent(intent).putExtra("activity_title", "Welcome")
                .putExtra("component_name_analytics_override", "LogonOverride")}) {
            seen.add(Robolectric.buildActivity(LogonFragmentActivity.class, screen).setup().get()
                    .getSupportActionBar().getTitle().toString());
        }
        // The listener is unregistered before the assertion, so only reports from the two builds
        // are in seen.
        QMEventBus.getInstance().unregister(listener);
        assertEquals("[Logon details:primary, Sign in, LogonOverride details:primary, Welcome]", seen.toString());
    }

    @Test
    public void aDatabaseSwapShowsTheStartScreenAndTheSessionListAgainOnce() throws Exception {
        QMQuickEvent event = mApp.getMultiEventManager().getQuickEvent("3182");
        AppStartupFlowActivity start = start();
        // The current adapter is kept so the test can show it was replaced, not just refreshed in
        // place.
        Object rows = list(start).getAdapter();
        Intent sessions = event.getQMComponentsByName().get("Events").getMainViewIntent(mApp);
        SessionListFragmentActivity sessionList = Robolectric.buildActivity(SessionListFragmentActivity.class, sessions).setup().get();
        Fragment fragment = sessionList.getSupportFragmentManager().findFragmentById(R.id.content);
        // A data update is posted while both the launcher and a session list are alive. After
        // idling, each screen should have rebuilt its content exactly once.
        QMEventBus.getInstance().post(new QMDataUpdateEvent(event.getQMContext(), "New data", true));
        shadowOf(Looper.getMainLooper()).idle();

        // One child means the launcher replaced its list instead of adding a second one. The new
        // adapter holds 4 rows.
        assertEquals(1, ((ViewGroup) start.findViewById(R.id.content)).getChildCount());
        assertNotSame(rows, list(start).getAdapter());
        assertEquals(4, list(start).getAdapter().getCount());
        // The session list holds exactly one fragment, and it is a different instance from the one
        // before the update. Its rows load asynchronously, so the count of 5 is polled for.
        assertEquals(1, sessionList.getSupportFragmentManager().getFragments().size());
        assertNotSame(fragment, sessionList.getSupportFragmentManager().findFragmentById(R.id.content));
        final StickyListHeadersListView rowsShown = (StickyListHeadersListView) sessionList.findViewById(R.id.listView);
        waitFor(() -> rowsShown.getAdapter() != null && rowsShown.getAdapter().getCount() == 5);
    }

    @Test
    public void parseFailureOpensTheErrorDialogOnlyWhileTheScreenIsStarted() {
        // The screen is resumed, so the first parse failure should add the dialog tagged
        // "InvalidState", carrying the event's text as its "message" argument.
        ActivityController<AppStartupFlowActivity> controller = Robolectric.buildActivity(AppStartupFlowActivity.class).setup();
        QMEventBus.getInstance().post(new OnDatabaseParseFailedEvent("Bad data"));
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                controller.get().getSupportFragmentManager().findFragmentByTag("InvalidState");
        assertEquals("Bad data", dialog.getArguments().getString("message"));
        // The first dialog is dismissed before the screen is stopped. The lookup after the second
        // post can then only find a dialog added while stopped, and none is expected.
        dialog.dismiss();
        controller.pause().stop();
        QMEventBus.getInstance().post(new OnDatabaseParseFailedEvent("Later"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("InvalidState"));
    }
}
