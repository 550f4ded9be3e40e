/*
 * Drives the logon, password change, password request and startup screens through Robolectric
 * against a local conference server on port 8089, started before and stopped after every test.
 * Each test builds a screen from the intent that the user manager or the previous screen hands
 * out. It fills the fields found by content description, taps a button, then waits until the reply
 * thread finishes the activity or raises a dialog. A listener on the event bus records every logon
 * event so tests can check the reported success; setUp registers it and tearDown must unregister
 * it, because the bus instance outlives each test.
 */
package com.dralatix.conference.logon;

import static com.dralatix.Waits.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.application.QMApplication;
import com.dralatix.conference.attendees.model.QMAttendee;
import com.dralatix.conference.core.user.QMUserManager;
import com.dralatix.conference.logon.event.QMLogOnEvent;
import com.dralatix.conference.logon.view.LogonFragmentActivity;
import com.dralatix.conference.logon.view.PasswordChangeFragmentActivity;
import com.dralatix.conference.logon.view.PasswordRequestFragmentActivity;
import com.dralatix.conference.start.AppStartupFlowActivity;
import com.dralatix.core.tools.bus.QMEventBus;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Log on, log out and the password screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LogonScreensTest {

    /**
     * Every test uses event 3182; the logon state the tests assert on lives in its user manager.
     */
    private final QMApplication mApp = (QMApplication) RuntimeEnvironment.getApplication();
    private final QMQuickEvent mEvent = mApp.getMultiEventManager().getQuickEvent("3182");
    private final QMUserManager mUser = mEvent.getQMUserManager();
    /**
     * mListener fills this in bus delivery order; tests read element 0, the first logon event
     * after setUp.
     */
    private final List<QMLogOnEvent> mLogOns = new ArrayList<>();
    private final Object mListener = new Object() {
        @Subscribe
        public void on(QMLogOnEvent logOn) {
            mLogOns.add(logOn);
        }
    };
    private ConferenceServerStub mServer;

    @Before
    public void setUp() throws Exception {
        // A new server for every test; tearDown stops it so the port is free for the next test.
        mServer = ConferenceServerStub.start(8089);
        QMEventBus.getInstance().register(mListener);
    }

    @After
    public void tearDown() {
        // Without this the singleton bus keeps this test instance's listener and delivers later
        // tests' events to it.
        QMEventBus.getInstance().unregister(mListener);
        mServer.stop();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the views exist when
        // this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity activity, String description) {
        ArrayList<View> views = new ArrayList<>();
        // Views are found by content description, not by id, so the descriptions passed in must
        // match the layouts'.
        activity.getWindow().getDecorView().findViewsWithText(views, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // get(0) throws when no view carries the description; the cast is unchecked, so a wrong
        // type fails at the caller's assignment.
        return (T) views.get(0);
    }

    /** Drains the UI thread until the condition holds (replies come from another thread). */

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null until any alert dialog has been shown, which lets the waits detect that an error
        // reply arrived.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Types both fields of the logon screen (the button waits for both) and taps the button. */
    public static LogonFragmentActivity logOn(Intent logOnView, String username, String password) {
        LogonFragmentActivity activity = start(LogonFragmentActivity.class, logOnView);
        View button = view(activity, "Login submit button");
        ((EditText) view(activity, "Login username text box")).setText(username);
        // With only the username typed the button must still be disabled; the password then
        // enables it.
        assertFalse(button.isEnabled());
        ((EditText) view(activity, "Login password text box")).setText(password);
        assertTrue(button.isEnabled());
        // The click sends the login request; the reply arrives on another thread, so callers must
        // wait before asserting.
        button.performClick();
        return activity;
    }

    @Test
    public void rightPasswordLogsTheUserOn() throws Exception {
        // The username is mixed-case here and lower-case in the logout test, and both log on with
        // the same password.
        LogonFragmentActivity activity = logOn(mUser.getLogOnView(), "Ann.Lee@example.com", "Summit#2026");
        // Finishing, not a dialog, signals success; result code and user state are read only after
        // it.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(mUser.getUserLoggedIn() && mLogOns.get(0).logInSuccess);
        // The attendee id from the reply is stored, and the attendee's row, with its company
        // column, can be read back from the local database.
        assertEquals("a1", mUser.getUserAttendeeId());
        assertEquals("Northwind Labs", new QMAttendee(mEvent.getQMContext(), mEvent.getDatabaseManager(), "a1").getString("company"));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndClearsThePassword() throws Exception {
        LogonFragmentActivity activity = logOn(mUser.getLogOnView(), "ann.lee@example.com", "wrong");
        // The dialog appears only after the server replies, so poll for it instead of asserting
        // right after the click.
        waitFor(() -> dialogMessage() != null);
        assertEquals("Invalid username or password", dialogMessage());
        assertEquals("", ((EditText) view(activity, "Login password text box")).getText().toString());
        // One expression covers three conditions: the screen stays open, no user is logged on, and
        // the logon event reports failure.
        assertFalse(activity.isFinishing() || mUser.getUserLoggedIn() || mLogOns.get(0).logInSuccess);
    }

    /** Bo Wu must change his password: the logon goes on to the change screen, which takes it. */
    @Test
    public void logOnNeedingAChangeLeadsToThePasswordChange() throws Exception {
        LogonFragmentActivity logon = logOn(mUser.getLogOnView(), "bo.wu@example.com", "Welcome1!");
        waitFor(logon::isFinishing);
        // On a pending change the logon screen starts the change screen, passing the username as
        // an extra, and finishes without logging the user on.
        Intent next = shadowOf(logon).getNextStartedActivity();
        assertEquals(PasswordChangeFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bo.wu@example.com", next.getStringExtra("loginUsername"));
        assertFalse(mUser.getUserLoggedIn());
        // Kept so the test can show below that saving the new password replaces the login token.
        String loginToken = mUser.getUserAuthenticationToken();

        PasswordChangeFragmentActivity change = start(PasswordChangeFragmentActivity.class, next);
        EditText password = view(change, "New password text box");
        EditText repeat = view(change, "Password confirmation text box");
        // A weak pair that also differs: the save is refused on the screen itself, so the dialog
        // is checked without waiting.
        password.setText("welcome");
        repeat.setText("welcomeX");
        view(change, "Password save button").performClick();
        assertEquals(change.getString(R.string.ALERT_PASSWORD_RULE_FAILURE_MESSAGE), dialogMessage());
        // Concatenating the two fields checks in one assertion that both were cleared.
        assertEquals("", password.getText().toString() + repeat.getText());
        // Seven rule rows in display order; for the weak pair only the fourth and sixth count as
        // met.
        String[] rules = {"one", "two", "three", "four", "five", "six", "seven"};
        boolean[] met = {false, false, false, true, false, true, false};
        for (int i = 0; i < rules.length; i++) {
            TextView row = view(change, "Password rule " + rules[i]);
            // The left compound drawable carries the rule icon; the resource it was created from
            // tells met from unmet.
            assertEquals(rules[i], met[i] ? R.drawable.icon_password_criterion_met : R.drawable.icon_password_criterion_unmet,
                    shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId());
        }

        // A valid, matching pair, which this time goes to the server.
        password.setText("Summit#2027");
        repeat.setText("Summit#2027");
        view(change, "Password save button").performClick();
        // Success shows as the updated-password dialog, so the wait keys on its exact text.
        waitFor(() -> change.getString(R.string.ALERT_PASSWORD_UPDATED_MESSAGE).equals(dialogMessage()));
        assertNotEquals(loginToken, mUser.getUserAuthenticationToken());
        assertTrue(mUser.getUserLoggedIn() && mUser.getLogOnComponent().getHasLoggedInOnce());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // After recreation the screen must still hold a single fragment, so the restored fragment
        // is not added a second time.
        assertEquals(1, Robolectric.buildActivity(PasswordChangeFragmentActivity.class, next).setup().recreate().get()
                .getSupportFragmentManager().getFragments().size());
    }

    /** The logon screen's links: reset for a known address, create for an unknown one. */
    @Test
    public void passwordRequestForAValidAndAnInvalidEmail() throws Exception {
        LogonFragmentActivity logon = start(LogonFragmentActivity.class, mUser.getLogOnView());
        String[] links = {"Login forgot password button", "Login create password button"};
        String[] emails = {"carla.diaz@example.com", "nobody@example.com"};
        // The two links differ only in the request type they put into the intent they start.
        int[] types = {QMLogonComponent.RESET_PASSWORD, QMLogonComponent.CREATE_PASSWORD};
        PasswordRequestFragmentActivity[] requests = new PasswordRequestFragmentActivity[2];
        // Both requests go out before any waiting, so their replies may arrive in either order;
        // the assertions below do not depend on it.
        for (int i = 0; i < 2; i++) {
            view(logon, links[i]).performClick();
            Intent intent = shadowOf(logon).getNextStartedActivity();
            assertEquals(types[i], intent.getIntExtra("passwordRequestType", 0));
            requests[i] = start(PasswordRequestFragmentActivity.class, intent);
            ((EditText) view(requests[i], "Password request email text box")).setText(emails[i]);
            view(requests[i], "Password request send button").performClick();
        }
        // Success finishes the first request screen and failure shows a dialog on the second; wait
        // for both.
        waitFor(() -> requests[0].isFinishing() && dialogMessage() != null);
        assertEquals("Sent", ShadowToast.getTextOfLatestToast());
        assertEquals("[{\"to\":\"carla.diaz@example.com\",\"kind\":\"reset\"}]",
                mServer.getOutbox().toString().replaceAll(",\"temporaryPassword\":\"[^\"]*\"", ""));
        assertEquals("Unknown email address", dialogMessage());
        assertFalse(requests[1].isFinishing());
        // Started with no intent, the request screen falls back to the update-password
        // instruction.
        TextView instruction = view(start(PasswordRequestFragmentActivity.class, null), "Password request instruction");
        assertEquals(requests[0].getString(R.string.LABEL_UPDATE_PASSWORD_MESSAGE), instruction.getText().toString());
    }

    @Test
    public void logOutForgetsTheUserAndTheStartOpensTheLogon() throws Exception {
        QMLogonComponent logon = mUser.getLogOnComponent();
        // Logs on through the component directly, bypassing the logon screen.
        logon.logOn(null, "ann.lee@example.com", "Summit#2026", false, null);
        waitFor(mUser::getUserLoggedIn);
        // logout clears the logged-in flag and the token before it returns, so no wait is needed.
        logon.logout();
        assertFalse(mUser.getUserLoggedIn());
        assertNull(mUser.getUserAuthenticationToken());
        // The intent built after logout opens the startup screen, which with nobody logged on goes
        // on to the logon screen.
        AppStartupFlowActivity start = start(AppStartupFlowActivity.class, logon.getIntentAfterLogout(mApp));
        assertEquals(LogonFragmentActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
