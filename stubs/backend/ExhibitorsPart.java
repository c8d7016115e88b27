// Stub backend: the event's sponsors and exhibitors, each with the user's bookmark, and the custom
// section's images page by page, from exhibitors.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

public class ExhibitorsPart implements StubBackend.Part {
    static final int PAGE_SIZE = 6;
    private final StubBackend backend;
    private final JsonObject data;

    public ExhibitorsPart(StubBackend backend) throws IOException {
        this.backend = backend;
        data = backend.load("exhibitors.json");
    }

    @Override
    public JsonObject answer(String user, String path, JsonObject body) {
        switch (path) {
            case "state/exhibitors":
                JsonObject lists = new JsonObject();
                lists.add("exhibitors", withBookmarks(user, "exhibitors", "EXHIBITOR"));
                lists.add("sponsors", withBookmarks(user, "sponsors", "SPONSER"));
                JsonObject state = StubBackend.status(200, "", lists);
                state.addProperty("eventLastUpdatedAt", StubBackend.text(backend.event, "eventLastUpdatedAt"));
                return state;
            case "custom_section":
                int page;
                try {
                    page = Integer.parseInt(StubBackend.text(body, "page"));
                } catch (NumberFormatException e) {
                    return StubBackend.status(400, "The page must be a number");
                }
                JsonArray all = data.getAsJsonArray("customSection");
                JsonArray items = new JsonArray();
                for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                    items.add(all.get(i));
                }
                JsonObject section = new JsonObject();
                section.add("listCustomSection", items);
                return StubBackend.status(200, "", section);
            default:
                return null;
        }
    }

    /**
     * The list, each entry with isFav telling whether the user bookmarked it under the given type.
     */
    private JsonArray withBookmarks(String user, String list, String type) {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            entry.addProperty("isFav", backend.bookmarksOf(user).contains(type + ":" + StubBackend.text(entry, "id")) ? "YES" : "NO");
            result.add(entry);
        }
        return result;
    }
}
