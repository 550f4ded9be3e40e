/*
 * Contract for sending a new password and reporting success through a callback.
 */
package com.dralatix.conference.logon.service;

import com.dralatix.quickstart.configuration.QMCallback;

public interface PasswordChangeNetworkHelper {

    void changePassword(QMCallback<Boolean> completionCallback, String password);
}
