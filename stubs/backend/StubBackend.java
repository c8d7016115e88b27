// Stub backend: a small working stand-in for the event server, which can't be had. It serves the
// calls the app makes on 127.0.0.1, from in-memory state seeded from event.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubBackend {
    /**
     * A part of the server: answers the calls it knows, null for the others.
     */
    public interface Part {
        JsonObject answer(String user, String path, JsonObject body);
    }

    final Gson gson = new Gson();
    final JsonObject event;
    /** the folder of the data file, where parts find their own data */
    final File dataDir;
    private final List<Part> parts = new ArrayList<>();
    /** the event's sponsors and exhibitors, also served with the event's data */
    private final ExhibitorsPart exhibitorsPart;
    /** the event feeds, where attendees' posts are counted and new posts are added */
    final FeedPart feedPart;
    /** the event's contests, which take the entries FeedPostPart receives */
    final ContestPart contestPart;
    /** the breakout rooms, which also hold the meetings' rooms */
    final RoomsPart roomsPart;
    final HttpServer server;
    /** access token -> user id */
    private final Map<String, String> sessions = new HashMap<>();
    /** user id -> "TYPE:id" of what the user bookmarked */
    private final Map<String, Set<String>> bookmarks = new HashMap<>();
    /** user id + "|TYPE:id" -> the user's note on it */
    private final Map<String, String> notes = new HashMap<>();
    /** the socket.io side, on the same port: parts emit their events through it */
    final SocketServer socket;
    /** the socket events of the call being answered, emitted once its answer is sent */
    private final List<Runnable> announcements = new ArrayList<>();

    public StubBackend(String dataFile, int port) throws IOException {
        try (FileReader reader = new FileReader(dataFile)) {
            event = gson.fromJson(reader, JsonObject.class);
        }
        dataDir = new File(dataFile).getParentFile();
        parts.add(new SurveysPart(this));
        exhibitorsPart = new ExhibitorsPart(this);
        parts.add(exhibitorsPart);
        parts.add(new MeetingsPart(this));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        socket = new SocketServer(server);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        }));
        // Contest entries are liked and commented on by the feed's calls: ContestPart answers those on its entries.
        contestPart = new ContestPart(this);
        parts.add(contestPart);
        feedPart = new FeedPart(this);
        parts.add(feedPart);
        parts.add(new FeedPostPart(this));
        parts.add(new AgendaPart(this));
        roomsPart = new RoomsPart(this);
        parts.add(roomsPart);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        socket.stop();
        server.stop(0);
        roomsPart.stop();
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = new StubBackend(args.length > 1 ? args[1] : "stubs/backend/event.json", args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub backend on http://127.0.0.1:" + backend.getPort() + "/");
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] request = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject body = Multipart.isMultipart(contentType) ? Multipart.parse(contentType, request)
                : gson.fromJson(new String(request, StandardCharsets.UTF_8), JsonObject.class);
        JsonObject answer = answer(path, body == null ? new JsonObject() : body);
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        try {
            sendBytes(exchange, bytes);
        } finally {
            announcements.forEach(Runnable::run);
            announcements.clear();
        }
    }

    /**
     * Emits the event on the socket once the call being answered has its answer: a server
     * announces what it has stored and answered.
     */
    void announce(String event, JsonElement data) {
        announcements.add(() -> socket.emit(event, data));
    }

    JsonObject answer(String path, JsonObject body) {
        switch (path) {
            case "otp_login":
                return login(body, findAttendee(text(body, "otp_id")));
            case "email_otp_login":
                return login(body, findAttendee(text(body, "email")));
        }
        String user = sessions.get(text(body, "access_token"));
        if (user == null) {
            return status(401, "Please log in again");
        }
        switch (path) {
            case "multiple_device_login":
                sessions.values().removeIf(id -> id.equals(user));
                sessions.put(text(body, "access_token"), user);
                return status(200, "You are logged out of your other devices");
            case "state/view_profile_v2":
                return viewProfile(user, text(body, "target"), text(body, "event_id"));
            case "user_interaction":
                return userInteraction(user, text(body, "target"), text(body, "event_id"));
            case "bookmark":
                return bookmark(user, body);
            case "save_note":
                return saveNote(user, body);
            case "event_data":
                return eventData(user, text(body, "event_id"));
            case "business_card":
                JsonObject target = findAttendee(text(body, "target"));
                return target == null ? status(404, "User not found") : status(200, "Your business card was sent to " + text(target, "firstName"));
            default:
                for (Part part : parts) {
                    JsonObject answer = part.answer(user, path, body);
                    if (answer != null) {
                        return answer;
                    }
                }
                return status(404, "Unknown call: " + path);
        }
    }

    /**
     * The attendee whose user id, phone (with or without its code) or email is the given key.
     */
    JsonObject findAttendee(String key) {
        for (JsonElement element : event.getAsJsonArray("attendees")) {
            JsonObject attendee = element.getAsJsonObject();
            if (!key.isEmpty() && (key.equals(text(attendee, "userId")) || key.equals(text(attendee, "phone"))
                    || key.equals(text(attendee, "phoneCode") + text(attendee, "phone")) || key.equalsIgnoreCase(text(attendee, "email")))) {
                return attendee;
            }
        }
        return null;
    }

    private JsonObject login(JsonObject body, JsonObject attendee) {
        if (attendee == null) {
            return status(404, "No attendee is registered with these details");
        }
        if (text(body, "otp_password").isEmpty()) {
            return status(400, "Please enter the OTP");
        }
        if (!text(body, "otp_password").equals(text(attendee, "otp"))) {
            return status(400, "The OTP is incorrect");
        }
        String user = text(attendee, "userId");
        JsonObject data = publicProfile(attendee);
        data.addProperty("multupleDeviceLoggedIn", sessions.containsValue(user) ? "YES" : "NO");
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        data.addProperty("accessToken", token);
        return status(200, "Welcome, " + text(attendee, "firstName"), data);
    }

    private JsonObject viewProfile(String user, String targetId, String eventId) {
        JsonObject attendee = findAttendee(targetId);
        if (attendee == null) {
            return status(404, "User not found");
        }
        JsonObject data = publicProfile(attendee);
        data.addProperty("feedCount", "" + feedPart.postCount(eventId, targetId));
        data.addProperty("isFav", bookmarksOf(user).contains("ATTENDEE:" + targetId) ? "YES" : "NO");
        data.addProperty("note", notes.containsKey(user + "|ATTENDEE:" + targetId) ? "YES" : "NO");
        JsonObject answer = status(200, "", data);
        answer.addProperty("eventLastUpdatedAt", text(event, "eventLastUpdatedAt"));
        return answer;
    }

    /**
     * The target's post count; as people to know, every other attendee not yet connected to the
     * user, those sharing most interests with the target first; the connections the user and the
     * target share.
     */
    private JsonObject userInteraction(String user, String targetId, String eventId) {
        JsonArray recommended = new JsonArray();
        JsonArray mutual = new JsonArray();
        Set<String> targetInterests = new HashSet<>();
        JsonObject target = findAttendee(targetId);
        if (target != null && target.has("intrests")) {
            target.getAsJsonArray("intrests").forEach(interest -> targetInterests.add(interest.getAsString()));
        }
        for (int shared = targetInterests.size(); shared >= 0; shared--) {
            for (JsonElement element : event.getAsJsonArray("attendees")) {
                String id = text(element.getAsJsonObject(), "userId");
                Set<String> interests = new HashSet<>();
                element.getAsJsonObject().getAsJsonArray("intrests").forEach(interest -> interests.add(interest.getAsString()));
                interests.retainAll(targetInterests);
                if (interests.size() == shared && !id.equals(user) && !id.equals(targetId) && !connected(user, id)) {
                    recommended.add(summary(element.getAsJsonObject()));
                }
                if (shared == 0 && connected(user, id) && connected(targetId, id)) {
                    mutual.add(summary(element.getAsJsonObject()));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("feedCount", "" + feedPart.postCount(eventId, targetId));
        data.add("recomendedList", recommended);
        data.add("mutual", mutual);
        return status(200, "", data);
    }

    private JsonObject bookmark(String user, JsonObject body) {
        String key = text(body, "user_type").toUpperCase() + ":" + text(body, "user_id");
        if (text(body, "bookmark").equalsIgnoreCase("YES")) {
            bookmarksOf(user).add(key);
            return withIsFav("Bookmarked", "YES");
        }
        bookmarksOf(user).remove(key);
        return withIsFav("Bookmark removed", "NO");
    }

    private JsonObject saveNote(String user, JsonObject body) {
        String target = body.has("target") ? text(body, "target") : text(body, "noted_id");
        String key = user + "|" + text(body, "note_type").toUpperCase() + ":" + target;
        if (text(body, "note").isEmpty()) {
            notes.remove(key);
            return status(200, "Note removed");
        }
        notes.put(key, text(body, "note"));
        return status(200, "Note saved");
    }

    /**
     * What the app keeps for offline use: each attendee as it stores one, with its profile fields,
     * the event's exhibitors and sponsors as the reception's list has them, and the time the event
     * last changed.
     */
    private JsonObject eventData(String user, String eventId) {
        JsonArray attendees = new JsonArray(), fields = new JsonArray();
        for (JsonElement element : event.getAsJsonArray("attendees")) {
            JsonObject attendee = element.getAsJsonObject(), stored = new JsonObject();
            String id = text(attendee, "userId");
            for (String[] names : new String[][]{{"id", "userId"}, {"firstName"}, {"lastName"}, {"designation"}, {"organisationName"}, {"profilePictures"},
                    {"activity_level", "activityLevel"}, {"about"}, {"lookingFor", "lookingfor"}, {"offering"}, {"industry"}, {"intrests"}}) {
                stored.add(names[0], attendee.get(names[names.length - 1]));
            }
            stored.addProperty("feedCount", "" + feedPart.postCount(eventId, id));
            stored.addProperty("isFav", bookmarksOf(user).contains("ATTENDEE:" + id) ? "YES" : "NO");
            stored.addProperty("note", notes.containsKey(user + "|ATTENDEE:" + id) ? "YES" : "NO");
            attendees.add(stored);
            if (attendee.has("userProfileFields")) {
                for (JsonElement field : attendee.getAsJsonArray("userProfileFields")) {
                    JsonObject copy = field.getAsJsonObject().deepCopy();
                    copy.addProperty("attendee_id", id);
                    fields.add(copy);
                }
            }
        }
        JsonObject data = exhibitorsPart.answer(user, "state/exhibitors", new JsonObject()).getAsJsonObject("data");
        data.add("attendees", attendees);
        data.add("userProfileFields", fields);
        data.addProperty("eventLastUpdatedAt", text(event, "eventLastUpdatedAt"));
        return status(200, "", data);
    }

    private JsonObject publicProfile(JsonObject attendee) {
        JsonObject profile = attendee.deepCopy();
        profile.remove("otp");
        return profile;
    }

    private JsonObject summary(JsonObject attendee) {
        JsonObject summary = new JsonObject();
        for (String field : new String[]{"userId", "firstName", "lastName", "designation", "organisationName", "profilePictures"}) {
            summary.add(field, attendee.get(field));
        }
        return summary;
    }

    private boolean connected(String first, String second) {
        for (JsonElement pair : event.getAsJsonArray("connections")) {
            String a = pair.getAsJsonArray().get(0).getAsString(), b = pair.getAsJsonArray().get(1).getAsString();
            if ((a.equals(first) && b.equals(second)) || (a.equals(second) && b.equals(first))) {
                return true;
            }
        }
        return false;
    }

    /** Sends the bytes, or 404 when there are none. */
    static void sendBytes(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    /**
     * A part's own data file, from the folder of the data file.
     */
    JsonObject load(String file) throws IOException {
        try (FileReader reader = new FileReader(new File(dataDir, file))) {
            return gson.fromJson(reader, JsonObject.class);
        }
    }

    Set<String> bookmarksOf(String user) {
        return bookmarks.computeIfAbsent(user, id -> new HashSet<>());
    }

    static JsonObject status(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    static JsonObject status(int status, String message, JsonObject data) {
        JsonObject answer = status(status, message);
        answer.add("data", data);
        return answer;
    }

    static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    /**
     * The answer with data.isFav, the bookmark's state now.
     */
    private static JsonObject withIsFav(String message, String isFav) {
        JsonObject data = new JsonObject();
        data.addProperty("isFav", isFav);
        return status(200, message, data);
    }
}
