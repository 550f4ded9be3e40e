/*
 * Builds a JSON-RPC body for the password request and sends it through the injected network
 * manager, which answers asynchronously. The app id and the RPC address come from the QMQuickEvent
 * held since construction. The network manager field is filled by injection, so requestPassword
 * can only run after injection has happened.
 */
package com.dralatix.conference.logon.service;

import android.content.Context;

import com.dralatix.core.networking.NetworkCompletionBaseCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Sends the "requestPassword" RPC [email, isReset]; the callback gets true, or false with the
 * NetworkManagerException.
 */
public class PasswordRequestNetworkHelperImpl implements PasswordRequestNetworkHelper {

    private static final String REQUEST_PASSWORD_RPC_METHOD_NAME = "requestPassword";
    /**
     * Set by the injector, not by the constructor, so it stays null until injection.
     */
    @Inject
    NetworkManagerInterface networkManager;
    private QMQuickEvent mQMQuickEvent;

    public PasswordRequestNetworkHelperImpl(QMQuickEvent qmQuickEvent, Context ctx) {
        mQMQuickEvent = qmQuickEvent;
    }

    @Override
    public void requestPassword(final QMCallback<Boolean> completionCallback, String email, boolean isReset) {
        QPJsonRequestBody body = new QPJsonRequestBody();
        body.method = REQUEST_PASSWORD_RPC_METHOD_NAME;
        // Params are positional: email first, then isReset as a JSON boolean, giving [email, true]
        // for a reset and [email, false] for a new password.
        body.params = new ArrayList<>();
        body.params.add(email);
        body.params.add(isReset);
        NetworkContext networkContext = new NetworkContext();
        networkContext.setAppId(mQMQuickEvent.getAppId());
        networkManager.callRPCMethodName(mQMQuickEvent.getRPCUrl(REQUEST_PASSWORD_RPC_METHOD_NAME), networkContext,
                body, null, new NetworkCompletionBaseCallback() {
                    @Override
                    public void done(String result, NetworkManagerException networkManagerException) {
                        // The base callback does its own handling before the outcome is passed on.
                        super.done(result, networkManagerException);
                        if (completionCallback != null) {
                            // Success means only that no NetworkManagerException came back; the
                            // result string is never inspected. A null completion callback simply
                            // drops the outcome.
                            completionCallback.done(networkManagerException == null, networkManagerException);
                        }
                    }
                });
    }
}
