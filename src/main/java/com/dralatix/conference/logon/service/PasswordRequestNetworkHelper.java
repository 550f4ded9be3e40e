/*
 * Declares one asynchronous call that sends an email address and a reset flag, and answers through
 * a Boolean callback.
 */
package com.dralatix.conference.logon.service;

import com.dralatix.quickstart.configuration.QMCallback;

/**
 * Asks the server to mail a password (a new one, or a reset) to an email address.
 */
public interface PasswordRequestNetworkHelper {

    void requestPassword(QMCallback<Boolean> completionCallback, String email, boolean isReset);
}
