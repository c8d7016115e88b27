// Stub backend, feed part: each event's posts and polls (seeded from feed.json), paged; likes,
// comments, votes, deletes and each user's pins; emits the poll events on the socket.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FeedPart implements StubBackend.Part {
    private static final int PAGE_SIZE = 5;
    private final StubBackend backend;
    /** event id -> the event's feed: communityFunctionality and posts, newest first */
    private final JsonObject events;
    /** post id -> users who like it */
    private final Map<String, Set<String>> likes = new HashMap<>();
    /** post id -> its comments */
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    /** poll id -> user -> the option the user voted for */
    private final Map<String, Map<String, String>> votes = new HashMap<>();
    /** user -> the posts the user pinned */
    private final Map<String, Set<String>> pins = new HashMap<>();
    private int lastId;

    FeedPart(StubBackend backend) throws IOException {
        this.backend = backend;
        events = backend.load("feed.json").getAsJsonObject("events");
    }

    @Override
    public JsonObject answer(String user, String path, JsonObject body) {
        switch (path) {
            case "paginate_feed":
                return page(user, body, "");
            case "my_feeds":
                return page(user, body, StubBackend.text(body, "target"));
            case "add_feed":
                return addFeed(user, body);
        }
        if (!List.of("like_feed", "add_comment", "delete_feed", "pin_feed", "vote_poll").contains(path)) {
            return null;
        }
        JsonObject post = find(body);
        if (post == null) {
            return StubBackend.status(404, "This post was deleted");
        }
        String id = StubBackend.text(post, "id");
        switch (path) {
            case "like_feed":
                if (StubBackend.text(body, "like").equalsIgnoreCase("YES")) {
                    likes.computeIfAbsent(id, key -> new HashSet<>()).add(user);
                } else {
                    likes.computeIfAbsent(id, key -> new HashSet<>()).remove(user);
                }
                return answer(user, post, "");
            case "add_comment":
                if (StubBackend.text(body, "comment").isEmpty()) {
                    return StubBackend.status(400, "Please write a comment");
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("user_id", user);
                comment.addProperty("comment", StubBackend.text(body, "comment"));
                comments.computeIfAbsent(id, key -> new ArrayList<>()).add(comment);
                return answer(user, post, "Comment added");
            case "pin_feed":
                if (StubBackend.text(body, "is_pinned").equalsIgnoreCase("YES")) {
                    pinsOf(user).add(id);
                } else {
                    pinsOf(user).remove(id);
                }
                return answer(user, post, "");
            case "vote_poll":
                return vote(user, post, StubBackend.text(body, "option_id"));
            default:
                if (!StubBackend.text(post, "user_id").equals(user)) {
                    return StubBackend.status(403, "You can delete only your own posts");
                }
                feedOf(body).getAsJsonArray("posts").remove(post);
                if (isPoll(post)) {
                    JsonObject response = new JsonObject();
                    response.addProperty("poll_id", id);
                    JsonObject event = new JsonObject();
                    event.add("response", response);
                    backend.announce("poll_deleted", event);
                }
                return answer(user, post, "Post deleted");
        }
    }

    /**
     * A page of the event's posts as the user sees them, the user's pinned posts first; only the
     * target's posts when there is one, only one feed type unless "ALL" is selected.
     */
    private JsonObject page(String user, JsonObject body, String target) {
        JsonObject feed = feedOf(body);
        if (feed == null) {
            return StubBackend.status(404, "No such event");
        }
        String selected = StubBackend.text(body, "selected_feed");
        List<JsonObject> pinned = new ArrayList<>(), others = new ArrayList<>();
        for (JsonElement element : feed.getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            if ((target.isEmpty() || StubBackend.text(post, "user_id").equals(target))
                    && (selected.isEmpty() || selected.equals("ALL") || selected.equalsIgnoreCase(StubBackend.text(post, "feedType")))) {
                (pinsOf(user).contains(StubBackend.text(post, "id")) ? pinned : others).add(post);
            }
        }
        pinned.addAll(others);
        int page = StubBackend.text(body, "current_page").isEmpty() ? 0 : Integer.parseInt(StubBackend.text(body, "current_page"));
        JsonArray feeds = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(pinned.size(), (page + 1) * PAGE_SIZE); i++) {
            feeds.add(view(user, pinned.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("feeds", feeds);
        data.addProperty("totalPages", (pinned.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        data.add("communityFunctionality", feed.get("communityFunctionality"));
        JsonObject attendee = backend.findAttendee(user);
        data.addProperty("userRole", attendee == null ? "" : StubBackend.text(attendee, "userRole"));
        return StubBackend.status(200, "", data);
    }

    /**
     * Takes a text post or a poll (its options comma separated) from the user; a poll is
     * announced on the socket.
     */
    JsonObject addFeed(String user, JsonObject body) {
        JsonObject feed = feedOf(body);
        if (feed == null) {
            return StubBackend.status(404, "No such event");
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", "n" + (++lastId));
        post.addProperty("user_id", user);
        for (String field : new String[]{"feedType", "info", "pollQuestion", "pollStartMilli", "pollEndMilli", "pollType", "image", "video", "videoSubType"}) {
            if (body.has(field)) {
                post.add(field, body.get(field));
            }
        }
        if (isPoll(post)) {
            JsonArray options = new JsonArray();
            for (String title : StubBackend.text(body, "options").split(",")) {
                JsonObject option = new JsonObject();
                option.addProperty("id", post.get("id").getAsString() + "-" + options.size());
                option.addProperty("title", title.trim());
                options.add(option);
            }
            post.add("option", options);
        }
        JsonArray posts = feed.getAsJsonArray("posts");
        JsonArray updated = new JsonArray();
        updated.add(post);
        updated.addAll(posts);
        feed.add("posts", updated);
        if (isPoll(post)) {
            JsonObject event = new JsonObject();
            event.add("response", eventForm(view(user, post)));
            backend.announce("poll_added", event);
        }
        return answer(user, post, "Posted");
    }

    /** How many posts the user has in the event's feed. */
    int postCount(String eventId, String userId) {
        int count = 0;
        if (events.has(eventId)) {
            for (JsonElement post : events.getAsJsonObject(eventId).getAsJsonArray("posts")) {
                count += StubBackend.text(post.getAsJsonObject(), "user_id").equals(userId) ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Keeps the user's vote (one per poll) and tells the other users the new results.
     */
    private JsonObject vote(String user, JsonObject poll, String optionId) {
        if (!isPoll(poll) || !results(poll).has(optionId)) {
            return StubBackend.status(400, "Please choose one of the poll's options");
        }
        String id = StubBackend.text(poll, "id");
        votes.computeIfAbsent(id, key -> new HashMap<>()).put(user, optionId);
        JsonObject event = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(user);
        event.add("ids", ids);
        event.addProperty("_id", id);
        event.add("result", results(poll));
        backend.announce("poll_vote", event);
        return answer(user, poll, "Your vote is counted");
    }

    /** option id -> its share of the votes, in percent */
    private JsonObject results(JsonObject poll) {
        Map<String, String> pollVotes = votes.getOrDefault(StubBackend.text(poll, "id"), new HashMap<>());
        JsonObject results = new JsonObject();
        for (JsonElement element : poll.getAsJsonArray("option")) {
            String optionId = StubBackend.text(element.getAsJsonObject(), "id");
            long count = pollVotes.values().stream().filter(optionId::equals).count();
            results.addProperty(optionId, "" + (pollVotes.isEmpty() ? 0 : Math.round(100.0 * count / pollVotes.size())));
        }
        return results;
    }

    /** the post as the user sees it: counts, the user's like, pin and vote, its author */
    private JsonObject view(String user, JsonObject post) {
        String id = StubBackend.text(post, "id");
        JsonObject view = post.deepCopy();
        view.addProperty("likes", "" + likes.getOrDefault(id, new HashSet<>()).size());
        view.addProperty("isLiked", likes.getOrDefault(id, new HashSet<>()).contains(user) ? "YES" : "NO");
        view.addProperty("commentCount", "" + comments.getOrDefault(id, new ArrayList<>()).size());
        view.addProperty("isPinned", pinsOf(user).contains(id) ? "1" : "0");
        JsonObject author = backend.findAttendee(StubBackend.text(post, "user_id"));
        if (author != null) {
            JsonObject userId = new JsonObject();
            for (String field : new String[]{"id", "userId", "firstName", "lastName", "organisationName", "profilePictures"}) {
                userId.add(field, author.get(field));
            }
            view.add("userId", userId);
        }
        if (isPoll(post)) {
            JsonArray pollResult = new JsonArray();
            results(post).entrySet().forEach(entry -> {
                JsonObject result = new JsonObject();
                result.addProperty("id", entry.getKey());
                result.add("value", entry.getValue());
                pollResult.add(result);
            });
            view.add("pollResult", pollResult);
            JsonArray selected = new JsonArray();
            String mine = votes.getOrDefault(id, new HashMap<>()).get(user);
            if (mine != null) {
                JsonObject option = new JsonObject();
                option.addProperty("id", mine);
                option.addProperty("value", "1");
                selected.add(option);
            }
            view.add("selectedOptions", selected);
        }
        return view;
    }

    /** a poll as the socket's poll_added event carries it: "_id" keys, selected options as an object */
    private static JsonObject eventForm(JsonObject view) {
        JsonObject event = view.deepCopy();
        event.add("_id", event.remove("id"));
        event.addProperty("session_id", "0");
        if (event.has("userId")) {
            event.getAsJsonObject("userId").add("_id", event.getAsJsonObject("userId").remove("id"));
        }
        for (JsonElement option : event.getAsJsonArray("option")) {
            option.getAsJsonObject().add("_id", option.getAsJsonObject().remove("id"));
        }
        event.add("selectedOptions", new JsonObject());
        return event;
    }

    private JsonObject answer(String user, JsonObject post, String message) {
        JsonArray feeds = new JsonArray();
        feeds.add(view(user, post));
        JsonObject data = new JsonObject();
        data.add("feeds", feeds);
        return StubBackend.status(200, message, data);
    }

    private JsonObject find(JsonObject body) {
        JsonObject feed = feedOf(body);
        if (feed != null) {
            for (JsonElement element : feed.getAsJsonArray("posts")) {
                if (StubBackend.text(element.getAsJsonObject(), "id").equals(StubBackend.text(body, "feed_id"))) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject feedOf(JsonObject body) {
        return events.getAsJsonObject(StubBackend.text(body, "event_id"));
    }

    private Set<String> pinsOf(String user) {
        return pins.computeIfAbsent(user, key -> new LinkedHashSet<>());
    }

    private static boolean isPoll(JsonObject post) {
        return StubBackend.text(post, "feedType").equalsIgnoreCase("POLLS");
    }
}
