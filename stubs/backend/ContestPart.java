// Stub backend part: the event's contests and their entries, paged and sorted, from contest.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Serves the contest list and one contest with a page of its entries. Entries come newest first,
 * or with sort "2" most liked first; an entry's likes are the attendees who liked it.
 */
class ContestPart implements StubBackend.Part {
    static final int PAGE_SIZE = 5;
    private final StubBackend backend;
    private final JsonArray contests;

    ContestPart(StubBackend backend) {
        this.backend = backend;
        try (FileReader reader = new FileReader(new File(backend.dataDir, "contest.json"))) {
            contests = backend.gson.fromJson(reader, JsonObject.class).getAsJsonArray("contests");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public JsonObject answer(String user, String path, JsonObject body) {
        switch (path) {
            case "contest_list":
                JsonArray list = new JsonArray();
                contests.forEach(contest -> list.add(info(user, contest.getAsJsonObject())));
                JsonObject data = new JsonObject();
                data.add("contests", list);
                return answer(data);
            case "contest_by_id":
                return contest(user, StubBackend.text(body, "contestId"), StubBackend.text(body, "current_page"), StubBackend.text(body, "sort"));
            default:
                return null;
        }
    }

    private JsonObject contest(String user, String contestId, String page, String sort) {
        JsonObject contest = null;
        for (JsonElement element : contests) {
            if (StubBackend.text(element.getAsJsonObject(), "id").equals(contestId)) {
                contest = element.getAsJsonObject();
            }
        }
        if (contest == null) {
            return StubBackend.status(404, "Contest not found");
        }
        List<JsonObject> entries = new ArrayList<>();
        contest.getAsJsonArray("entries").forEach(entry -> entries.add(entry.getAsJsonObject()));
        Comparator<JsonObject> recent = Comparator.comparingLong(entry -> -entry.get("createdAt").getAsLong());
        entries.sort(sort.equals("2") ? Comparator.<JsonObject>comparingInt(entry -> -entry.getAsJsonArray("likedBy").size()).thenComparing(recent) : recent);
        int from = (page.isEmpty() ? 0 : Integer.parseInt(page)) * PAGE_SIZE;
        JsonArray feeds = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE_SIZE, entries.size()); i++) {
            feeds.add(feed(user, entries.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("contestInfo", info(user, contest));
        data.add("feeds", feeds);
        data.addProperty("totalPages", (entries.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return answer(data);
    }

    /**
     * The contest without its entries, with whether the user has posted an entry, and its
     * document at this server's address.
     */
    private JsonObject info(String user, JsonObject contest) {
        JsonObject info = contest.deepCopy();
        info.remove("entries");
        boolean posted = false;
        for (JsonElement entry : contest.getAsJsonArray("entries")) {
            posted |= StubBackend.text(entry.getAsJsonObject(), "userId").equals(user);
        }
        info.addProperty("isPosted", posted ? "YES" : "NO");
        if (!StubBackend.text(contest, "documentationFile").isEmpty()) {
            info.addProperty("documentationFile", "http://127.0.0.1:" + backend.getPort() + "/" + StubBackend.text(contest, "documentationFile"));
        }
        return info;
    }

    private JsonObject feed(String user, JsonObject entry) {
        JsonObject feed = entry.deepCopy();
        JsonArray likedBy = feed.getAsJsonArray("likedBy");
        feed.remove("likedBy");
        feed.addProperty("likes", "" + likedBy.size());
        feed.addProperty("isLiked", likedBy.contains(new JsonPrimitive(user)) ? "YES" : "NO");
        JsonObject author = backend.findAttendee(StubBackend.text(entry, "userId"));
        JsonObject userId = new JsonObject();
        for (String field : new String[]{"userId", "firstName", "lastName", "profilePictures"}) {
            userId.add(field, author.get(field));
        }
        feed.addProperty("user_id", StubBackend.text(entry, "userId"));
        feed.add("userId", userId);
        return feed;
    }

    private static JsonObject answer(JsonObject data) {
        JsonObject answer = StubBackend.status(200, "");
        answer.add("data", data);
        return answer;
    }
}
