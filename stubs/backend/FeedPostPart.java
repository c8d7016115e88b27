// Stub backend, feed post part: takes a post with its media (multipart) and a poll with its
// options and dates, adds it to the event's feed (FeedPart), or answers that a moderator will
// review it when the event moderates its feed (feedpost.json); takes a contest entry with its media
// (ContestPart); keeps uploaded media and serves it back under /media/.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FeedPostPart implements StubBackend.Part {
    private final StubBackend backend;
    private final Set<String> moderatedEvents = new HashSet<>();
    /** media name -> its bytes */
    private final Map<String, byte[]> media = new HashMap<>();

    FeedPostPart(StubBackend backend) throws IOException {
        this.backend = backend;
        for (JsonElement event : backend.load("feedpost.json").getAsJsonArray("moderatedEvents")) {
            moderatedEvents.add(event.getAsString());
        }
        backend.server.createContext("/media/", exchange -> {
            byte[] bytes;
            synchronized (backend) {
                bytes = media.get(exchange.getRequestURI().getPath().substring("/media/".length()));
            }
            StubBackend.sendBytes(exchange, bytes);
        });
    }

    @Override
    public JsonObject answer(String user, String path, JsonObject body) {
        switch (path) {
            case "upload_video":
                String video = keep(body, "video");
                if (video.isEmpty()) {
                    return StubBackend.status(400, "Please choose a video");
                }
                JsonObject data = new JsonObject();
                data.addProperty("video", video);
                return StubBackend.status(200, "Video uploaded", data);
            case "create_feed_post":
                return post(user, body);
            case "create_contest_entry":
                body.addProperty("image", keep(body, "images"));
                body.remove("images");
                return backend.contestPart.addEntry(user, body);
            default:
                return null;
        }
    }

    private JsonObject post(String user, JsonObject body) {
        String type = StubBackend.text(body, "feedType");
        if (type.equals("POLLS")) {
            if (StubBackend.text(body, "pollQuestion").isEmpty() || StubBackend.text(body, "options").split(",").length < 2) {
                return StubBackend.status(400, "A poll needs a question and two options");
            }
            if (!StubBackend.text(body, "pollStartMilli").matches("\\d+") || !StubBackend.text(body, "pollEndMilli").matches("\\d+")
                    || Long.parseLong(StubBackend.text(body, "pollEndMilli")) <= Long.parseLong(StubBackend.text(body, "pollStartMilli"))) {
                return StubBackend.status(400, "A poll must end after it starts");
            }
        } else if (type.equals("PHOTO")) {
            body.addProperty("image", keep(body, "images"));
            if (StubBackend.text(body, "image").isEmpty()) {
                return StubBackend.status(400, "Please choose an image");
            }
        } else if (type.equals("VIDEO") ? StubBackend.text(body, "video").isEmpty() : StubBackend.text(body, "info").isEmpty()) {
            return StubBackend.status(400, "Please write something");
        }
        body.remove("images");
        if (moderatedEvents.contains(StubBackend.text(body, "event_id"))) {
            JsonObject answer = StubBackend.status(200, "Your post will show once a moderator approves it");
            answer.addProperty("is_moderated", "YES");
            return answer;
        }
        JsonObject added = backend.feedPart.addFeed(user, body);
        if (added.get("status").getAsInt() != 200) {
            return added;
        }
        JsonObject post = added.getAsJsonObject("data").getAsJsonArray("feeds").get(0).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.add("slotid", post.get("id"));
        data.add("userId", post.get("user_id"));
        for (String field : new String[]{"feedType", "info", "image", "video", "videoSubType", "likes", "commentCount"}) {
            if (post.has(field)) {
                data.add(field, post.get(field));
            }
        }
        data.addProperty("localCreatedAt", "" + System.currentTimeMillis());
        return StubBackend.status(200, added.get("message").getAsString(), data);
    }

    /**
     * Keeps the files of the field; their names, comma-separated.
     */
    private String keep(JsonObject body, String field) {
        List<String> names = new ArrayList<>();
        if (body.has(field) && body.get(field).isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray(field)) {
                JsonObject file = element.getAsJsonObject();
                String name = (media.size() + 1) + "-" + StubBackend.text(file, "filename");
                media.put(name, Base64.getDecoder().decode(StubBackend.text(file, "content")));
                names.add(name);
            }
        }
        return String.join(",", names);
    }
}
