// Stub backend part: the event's contests and their entries, paged and sorted, from contest.json;
// takes attendees' entries (FeedPostPart keeps their media), likes and comments on entries; serves
// each contest's image and document page from contest/<event>/ beside its data file.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Serves the contest list and one contest with a page of its entries. Entries come newest first,
 * or with sort "2" most liked first; an entry's likes are the attendees who liked it.
 */
class ContestPart implements StubBackend.Part {
    static final int PAGE_SIZE = 5;
    private final StubBackend backend;
    private final JsonArray contests;
    private int lastId;

    ContestPart(StubBackend backend) throws IOException {
        this.backend = backend;
        contests = backend.load("contest.json").getAsJsonArray("contests");
        backend.server.createContext("/contest/", exchange -> {
            File image = new File(backend.dataDir, exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().set("Content-Type", Objects.toString(URLConnection.guessContentTypeFromName(image.getName()), "application/octet-stream"));
            StubBackend.sendBytes(exchange, image.isFile() ? Files.readAllBytes(image.toPath()) : null);
        });
    }

    @Override
    public JsonObject answer(String user, String path, JsonObject body) {
        switch (path) {
            case "contest_list":
                JsonArray list = new JsonArray();
                contests.forEach(contest -> list.add(info(user, contest.getAsJsonObject())));
                JsonObject data = new JsonObject();
                data.add("contests", list);
                return StubBackend.status(200, "", data);
            case "contest_by_id":
                return contest(user, StubBackend.text(body, "contestId"), StubBackend.text(body, "current_page"), StubBackend.text(body, "sort"));
            case "like_feed":
            case "add_comment":
                return entryAction(user, path, body);
            default:
                return null;
        }
    }

    private JsonObject find(String contestId) {
        for (JsonElement element : contests) {
            if (StubBackend.text(element.getAsJsonObject(), "id").equals(contestId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean running(JsonObject contest) {
        long now = System.currentTimeMillis();
        return Long.parseLong(StubBackend.text(contest, "startMili")) <= now && now < Long.parseLong(StubBackend.text(contest, "endMili"));
    }

    /**
     * Takes the user's entry to a running contest within its rules: one entry per attendee unless
     * it allows several, its text's length, and its attachment where mandatory.
     */
    JsonObject addEntry(String user, JsonObject body) {
        JsonObject contest = find(StubBackend.text(body, "contestId"));
        if (contest == null) {
            return StubBackend.status(404, "Contest not found");
        }
        String text = StubBackend.text(body, "info"), attachment = StubBackend.text(body, "image") + StubBackend.text(body, "video");
        if (!running(contest)) {
            return StubBackend.status(400, "This contest takes no entries now");
        }
        if (contest.get("isMultipleEntries").getAsInt() == 0 && info(user, contest).get("isPosted").getAsString().equals("YES")) {
            return StubBackend.status(400, "You have already posted your entry");
        }
        if (text.length() < contest.get("minChar").getAsInt() || text.length() > contest.get("maxChar").getAsInt()) {
            return StubBackend.status(400, "An entry has " + StubBackend.text(contest, "minChar") + " to " + StubBackend.text(contest, "maxChar") + " characters");
        }
        if (contest.get("isAttachmentMandatory").getAsInt() == 1 && attachment.isEmpty()) {
            return StubBackend.status(400, "Please add a " + StubBackend.text(contest, "attachmentType").toLowerCase() + " to your entry");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", "entry" + (++lastId));
        entry.addProperty("userId", user);
        for (String field : new String[]{"feedType", "info", "image", "video", "videoSubType"}) {
            if (body.has(field)) {
                entry.add(field, body.get(field));
            }
        }
        entry.addProperty("createdAt", System.currentTimeMillis());
        entry.add("likedBy", new JsonArray());
        entry.addProperty("commentCount", "0");
        entry.addProperty("isPinned", "0");
        contest.getAsJsonArray("entries").add(entry);
        JsonObject data = feed(user, entry);
        data.add("slotid", data.remove("id"));
        data.add("userId", data.remove("user_id"));
        data.addProperty("localCreatedAt", "" + System.currentTimeMillis());
        return StubBackend.status(200, "Your entry is posted", data);
    }

    /**
     * Likes (or unlikes) an entry of a running contest, or comments on one where the contest
     * allows it; null when the post is no contest entry.
     */
    private JsonObject entryAction(String user, String path, JsonObject body) {
        for (JsonElement contest : contests) {
            for (JsonElement element : contest.getAsJsonObject().getAsJsonArray("entries")) {
                JsonObject entry = element.getAsJsonObject();
                if (!StubBackend.text(entry, "id").equals(StubBackend.text(body, "feed_id"))) {
                    continue;
                }
                if (path.equals("like_feed")) {
                    if (!running(contest.getAsJsonObject())) {
                        return StubBackend.status(400, "This contest has ended");
                    }
                    JsonArray likedBy = entry.getAsJsonArray("likedBy");
                    likedBy.remove(new JsonPrimitive(user));
                    if (StubBackend.text(body, "like").equalsIgnoreCase("YES")) {
                        likedBy.add(user);
                    }
                } else {
                    if (contest.getAsJsonObject().get("isAttendeeCanComment").getAsInt() != 1) {
                        return StubBackend.status(400, "This contest takes no comments");
                    }
                    if (StubBackend.text(body, "comment").isEmpty()) {
                        return StubBackend.status(400, "Please write a comment");
                    }
                    entry.addProperty("commentCount", "" + (entry.get("commentCount").getAsInt() + 1));
                }
                JsonArray feeds = new JsonArray();
                feeds.add(feed(user, entry));
                JsonObject data = new JsonObject();
                data.add("feeds", feeds);
                return StubBackend.status(200, "", data);
            }
        }
        return null;
    }

    private JsonObject contest(String user, String contestId, String page, String sort) {
        JsonObject contest = find(contestId);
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
        return StubBackend.status(200, "", data);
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
}
