/*
 * Logs a user in through the "login" RPC and applies the reply to the user manager, the attendee
 * store and analytics. logOn builds the request, and the callback from getLogOnCallback receives
 * the raw reply. Only a reply that holds an "attendee" key reaches parseLogOnSuccessResponses,
 * which writes the token, the change-password flag and the attendee into the shared QMUserManager
 * and may restart the analytics session. The caller's QMCallback receives false plus the exception
 * on a network failure, and otherwise the parsed boolean with a null exception.
 */
package com.dralatix.conference.logon.service;

import android.content.Context;
import android.text.TextUtils;

import com.dralatix.conference.analytics.QMAnalyticsHelper;
import com.dralatix.conference.attendees.QMAttendeesComponent;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QMAttendee;
import com.dralatix.conference.core.user.QMUserManager;
import com.dralatix.conference.myschedule.event.QMMyScheduleRefreshMyScheduleEvent;
import com.dralatix.conference.quickmeetings.event.QMQuickMeetingsRefreshMeetingsEvent;
import com.dralatix.core.QMContext;
import com.dralatix.core.data.events.UnknownTableColumnEvent;
import com.dralatix.core.database.UnknownTableColumnException;
import com.dralatix.core.networking.NetworkCompletionBaseCallback;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.bus.QMEventBus;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.events.QMInvalidStateEvent;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class LogonNetworkHelperImpl implements LogonNetworkHelper {

    private static final String LOGIN_RPC_METHOD_NAME = "login";
    /**
     * The constructor does not assign this field, so field injection must run before logOn is
     * called.
     */
    @Inject
    NetworkManagerInterface networkManager;
    QMContext mQMContext;
    private Context mContext;
    private QMQuickEvent mQMQuickEvent;
    private QMAttendeesComponent mQPAttendeesComponent;

    private AttendeeDAO mAttendeeDAO;
    private QMUserManager mUserManager;

    public LogonNetworkHelperImpl(QMQuickEvent qmQuickEvent, Context ctx) {
        mContext = ctx;
        mQMQuickEvent = qmQuickEvent;
        mQMContext = qmQuickEvent.getQMContext();
        mUserManager = qmQuickEvent.getQMUserManager();

        // The attendees component must be registered under its component name, and its DAO is
        // fetched once here for every later login reply.
        mQPAttendeesComponent = (QMAttendeesComponent) qmQuickEvent.getQMComponentsByName().get(QMAttendeesComponent.getComponentName());
        mAttendeeDAO = mQPAttendeesComponent.getQPAttendeeDAO();
    }

    @Override
    public void logOn(final QMCallback<Boolean> completionCallback, String username, String password, Boolean promptNewUser, QMCallback<Integer> progressCallback) {
        NetworkCompletionCallback callback = getLogOnCallback(completionCallback);

        String logonUrl = mQMQuickEvent.getRPCUrl(LOGIN_RPC_METHOD_NAME);
        QPJsonRequestBody body = new QPJsonRequestBody();
        QMAnalyticsHelper analyticsHelper = mQMQuickEvent.getQMAnalyticsHelper();
        body.method = LOGIN_RPC_METHOD_NAME;
        // The params are positional: username, password, the promptNewUser flag, then the
        // analytics session id and UDID. Their order must match what the server's login method
        // reads.
        body.params = new ArrayList<>();
        body.params.add(username);
        body.params.add(password);
        body.params.add(promptNewUser);
        body.params.add(analyticsHelper.getSessionId());
        body.params.add(analyticsHelper.getUDID());

        networkManager.callRPCMethodName(logonUrl, getCurrentContext(), body, null, callback);
    }

    public NetworkCompletionCallback getLogOnCallback(final QMCallback<Boolean> callback) {
        return new NetworkCompletionBaseCallback() {
            @Override
            public void done(String result, NetworkManagerException networkManagerException) {
                super.done(result, networkManagerException);
                // Check for success
                if (networkManagerException != null) {
                    if (callback != null) {
                        callback.done(false, networkManagerException);
                    }
                } else {
                    // This starts as true, so a valid JSON reply without "attendee" (for example
                    // "{}") is reported as success with nothing stored. Text that cannot be parsed
                    // lands in the catch and is reported as false.
                    boolean requestSuccess = true;
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.has("attendee")) {
                            // Attempt to parse log on responses
                            requestSuccess = parseLogOnSuccessResponses(json);
                        }
                    } catch (Exception e) {
                        QL.with(mQMContext, this).e("Error parsing success response for log on ", e);
                        requestSuccess = false;
                    }
                    // trigger completion
                    if (callback != null) {
                        // On this path the exception passed on is null even when requestSuccess is
                        // false, so a parse failure can be told apart from a network failure.
                        callback.done(requestSuccess, null);
                    }
                }
            }
        };
}
    /**
     * Get the Network context of the actual implementation.
     */
    private NetworkContext getCurrentContext() {
        // A fresh context is built for each call, with caching off, an empty callback key and the
        // event's app id.
        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQMQuickEvent.getAppId());
        currentContext.callbackKey = "";
        currentContext.cacheRequired = false;
        return currentContext;
    }

    /**
     * Success response for logging in
     */
    protected boolean parseLogOnSuccessResponses(JSONObject json) throws JSONException {
        boolean requestSuccess = true;
        String key;
        QMAttendee inUser = null;
        Iterator<?> keys = json.keys();

        // The flag is reset before parsing so a value left from an earlier login does not survive
        // a reply that omits "needChangePassword".
        mUserManager.setNeedChangePassword(false);

        // Parse the response
        while (keys.hasNext()) {
            key = (String) keys.next();
            /* Logged in user */
            if (key.equals("attendee")) {
                // getJSONObject throws JSONException when "attendee" is not an object, and the
                // callback's catch turns that into false.
                JSONObject user = json.getJSONObject(key);
                try {
                    inUser = mAttendeeDAO.init(user);
                } catch (UnknownTableColumnException e) {
                    // With an unknown column, inUser stays null, so nothing is saved or logged in.
                    // A "token" key in the same reply is still stored.
                    requestSuccess = false;
                    QMInvalidStateEvent event = new UnknownTableColumnEvent(mQMContext, e.getMessage());
                    QMEventBus.getInstance().post(event);
                }
            } else if ("token".equals(key)) {
                String userToken = json.get(key).toString();
                mUserManager.setUserAuthenticationToken(userToken);
            } else if ("needChangePassword".equals(key)) {
                // Only the text "1" counts. A reply value of 1 or "1" becomes "1" and gives true,
                // while a boolean true becomes "true" and gives false.
                boolean needChangePassword = json.get(key).toString().equalsIgnoreCase("1");
                mUserManager.setNeedChangePassword(needChangePassword);
            }
        }
        // Save the logged in user to the DB now
        if (inUser != null) {
            try {
                // A failed save is only logged, and the login goes on with the in-memory attendee.
                inUser.save();
            } catch (Exception e) {
                QL.with(mQMContext, this).w("Could not save the logged in Attendee");
            }
            String userId = inUser.getAttendeeId();
            // The analytics session is restarted only for an attendee with a non-empty id. The
            // current session is sent before a new one is started for that user.
            if (!TextUtils.isEmpty(userId)) {
                QMAnalyticsHelper qAnalyticsHelper = mQMQuickEvent.getQMAnalyticsHelper();
                qAnalyticsHelper.sendAnalyticsSession();
                qAnalyticsHelper.startSession(false, userId, true);
            }
            mUserManager.logInUser(inUser);


            // When a password change is required, the user is handed to the manager but not
            // flagged as logged in, and no refresh events are posted.
            // PasswordChangeNetworkHelperImpl sets the logged-in flag after a successful update.
            if (!mUserManager.getNeedChangePassword()) {
                mUserManager.setUserLoggedIn(requestSuccess);
                QMEventBus.getInstance().post(new QMMyScheduleRefreshMyScheduleEvent());
                QMEventBus.getInstance().post(new QMQuickMeetingsRefreshMeetingsEvent());
            }
        }
        // A required password change makes the result true even when requestSuccess is false. For
        // example, an unknown-column failure together with needChangePassword "1" still returns
        // true.
        return requestSuccess || mUserManager.getNeedChangePassword();
    }

    /**
     * This replaces the event from the constructor, and later calls read the app id and RPC URL
     * from the new one.
     */
    protected void setQMQuickEvent(QMQuickEvent qmQuickEvent) {
        mQMQuickEvent = qmQuickEvent;
    }

    public void setUserManager(QMUserManager userManager) {
        mUserManager = userManager;
    }
}
