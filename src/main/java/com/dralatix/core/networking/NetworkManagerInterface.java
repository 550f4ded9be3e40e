/*
 * One-call contract for posting a JSON-RPC body with extra headers to a URL and reporting through
 * a completion callback.
 */
package com.dralatix.core.networking;

import com.dralatix.core.networking.retrofit.QPJsonRequestBody;

import java.util.Map;

/**
 * Posts JSON-RPC bodies; the callback runs off the UI thread.
 */
public interface NetworkManagerInterface {
    void callRPCMethodName(String url, NetworkContext networkContext, QPJsonRequestBody body,
                           Map<String, String> headers, NetworkCompletionCallback callback);
}
