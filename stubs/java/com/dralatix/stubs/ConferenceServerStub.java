package com.dralatix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A stand-in for the conference server, for local runs and tests. It speaks the protocol of
 * the README (Server protocol) on 127.0.0.1: POST /rpc/<method> with {"method", "params"} and GET /files/<name>.
 * Its state (attendees with passwords, messages, login tokens, the outbox of password emails) is
 * kept in memory, loaded at start from stubs/data/attendees.json; documents come from
 * stubs/data/files/.
 */
public class ConferenceServerStub {

    public static final int DEFAULT_PORT = 8089;
    private static final Path DATA_DIR = Paths.get("stubs", "data");
    private static final Path FILES_DIR = DATA_DIR.resolve("files").toAbsolutePath().normalize();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer mServer;
    // attendeeId -> attendee record of the data file (with password and needChangePassword)
    private final Map<String, JsonObject> mAttendees = new LinkedHashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();
    private final List<JsonObject> mMessages = new ArrayList<>();
    private final List<JsonObject> mOutbox = new ArrayList<>();
    private int mNextMessageId;

    /** Run standalone: optional arg is the port (default 8089). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Conference server stand-in on http://127.0.0.1:" + port + "/rpc (Ctrl-C to stop)");
    }

    /** Loads the data file and starts listening on 127.0.0.1:port. */
    public static ConferenceServerStub start(int port) throws IOException {
        ConferenceServerStub stub = new ConferenceServerStub(port);
        stub.mServer.start();
        return stub;
    }

    private ConferenceServerStub(int port) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(DATA_DIR.resolve("attendees.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement attendee : data.getAsJsonArray("attendees")) {
            mAttendees.put(attendee.getAsJsonObject().get("attendeeId").getAsString(), attendee.getAsJsonObject());
        }
        for (JsonElement message : data.getAsJsonArray("messages")) {
            mMessages.add(message.getAsJsonObject());
        }
        mNextMessageId = mMessages.size() + 1;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/rpc/", this::handleRpc);
        mServer.createContext("/files/", this::handleFile);
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The password emails sent so far: {to, kind ("reset"/"create"), temporaryPassword}. */
    public synchronized List<JsonObject> getOutbox() {
        return new ArrayList<>(mOutbox);
    }

    /** Every message the server holds (the data file's and those sent since). */
    public synchronized List<JsonObject> getMessages() {
        return new ArrayList<>(mMessages);
    }

    private void handleRpc(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/rpc/".length());
        JsonObject reply = new JsonObject();
        int status = 200;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonArray params = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("params");
            reply.add("result", call(method, params));
        } catch (RpcError e) {
            reply.add("error", errorObject(e.getMessage()));
            status = e.mStatus;
        } catch (RuntimeException e) {
            reply.add("error", errorObject("Bad request: " + e));
            status = 400;
        }
        send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        Path file = FILES_DIR.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
        if (!"GET".equals(exchange.getRequestMethod()) || !file.startsWith(FILES_DIR) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonElement call(String method, JsonArray params) throws RpcError {
        switch (method) {
            case "login":
                return login(params.get(0).getAsString(), params.get(1).getAsString());
            case "updatePassword":
                return updatePassword(params.get(0).getAsString(), params.get(1).getAsString());
            case "requestPassword":
                return requestPassword(params.get(0).getAsString(), params.get(1).getAsBoolean());
            case "getMessages":
                return getMessages(params.get(0).getAsString());
            case "sendMessage":
                return sendMessage(params.get(0).getAsString(), params.get(1).getAsJsonArray(),
                        params.get(2).getAsString(), params.get(3).getAsString());
            case "analytics":
                JsonObject result = new JsonObject();
                result.addProperty("received", params.get(3).getAsJsonArray().size());
                return result;
            default:
                throw new RpcError("Unknown method: " + method, 404);
        }
    }

    private JsonObject login(String username, String password) throws RpcError {
        JsonObject attendee = findByEmail(username);
        if (attendee == null || !attendee.get("password").getAsString().equals(password)) {
            throw new RpcError("Invalid username or password");
        }
        JsonObject result = new JsonObject();
        result.add("attendee", publicAttendee(attendee));
        result.addProperty("token", newToken(attendee));
        result.addProperty("needChangePassword", attendee.get("needChangePassword").getAsBoolean() ? "1" : "0");
        return result;
    }

    private JsonObject updatePassword(String token, String newPassword) throws RpcError {
        JsonObject attendee = attendeeOfToken(token);
        if (attendee.get("password").getAsString().equals(newPassword)) {
            throw new RpcError("Invalid password");
        }
        attendee.addProperty("password", newPassword);
        attendee.addProperty("needChangePassword", false);
        mTokens.remove(token);
        JsonObject result = new JsonObject();
        result.addProperty("token", newToken(attendee));
        return result;
    }

    private JsonObject requestPassword(String email, boolean isReset) throws RpcError {
        JsonObject attendee = findByEmail(email);
        if (attendee == null) {
            throw new RpcError("Unknown email address");
        }
        String temporaryPassword = "Tmp-" + Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36);
        attendee.addProperty("password", temporaryPassword);
        attendee.addProperty("needChangePassword", true);
        JsonObject mail = new JsonObject();
        mail.addProperty("to", attendee.get("email").getAsString());
        mail.addProperty("kind", isReset ? "reset" : "create");
        mail.addProperty("temporaryPassword", temporaryPassword);
        mOutbox.add(mail);
        System.out.println("Password email: " + mail);
        JsonObject result = new JsonObject();
        result.addProperty("sent", true);
        return result;
    }

    private JsonObject getMessages(String token) throws RpcError {
        String attendeeId = attendeeOfToken(token).get("attendeeId").getAsString();
        JsonArray messages = new JsonArray();
        for (JsonObject message : mMessages) {
            if (attendeeId.equals(message.get("recipientId").getAsString())
                    || attendeeId.equals(message.get("senderId").getAsString())
                    || "1".equals(message.get("isMassMessage").getAsString())) {
                messages.add(message);
            }
        }
        JsonObject result = new JsonObject();
        result.add("messages", messages);
        return result;
    }

    private JsonObject sendMessage(String token, JsonArray recipientIds, String subject, String body) throws RpcError {
        JsonObject sender = attendeeOfToken(token);
        List<JsonObject> recipients = new ArrayList<>();
        for (JsonElement id : recipientIds) {
            JsonObject recipient = mAttendees.get(id.getAsString());
            if (recipient == null) {
                throw new RpcError("Unknown attendee");
            }
            recipients.add(recipient);
        }
        JsonArray sent = new JsonArray();
        for (JsonObject recipient : recipients) {
            JsonObject message = new JsonObject();
            message.addProperty("messageId", "m" + mNextMessageId++);
            message.addProperty("senderId", sender.get("attendeeId").getAsString());
            message.addProperty("senderName", fullName(sender));
            message.addProperty("recipientId", recipient.get("attendeeId").getAsString());
            message.addProperty("recipientName", fullName(recipient));
            message.addProperty("subject", subject);
            message.addProperty("body", body);
            message.addProperty("sentTime", System.currentTimeMillis() / 1000);
            message.addProperty("isRead", "0");
            message.addProperty("isMassMessage", "0");
            mMessages.add(message);
            sent.add(message);
        }
        JsonObject result = new JsonObject();
        result.add("messages", sent);
        return result;
    }

    private JsonObject findByEmail(String email) {
        for (JsonObject attendee : mAttendees.values()) {
            if (attendee.get("email").getAsString().equalsIgnoreCase(email)) {
                return attendee;
            }
        }
        return null;
    }

    private JsonObject attendeeOfToken(String token) throws RpcError {
        String attendeeId = mTokens.get(token);
        if (attendeeId == null) {
            throw new RpcError("Invalid token");
        }
        return mAttendees.get(attendeeId);
    }

    private String newToken(JsonObject attendee) {
        String token = UUID.randomUUID().toString();
        mTokens.put(token, attendee.get("attendeeId").getAsString());
        return token;
    }

    // The attendee as the app stores it: without the password and needChangePassword.
    private static JsonObject publicAttendee(JsonObject attendee) {
        JsonObject copy = attendee.deepCopy();
        copy.remove("password");
        copy.remove("needChangePassword");
        return copy;
    }

    private static String fullName(JsonObject attendee) {
        return attendee.get("firstName").getAsString() + " " + attendee.get("lastName").getAsString();
    }

    private static JsonObject errorObject(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private static class RpcError extends Exception {
        final int mStatus;

        RpcError(String message) {
            this(message, 200);
        }

        RpcError(String message, int status) {
            super(message);
            mStatus = status;
        }
    }
}
