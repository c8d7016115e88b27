// Stub backend: the agenda's part of the event server (sessions, and each user's bookmarks and
// reminders on them), seeded from agenda.json. Notes on sessions are kept by save_note.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class AgendaPart implements StubBackend.Part {
    private final JsonArray sessions;
    /** user id -> ids of the sessions the user bookmarked */
    private final Map<String, Set<String>> bookmarks = new HashMap<>();
    /** user id -> session id -> minutes before the session to remind the user */
    private final Map<String, Map<String, String>> reminders = new HashMap<>();

    AgendaPart(StubBackend backend) throws IOException {
        JsonObject data = backend.load("agenda.json");
        sessions = data.getAsJsonArray("sessions");
        for (Map.Entry<String, JsonElement> user : data.getAsJsonObject("bookmarks").entrySet()) {
            user.getValue().getAsJsonArray().forEach(id -> bookmarksOf(user.getKey()).add(id.getAsString()));
        }
        for (Map.Entry<String, JsonElement> user : data.getAsJsonObject("reminders").entrySet()) {
            user.getValue().getAsJsonObject().entrySet().forEach(r -> remindersOf(user.getKey()).put(r.getKey(), r.getValue().getAsString()));
        }
    }

    @Override
    public JsonObject answer(String user, String path, JsonObject body) {
        switch (path) {
            case "agenda":
                return agenda(user, body);
            case "agenda_bookmark":
                return bookmark(user, body);
            case "agenda_reminder":
                return reminder(user, body);
            default:
                return null;
        }
    }

    /**
     * The sessions of the event asked for, each with the user's bookmark and reminder.
     */
    private JsonObject agenda(String user, JsonObject body) {
        JsonArray list = new JsonArray();
        for (JsonElement element : sessions) {
            JsonObject session = element.getAsJsonObject().deepCopy();
            String id = StubBackend.text(session, "id");
            if (StubBackend.text(session, "eventId").equals(StubBackend.text(body, "event_id"))
                    && StubBackend.text(session, "organiserId").equals(StubBackend.text(body, "organiser_id"))) {
                session.addProperty("isFav", bookmarksOf(user).contains(id) ? "YES" : "NO");
                session.addProperty("reminder", remindersOf(user).containsKey(id) ? "YES" : "NO");
                session.addProperty("duration", remindersOf(user).getOrDefault(id, "NO"));
                list.add(session);
            }
        }
        JsonObject data = new JsonObject();
        data.add("agendaList", list);
        return StubBackend.status(200, "", data);
    }

    private JsonObject bookmark(String user, JsonObject body) {
        String id = StubBackend.text(body, "agenda_id");
        if (!exists(id)) {
            return StubBackend.status(404, "Session not found");
        }
        boolean bookmark = StubBackend.text(body, "bookmark").equalsIgnoreCase("YES");
        if (bookmark) {
            bookmarksOf(user).add(id);
        } else {
            bookmarksOf(user).remove(id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isFav", bookmark ? "YES" : "NO");
        return StubBackend.status(200, bookmark ? "Session bookmarked" : "Bookmark removed", data);
    }

    /**
     * A duration of 5, 10 or 15 minutes sets the reminder; anything else removes it.
     */
    private JsonObject reminder(String user, JsonObject body) {
        String id = StubBackend.text(body, "agenda_id");
        if (!exists(id)) {
            return StubBackend.status(404, "Session not found");
        }
        String duration = StubBackend.text(body, "duration");
        boolean set = Set.of("5", "10", "15").contains(duration);
        if (set) {
            remindersOf(user).put(id, duration);
        } else {
            remindersOf(user).remove(id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("reminder", set ? "YES" : "NO");
        return StubBackend.status(200, set ? "You will be reminded " + duration + " minutes before the session" : "Reminder removed", data);
    }

    private boolean exists(String id) {
        for (JsonElement session : sessions) {
            if (StubBackend.text(session.getAsJsonObject(), "id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private Set<String> bookmarksOf(String user) {
        return bookmarks.computeIfAbsent(user, id -> new HashSet<>());
    }

    private Map<String, String> remindersOf(String user) {
        return reminders.computeIfAbsent(user, id -> new HashMap<>());
    }
}
