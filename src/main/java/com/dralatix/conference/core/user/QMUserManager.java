/*
 * Stores one event's user state in a preferences file named after the event's app id, so each
 * event keeps its own login. Logging in is split: logInUser records the attendee id, while the
 * token and the logged-in flag are set through their own setters. logOut wipes the whole file. The
 * class also finds the event's logon component to build the logon screen.
 */
package com.dralatix.conference.core.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dralatix.conference.attendees.model.QMAttendee;
import com.dralatix.conference.logon.QMLogonComponent;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The logged-in user of an event: attendee id, auth token, the logged-in and need-change-password
 * flags, kept in the event's preferences.
 */
public class QMUserManager {

    private static final String KEY_ATTENDEE_ID = "userAttendeeId";
    private static final String KEY_TOKEN = "userAuthenticationToken";
    private static final String KEY_LOGGED_IN = "userLoggedIn";
    private static final String KEY_NEED_CHANGE_PASSWORD = "needChangePassword";

    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final QMQuickEvent mQuickEvent;

    public QMUserManager(Context context, QMQuickEvent quickEvent) {
        mContext = context;
        mQuickEvent = quickEvent;
        mPreferences = context.getSharedPreferences("QMUser_" + quickEvent.getAppId(), Context.MODE_PRIVATE);
    }

    public String getUserAttendeeId() {
        return mPreferences.getString(KEY_ATTENDEE_ID, null);
    }

    public boolean getUserLoggedIn() {
        return mPreferences.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setUserLoggedIn(boolean loggedIn) {
        // apply writes in the background; reads right after it already see the new value in
        // memory.
        mPreferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public String getUserAuthenticationToken() {
        return mPreferences.getString(KEY_TOKEN, null);
    }

    public void setUserAuthenticationToken(String token) {
        mPreferences.edit().putString(KEY_TOKEN, token).apply();
    }

    public boolean getNeedChangePassword() {
        return mPreferences.getBoolean(KEY_NEED_CHANGE_PASSWORD, false);
    }

    public void setNeedChangePassword(boolean needChangePassword) {
        mPreferences.edit().putBoolean(KEY_NEED_CHANGE_PASSWORD, needChangePassword).apply();
    }

    /**
     * Makes the attendee the event's user.
     */
    public void logInUser(QMAttendee attendee) {
        // Only the id is stored; the logged-in flag is left as it was.
        mPreferences.edit().putString(KEY_ATTENDEE_ID, attendee.getAttendeeId()).apply();
    }

    /**
     * Forgets the user: no attendee, no token, not logged in.
     */
    public void logOut() {
        // clear removes every key in the file, including the need-change-password flag.
        mPreferences.edit().clear().apply();
    }

    /**
     * The event's logon component, or null when it has none.
     */
    public QMLogonComponent getLogOnComponent() {
        // Looks the component up by name and casts it; the cast assumes that name maps to a
        // QMLogonComponent.
        return (QMLogonComponent) mQuickEvent.getQMComponentsByName().get(QMLogonComponent.getComponentName());
    }

    /**
     * The logon screen of the event.
     */
    public Intent getLogOnView() {
        // Relies on the event having a logon component.
        return getLogOnComponent().getMainViewIntent(mContext);
    }
}
