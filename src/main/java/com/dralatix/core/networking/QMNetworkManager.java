/*
 * Runs each request on a shared cached thread pool: callRPCMethodName queues a task, post builds
 * and sends the body and interprets the reply, and read drains the stream as UTF-8. Every outcome,
 * success or any exception, reaches the callback once on the pool thread, when a callback is
 * given.
 */
package com.dralatix.core.networking;

import com.dralatix.core.networking.retrofit.QPJsonRequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts {"method": ..., "params": [...]} to the URL over HTTP on a background thread. A reply
 * {"result": ...} gives the result's JSON text; {"error": {"message": ...}} or a failed transfer gives a
 * NetworkManagerException.
 */
public class QMNetworkManager implements NetworkManagerInterface {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @Override
    public void callRPCMethodName(final String url, NetworkContext networkContext, final QPJsonRequestBody body,
                                  final Map<String, String> headers, final NetworkCompletionCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                NetworkManagerException failure = null;
                try {
                    result = post(url, body, headers);
                } catch (NetworkManagerException e) {
                    failure = e;
                } catch (Exception e) {
                    // Other exceptions are wrapped here; a null message becomes the text null
                    // through String.valueOf.
                    failure = new NetworkManagerException(String.valueOf(e.getMessage()), e);
                }
                if (callback != null) {
                    callback.done(result, failure);
                }
            }
        });
    }

    private String post(String url, QPJsonRequestBody body, Map<String, String> headers) throws Exception {
        JSONObject request = new JSONObject();
        request.put("method", body.method);
        request.put("params", new JSONArray(body.params));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // 10 s to connect and 30 s per read; a stalled server fails the call with a timeout
            // exception, which is wrapped above.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = connection.getOutputStream();
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = connection.getResponseCode();
            // Statuses of 400 and above read the error stream, so a JSON-RPC error body is still
            // parsed.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : read(in);
            // An empty body counts as an empty object, so it yields a null result or, for status
            // 400 and above, the HTTP status text.
            JSONObject reply = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            // The error member is checked before the status, so a server message wins over the
            // bare status: a 500 reply {"error":{"message":"bad id"}} fails with bad id, not HTTP
            // 500, and a string error is used as is.
            if (reply.has("error") && !reply.isNull("error")) {
                JSONObject error = reply.optJSONObject("error");
                throw new NetworkManagerException(error != null ? error.optString("message") : reply.getString("error"), null);
            }
            if (status >= 400) {
                throw new NetworkManagerException("HTTP " + status, null);
            }
            Object result = reply.opt("result");
            // A missing or JSON null result gives null; a string result comes back without quotes,
            // and an object or array comes back as its JSON text.
            return result == null || result == JSONObject.NULL ? null : result.toString();
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which stops the loop.
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
