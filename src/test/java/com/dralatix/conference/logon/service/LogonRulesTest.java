/*
 * Checks, without screens or a server, the logon component's password validation, how logon
 * components read their configuration fields, and how the login and password-change reply
 * callbacks change the user manager. The reply tests call each callback's done method directly
 * with reply text or an exception, and one shared QMCallback records the last success flag and
 * error. The replies run one after another on the same user manager, so each assertion depends on
 * the state the previous reply left.
 */
package com.dralatix.conference.logon.service;

import static com.dralatix.quickstart.localization.L.*;
import static org.junit.Assert.*;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.core.user.QMUserManager;
import com.dralatix.conference.logon.QMLogonComponent;
import com.dralatix.conference.logon.QMLogonComponent.LOGON_TYPE;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QMMultiEventManager;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The password rules, the logon fields, and the reply parsing of the login and password change. */
@RunWith(RobolectricTestRunner.class)
public class LogonRulesTest {

    private final QMApplication mApp = (QMApplication) RuntimeEnvironment.getApplication();
    private final QMQuickEvent mEvent = mApp.getMultiEventManager().getQuickEvent("3182");
    private final QMUserManager mUser = mEvent.getQMUserManager();
    /**
     * Boxed, so an assertion on a callback that never ran fails with a NullPointerException
     * instead of passing.
     */
    private Boolean mSuccess;
    private Exception mError;
    private final QMCallback<Boolean> mCallback = (success, e) -> {
        mSuccess = success;
        mError = e;
    };

    @Test
    public void passwordRulesCollectEveryFailureInOrder() {
        QMLogonComponent logon = mUser.getLogOnComponent();
        // A valid, matching password that does not contain the username yields an empty list.
        assertEquals(Collections.emptyList(), logon.validatePassword("Summit#2026", "Summit#2026", "ann"));
        // Every broken rule is reported in checking order: length, digits, upper case, special
        // characters, then the match of the two entries.
        assertEquals(Arrays.asList(LABEL_PASSWORD_RULE_MIN_CHARS, LABEL_PASSWORD_RULE_MIN_NUMBERS,
                LABEL_PASSWORD_RULE_MIN_UPPER_CHARS, LABEL_PASSWORD_RULE_MIN_SPECIAL_CHARS, LABEL_PASSWORD_RULE_MATCH),
                logon.validatePassword("abc", "abd", "ann"));
        // The password equals the username ignoring case, and only the username rule fails.
        assertEquals(Arrays.asList(LABEL_PASSWORD_RULE_USERNAME), logon.validatePassword("Ann#2026lee", "Ann#2026lee", "ann#2026LEE"));
    }

    @Test
    public void logonTypeAndPasswordResetComeFromTheFields() throws Exception {
        // org.json accepts the relaxed form with unquoted keys and single-quoted strings.
        JSONObject configuration = new JSONObject("{events: [{appId: '3182', components: [{id: 'a', name: 'Attendees'},"
                + "{id: '0', name: 'Logon', fields: {logonType: 'Feature Level', allowPasswordReset: 'true'}},"
                + "{id: '1', name: 'Logon', fields: {logonType: 'Event Level', allowPasswordReset: 'TRUE'}},"
                + "{id: '2', name: 'Logon', fields: {logonType: 'feature level', allowPasswordReset: 'yes'}},"
                + "{id: '3', name: 'Logon'}]}]}");
        QMQuickEvent event = new QMMultiEventManager(mApp, configuration, mApp.getDatabaseManager()).getQuickEvent("3182");
        // The logon type must match its text exactly, including case; other text or a missing
        // field gives Invalid.
        LOGON_TYPE[] types = {LOGON_TYPE.FeatureLevel, LOGON_TYPE.EventLevel, LOGON_TYPE.Invalid, LOGON_TYPE.Invalid};
        for (int i = 0; i < types.length; i++) {
            QMLogonComponent logon = (QMLogonComponent) event.getQMComponentsById().get(String.valueOf(i));
            assertEquals(types[i], logon.getLogonType());
            // Components 0 and 1 say "true" in either case and allow the reset; "yes" and a
            // missing field do not.
            assertEquals(i < 2, logon.getAllowPasswordReset());
        }
    }

    @Test
    public void logOnReplies() {
        NetworkCompletionCallback reply = new LogonNetworkHelperImpl(mEvent, mApp).getLogOnCallback(mCallback);
        checkCommonReplies(reply);
        // An attendee with an unknown column logs nobody on; it counts only if a change is pending.
        reply.done("{attendee: {attendeeId: 'a9', shoeSize: 44}, needChangePassword: '0'}", null);
        assertFalse(mSuccess);
        reply.done("{attendee: {attendeeId: 'a9', shoeSize: 44}, needChangePassword: '1'}", null);
        assertTrue(mSuccess);
        // Even with success reported, the attendee with the unknown column is not stored.
        assertNull(mUser.getUserAttendeeId());
        // Only "1" asks for a password change.
        reply.done("{attendee: {attendeeId: 'a3'}, token: 't1', needChangePassword: 'true'}", null);
        // "true" is not "1", so no change is flagged, and the user is logged on with the reply's
        // attendee and token.
        assertTrue(mSuccess && mUser.getUserLoggedIn() && !mUser.getNeedChangePassword());
        assertEquals("a3 t1", mUser.getUserAttendeeId() + " " + mUser.getUserAuthenticationToken());
    }

    @Test
    public void passwordChangeReplies() {
        NetworkCompletionCallback reply = new PasswordChangeNetworkHelperImpl(mEvent, mApp).getPasswordChangeCallback(mCallback);
        checkCommonReplies(reply);
        // A reply holding only a token is enough to log the user on and replace the token.
        reply.done("{token: 't2'}", null);
        assertTrue(mSuccess && mUser.getUserLoggedIn());
        assertEquals("t2", mUser.getUserAuthenticationToken());
    }

    /** A failure passes its exception on, unreadable text fails, a reply without the key changes nothing. */
    private void checkCommonReplies(NetworkCompletionCallback reply) {
        NetworkManagerException failure = new NetworkManagerException("Invalid token", null);
        reply.done(null, failure);
        assertSame(failure, mError);
        assertFalse(mSuccess);
        reply.done("not json", null);
        assertFalse(mSuccess);
        // An empty object counts as success yet logs nobody on; this runs before any reply that
        // logs a user on.
        reply.done("{}", null);
        assertTrue(mSuccess);
        assertFalse(mUser.getUserLoggedIn());
    }
}
