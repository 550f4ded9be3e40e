/*
 * Declares the server log on call: credentials go in, a Boolean outcome goes to the completion
 * callback, and Integer progress goes to the other callback.
 */
package com.dralatix.conference.logon.service;

import com.dralatix.quickstart.configuration.QMCallback;

/**
 * Logs a user on at the server and reports the outcome through the callback.
 */
public interface LogonNetworkHelper {

    void logOn(QMCallback<Boolean> completionCallback, String username, String password, Boolean promptNewUser,
               QMCallback<Integer> progressCallback);
}
