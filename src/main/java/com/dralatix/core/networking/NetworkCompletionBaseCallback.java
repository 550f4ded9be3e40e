/*
 * When a call fails, logs a warning with the error message under the tag Network; the result is
 * ignored, and on success nothing happens.
 */
package com.dralatix.core.networking;

import android.util.Log;

/**
 * Base completion that logs failed calls; subclasses handle the outcome after calling super.
 */
public class NetworkCompletionBaseCallback implements NetworkCompletionCallback {

    @Override
    public void done(String result, NetworkManagerException networkManagerException) {
        if (networkManagerException != null) {
            Log.w("Network", "RPC failed: " + networkManagerException.getErrorMessage());
        }
    }
}
