/*
 * The cause is null for errors read from the reply and is set when a transport exception is
 * wrapped; getErrorMessage returns the text exactly as passed.
 */
package com.dralatix.core.networking;

/**
 * A failed RPC; the error message is the server's, or the transport's when there was no reply.
 */
public class NetworkManagerException extends Exception {

    private final String mErrorMessage;

    public NetworkManagerException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
