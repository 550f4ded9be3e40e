/*
 * Sends the new password through the "updatePassword" RPC, authenticated with the token that login
 * stored in the shared QMUserManager. changePassword builds the request, and the callback from
 * getPasswordChangeCallback parses the reply. Only a reply containing "token" reaches
 * parsePasswordChangeResponses, which stores the new token and sets the logged-in flag. That flag
 * completes the login that LogonNetworkHelperImpl holds back while a password change is pending.
 * The caller's QMCallback receives false plus the exception on a network failure, and otherwise
 * the parsed result with a null exception.
 */
package com.dralatix.conference.logon.service;

import android.content.Context;

import com.dralatix.conference.core.user.QMUserManager;
import com.dralatix.core.QMContext;
import com.dralatix.core.networking.NetworkCompletionBaseCallback;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordChangeNetworkHelperImpl implements PasswordChangeNetworkHelper {

    private static String UPDATE_PASSWORD_RPC_METHOD_NAME = "updatePassword";
    QMContext mQMContext;
    /**
     * The constructor does not assign this field, so injection must happen before changePassword
     * is called.
     */
    @Inject
    NetworkManagerInterface networkManager;
    private QMQuickEvent mQMQuickEvent;
    private QMUserManager mUserManager;

    public PasswordChangeNetworkHelperImpl(QMQuickEvent qmQuickEvent, Context ctx) {
        mQMQuickEvent = qmQuickEvent;
        mQMContext = qmQuickEvent.getQMContext();
        mUserManager = qmQuickEvent.getQMUserManager();
    }

    @Override
    public void changePassword(final QMCallback<Boolean> completionCallback, String updatePassword) {
        NetworkCompletionCallback callback = getPasswordChangeCallback(completionCallback);

        String passwordChangeUrl = mQMQuickEvent.getRPCUrl(UPDATE_PASSWORD_RPC_METHOD_NAME);
        QPJsonRequestBody body = new QPJsonRequestBody();
        body.method = UPDATE_PASSWORD_RPC_METHOD_NAME;
        body.params = new ArrayList<>();
        // The params are positional: the stored auth token, then the new password. The token is
        // read at call time, so a login must have set it first.
        body.params.add(mUserManager.getUserAuthenticationToken());
        body.params.add(updatePassword);
        networkManager.callRPCMethodName(passwordChangeUrl, getCurrentContext(), body, null, callback);

    }

    protected NetworkCompletionBaseCallback getPasswordChangeCallback(final QMCallback<Boolean> callback) {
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
                    // This starts as true, so a valid JSON reply without "token" (for example
                    // "{}") is reported as success with no state changed. Text that cannot be
                    // parsed is reported as false.
                    boolean requestSuccess = true;
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.has("token")) {
                            requestSuccess = parsePasswordChangeResponses(json);
                        }
                    } catch (Exception e) {
                        QL.with(mQMContext, this).e("Error parsing success response for password change ", e);
                        requestSuccess = false;
                    }
                    // trigger completion
                    if (callback != null) {
                        // The exception passed here is null even when requestSuccess is false.
                        callback.done(requestSuccess, null);
                    }
                }
            }
        };
    }

    protected boolean parsePasswordChangeResponses(JSONObject json) throws JSONException {
        String key;
        // The callback calls this only after json.has("token"), so in that path the loop finds the
        // key and the result is true.
        boolean requestSuccess = false;
        Iterator<?> keys = json.keys();
        //Parse the response and set the user's token
        while (keys.hasNext()) {
            key = (String) keys.next();
            if ("token".equals(key)) {
                String userToken = json.get(key).toString();
                // The returned token replaces the stored one, so later requests use it.
                mUserManager.setUserAuthenticationToken(userToken);
                // Setting this flag finishes the login that parseLogOnSuccessResponses left
                // incomplete when a password change was required.
                mUserManager.setUserLoggedIn(true);
                requestSuccess = true;
            }
        }
        return requestSuccess;
    }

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
     * This replaces the event from the constructor, and the next changePassword uses its RPC URL
     * and app id.
     */
    protected void setQMQuickEvent(QMQuickEvent qmQuickEvent) {
        mQMQuickEvent = qmQuickEvent;
    }

    /**
     * Later calls read and write the token on this manager instead of the one taken from the
     * event.
     */
    public void setUserManager(QMUserManager qmUserManager) {
        mUserManager = qmUserManager;
    }
}
