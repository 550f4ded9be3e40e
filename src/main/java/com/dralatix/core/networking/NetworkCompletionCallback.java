/*
 * One-method callback; QMNetworkManager calls it once per request, on its worker thread.
 */
package com.dralatix.core.networking;

/**
 * Completion of an RPC: the reply's result as JSON text, or the exception that stopped the call.
 */
public interface NetworkCompletionCallback {
    void done(String result, NetworkManagerException networkManagerException);
}
