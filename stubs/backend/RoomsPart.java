// Stub backend: the breakout rooms and the meetings' one-to-one rooms. Keeps each room's users and
// chat, answers the room calls and the room's state calls, and runs the room host: the Firebase
// tree the rooms' users are written to (firebase/get) and the video channels' members (rtc/channel); a
// user whose engine leaves a room's channel (rtc/leave) has left the room.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class RoomsPart implements StubBackend.Part {
    private final StubBackend backend;
    private final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    private final JsonArray chats;
    /** the Firebase tree: ROOM / event id / room id / user id -> the room user */
    private final JsonObject tree = new JsonObject();
    /** the room host, on its own port */
    private final HttpServer host;
    /** the event the app asks for (its event_id) */
    private String eventId = "";
    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        return thread;
    });

    RoomsPart(StubBackend backend) throws IOException {
        this.backend = backend;
        JsonObject data = backend.load("rooms.json");
        long now = System.currentTimeMillis();
        for (JsonElement element : data.getAsJsonArray("rooms")) {
            JsonObject room = element.getAsJsonObject();
            room.addProperty("expiry", now + room.get("minutesLeft").getAsLong() * 60_000);
            room.add("users", new JsonObject());
            rooms.put(StubBackend.text(room, "roomID"), room);
        }
        chats = data.getAsJsonArray("chats");
        host = HttpServer.create(new InetSocketAddress("127.0.0.1", backend.getPort() == 8080 ? 8081 : 0), 0);
        host.createContext("/", this::serveHost);
        host.start();
        String url = "http://127.0.0.1:" + host.getAddress().getPort() + "/";
        System.getProperties().putIfAbsent("firebase.database.url", url);
        System.getProperties().putIfAbsent("agora.rtc.url", url);
        System.out.println("Room host (Firebase tree, video channels) on " + url);
    }

    /** Stops the room host and the removals it has yet to make. */
    void stop() {
        host.stop(0);
        later.shutdownNow();
    }

    @Override
    public JsonObject answer(String user, String path, JsonObject body) {
        synchronized (this) {
            eventId = StubBackend.text(body, "event_id");
            JsonObject room = rooms.get(StubBackend.text(body, "roomId"));
            switch (path) {
                case "breakout_rooms":
                    return roomList();
                case "join_breakout_room":
                    return room == null ? StubBackend.status(404, "No such room") : join(user, room);
                case "room_status":
                    return room == null ? StubBackend.status(404, "No such room")
                            : System.currentTimeMillis() < room.get("expiry").getAsLong() ? StubBackend.status(200, "The room is open") : StubBackend.status(410, "The room has ended");
                case "room_chat_list":
                    return room == null ? StubBackend.status(404, "No such room") : chatList(room);
                case "room_chat_send":
                    return room == null ? StubBackend.status(404, "No such room") : chatSend(user, room, StubBackend.text(body, "message"));
                case "room_moderator_action":
                    return room == null ? StubBackend.status(404, "No such room") : moderatorAction(user, room, body);
            }
            if (!path.startsWith("state/") || room == null) {
                return null;
            }
            JsonObject me = room.getAsJsonObject("users").getAsJsonObject(user);
            if (me == null) {
                return StubBackend.status(403, "You are not in this room");
            }
            return state(path.substring("state/".length()), room, me, body);
        }
    }

    private JsonObject roomList() {
        JsonArray list = new JsonArray();
        for (JsonObject room : rooms.values()) {
            if (room.has("meeting")) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("roomID", StubBackend.text(room, "roomID"));
            item.addProperty("title", StubBackend.text(room, "title"));
            item.addProperty("userCount", "" + room.getAsJsonObject("users").size());
            item.addProperty("maximumVideo", StubBackend.text(room, "maximumVideo"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("rooms", list);
        return StubBackend.status(200, "", data);
    }

    /**
     * A party joins a meeting's one-to-one room, made on the meeting's first join and ending with
     * the meeting.
     */
    synchronized JsonObject joinMeeting(String user, String meetingId, long end, String maximumVideo, String eventId) {
        this.eventId = eventId;
        JsonObject room = rooms.get(meetingId);
        if (room == null) {
            room = new JsonObject();
            room.addProperty("meeting", true);
            room.addProperty("roomID", meetingId);
            room.addProperty("roomType", "SINGLE");
            room.addProperty("maximumVideo", maximumVideo);
            room.addProperty("shareAVPermission", "ANYONE");
            room.addProperty("joinPermission", "OPEN");
            room.add("moderators", new JsonArray());
            room.addProperty("expiry", end);
            room.add("users", new JsonObject());
            rooms.put(meetingId, room);
        }
        return join(user, room);
    }

    /**
     * Puts the user in the room (a moderator on video, a meeting's party too while the room has
     * space, others as spectators where the room is moderated), and answers with what the room
     * screen is opened with and the room's users.
     */
    private JsonObject join(String user, JsonObject room) {
        String roomId = StubBackend.text(room, "roomID");
        boolean moderator = isModerator(user, room);
        JsonObject me = room.getAsJsonObject("users").getAsJsonObject(user);
        if (me == null) {
            JsonObject attendee = backend.findAttendee(user);
            me = new JsonObject();
            me.addProperty("userId", user);
            me.addProperty("roomId", roomId);
            me.addProperty("roomChannelId", "c-" + roomId);
            me.addProperty("roomChannelUserId", roomId + "-" + user);
            me.addProperty("agoraJoinId", user + "_" + roomId);
            me.addProperty("channelUserToken", "token-" + roomId + "-" + user);
            me.addProperty("firstName", StubBackend.text(attendee, "firstName"));
            me.addProperty("lastName", StubBackend.text(attendee, "lastName"));
            me.addProperty("organisation_name", StubBackend.text(attendee, "organisationName"));
            me.addProperty("designation", StubBackend.text(attendee, "designation"));
            me.add("profilePictures", attendee.has("profilePictures") ? attendee.get("profilePictures") : new JsonObject());
            me.addProperty("userJoinAs", moderator ? "MODERATOR" : StubBackend.text(room, "shareAVPermission").equals("MODERATED") ? "SPECTATOR" : "ATTENDEE");
            me.addProperty("avStatus", moderator || room.has("meeting") && activeCount(room) < room.get("maximumVideo").getAsInt() ? "ACTIVE" : "NOT_REQUESTED");
            me.addProperty("raiseHandStatus", "NOT_REQUESTED");
            me.addProperty("isScreenShare", "NO");
            me.addProperty("channelUserScreenShareToken", "");
            me.addProperty("isMuteByModerator", "NO");
            me.addProperty("isOffAVByModerator", "NO");
            me.addProperty("isKickOff", "NO");
            me.addProperty("isBan", "NO");
            me.addProperty("isActive", "YES");
            me.addProperty("channelStartMilli", System.currentTimeMillis());
            me.addProperty("channelExipryMilli", room.get("expiry").getAsLong());
            me.addProperty("channelUserTokenExpiryMilli", room.get("expiry").getAsLong());
        }
        long now = System.currentTimeMillis();
        write(room, me);
        JsonObject open = new JsonObject();
        open.addProperty("title", StubBackend.text(room, "title"));
        open.addProperty("roomID", roomId);
        open.addProperty("roomType", StubBackend.text(room, "roomType"));
        open.addProperty("roomExipryMilli", "" + room.get("expiry").getAsLong());
        open.addProperty("channelExipryMilli", "" + room.get("expiry").getAsLong());
        open.addProperty("agoraJoinId", StubBackend.text(me, "agoraJoinId"));
        open.addProperty("maximumVideo", StubBackend.text(room, "maximumVideo"));
        open.addProperty("activeAVCount", "" + activeCount(room));
        open.addProperty("roomChannelId", StubBackend.text(me, "roomChannelId"));
        open.addProperty("isModerator", moderator ? "YES" : "NO");
        open.addProperty("apiCurrentMilli", "" + now);
        open.addProperty("token", StubBackend.text(me, "channelUserToken"));
        open.addProperty("shareAVPermission", StubBackend.text(room, "shareAVPermission"));
        open.addProperty("joinPermission", StubBackend.text(room, "joinPermission"));
        JsonArray users = new JsonArray();
        room.getAsJsonObject("users").entrySet().forEach(entry -> users.add(entry.getValue()));
        JsonObject data = new JsonObject();
        data.add("room", open);
        data.add("roomUsers", users);
        return StubBackend.status(200, "", data);
    }

    /**
     * The room user's own state calls, and a moderator's approval or rejection of a request.
     */
    private JsonObject state(String call, JsonObject room, JsonObject me, JsonObject body) {
        String action = StubBackend.text(body, "action");
        switch (call) {
            case "raise_hand":
                me.addProperty("raiseHandStatus", action.equals("ON") ? "PENDING" : "NOT_REQUESTED");
                break;
            case "send_request_audio_video":
                if (StubBackend.text(room, "shareAVPermission").equals("ANYONE")) {
                    if (activeCount(room) >= room.get("maximumVideo").getAsInt()) {
                        return StubBackend.status(409, "The room is full");
                    }
                    me.addProperty("avStatus", "ACTIVE");
                } else {
                    me.addProperty("avStatus", "PENDING");
                }
                break;
            case "off_audio_video":
                me.addProperty("avStatus", "DEACTIVE");
                me.addProperty("raiseHandStatus", "NOT_REQUESTED");
                break;
            case "mute_audio_approved":
                me.addProperty("isMuteByModerator", "NO");
                break;
            case "screen_share_join":
                me.addProperty("isScreenShare", "YES");
                me.addProperty("channelUserScreenShareToken", "share-" + StubBackend.text(me, "channelUserToken"));
                break;
            case "screen_share_leave":
                me.addProperty("isScreenShare", "NO");
                me.addProperty("channelUserScreenShareToken", "");
                break;
            case "moderator_request_action":
                JsonObject target = room.getAsJsonObject("users").getAsJsonObject(StubBackend.text(body, "user_id"));
                if (!isModerator(StubBackend.text(me, "userId"), room)) {
                    return StubBackend.status(403, "Only the moderator can do this");
                }
                if (target == null) {
                    return StubBackend.status(404, "This person has left the room");
                }
                boolean approve = action.equals("APPROVE");
                if (approve && activeCount(room) >= room.get("maximumVideo").getAsInt()) {
                    return StubBackend.status(409, "The room is full");
                }
                if (StubBackend.text(body, "request_for").equals("RAISE_HAND")) {
                    target.addProperty("raiseHandStatus", approve ? "APPROVED" : "REJECTED");
                }
                target.addProperty("avStatus", approve ? "ACTIVE" : "REJECTED");
                write(room, target);
                return StubBackend.status(200, approve ? "Approved" : "Rejected");
            default:
                return null;
        }
        write(room, me);
        return StubBackend.status(200, "");
    }

    /**
     * A moderator mutes, turns off the video of, kicks or bans a user. A kicked or banned user's
     * record says so, and is taken out of the room a second later.
     */
    private JsonObject moderatorAction(String user, JsonObject room, JsonObject body) {
        JsonObject target = room.getAsJsonObject("users").getAsJsonObject(StubBackend.text(body, "user_id"));
        if (!isModerator(user, room)) {
            return StubBackend.status(403, "Only the moderator can do this");
        }
        if (target == null) {
            return StubBackend.status(404, "This person has left the room");
        }
        switch (StubBackend.text(body, "action")) {
            case "MUTE":
                target.addProperty("isMuteByModerator", "YES");
                break;
            case "OFF_AV":
                target.addProperty("isOffAVByModerator", "YES");
                target.addProperty("avStatus", "DEACTIVE");
                break;
            case "KICK":
            case "BAN":
                target.addProperty(StubBackend.text(body, "action").equals("KICK") ? "isKickOff" : "isBan", "YES");
                later.schedule(() -> remove(room, StubBackend.text(target, "userId")), 1, TimeUnit.SECONDS);
                break;
            default:
                return StubBackend.status(400, "Unknown action");
        }
        write(room, target);
        return StubBackend.status(200, "Done");
    }

    private JsonObject chatList(JsonObject room) {
        JsonArray list = new JsonArray();
        for (JsonElement chat : chats) {
            if (StubBackend.text(chat.getAsJsonObject(), "roomID").equals(StubBackend.text(room, "roomID"))) {
                JsonObject item = chat.getAsJsonObject().deepCopy();
                item.addProperty("firstName", StubBackend.text(backend.findAttendee(StubBackend.text(item, "userId")), "firstName"));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("chats", list);
        return StubBackend.status(200, "", data);
    }

    private JsonObject chatSend(String user, JsonObject room, String message) {
        if (message.isEmpty()) {
            return StubBackend.status(400, "Please write a message");
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("roomID", StubBackend.text(room, "roomID"));
        chat.addProperty("roomId", StubBackend.text(room, "roomID"));
        chat.addProperty("roomChannelId", "c-" + StubBackend.text(room, "roomID"));
        chat.addProperty("userId", user);
        chat.addProperty("message", message);
        chats.add(chat);
        JsonObject event = new JsonObject();
        event.add("response", chat);
        emit("room_add_chat", event);
        return StubBackend.status(200, "Sent");
    }

    /** Stores the room user and writes it to the Firebase tree, stamped with the time. */
    private void write(JsonObject room, JsonObject user) {
        boolean added = !room.getAsJsonObject("users").has(StubBackend.text(user, "userId"));
        user.addProperty("createdAtInFirebaseMilli", System.currentTimeMillis());
        room.getAsJsonObject("users").add(StubBackend.text(user, "userId"), user);
        roomNode(room).add(StubBackend.text(user, "userId"), user.deepCopy());
        emit(added ? "room_user_added" : "room_user_updated", user.deepCopy());
    }

    private synchronized void remove(JsonObject room, String userId) {
        JsonElement user = room.getAsJsonObject("users").remove(userId);
        roomNode(room).remove(userId);
        if (user != null) {
            emit("room_user_removed", user.getAsJsonObject());
        }
    }

    /** Sends a room event to the app's sockets. */
    private void emit(String event, JsonObject payload) {
        backend.socket.emit(event, payload);
    }

    private JsonObject roomNode(JsonObject room) {
        JsonObject node = tree;
        for (String key : new String[]{"ROOM", eventId, StubBackend.text(room, "roomID")}) {
            if (!node.has(key)) {
                node.add(key, new JsonObject());
            }
            node = node.getAsJsonObject(key);
        }
        return node;
    }

    private boolean isModerator(String user, JsonObject room) {
        for (JsonElement moderator : room.getAsJsonArray("moderators")) {
            if (moderator.getAsString().equals(user)) {
                return true;
            }
        }
        return false;
    }

    private int activeCount(JsonObject room) {
        int count = 0;
        for (Map.Entry<String, JsonElement> user : room.getAsJsonObject("users").entrySet()) {
            count += StubBackend.text(user.getValue().getAsJsonObject(), "avStatus").equals("ACTIVE") ? 1 : 0;
        }
        return count;
    }

    /**
     * The room host: reads of the Firebase tree, who broadcasts in a video channel, and a user's
     * leaving a channel, which takes him out of the room as a kick does, with no kick flag.
     */
    private void serveHost(HttpExchange exchange) throws IOException {
        JsonObject body = backend.gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject answer = new JsonObject();
        synchronized (this) {
            // The tree can only be read, one whole node per request, and nothing is pushed to
            // listeners, unlike the Firebase Realtime Database, whose clients also write and get
            // changes as they happen; here changes to the room reach the app as socket events
            // instead.
            if (exchange.getRequestURI().getPath().equals("/firebase/get")) {
                JsonElement node = tree;
                for (String key : StubBackend.text(body, "path").split("/")) {
                    node = node != null && node.isJsonObject() && !key.isEmpty() ? node.getAsJsonObject().get(key) : node;
                }
                answer.add("value", node == null ? null : node.deepCopy());
            } else if (exchange.getRequestURI().getPath().equals("/rtc/leave")) {
                JsonObject room = rooms.get(StubBackend.text(body, "channel"));
                String left = null;
                if (room != null) {
                    for (Map.Entry<String, JsonElement> entry : room.getAsJsonObject("users").entrySet()) {
                        if (StubBackend.text(entry.getValue().getAsJsonObject(), "channelUserToken").equals(StubBackend.text(body, "token"))) {
                            left = entry.getKey();
                        }
                    }
                }
                if (left != null) {
                    remove(room, left);
                }
            } else {
                JsonArray accounts = new JsonArray();
                // The channel's members come from the room's user records, not from engines that
                // have really joined, unlike Agora, where a channel holds only the clients that
                // joined it; a screen share counts as its own account.
                JsonObject room = rooms.get(StubBackend.text(body, "channel"));
                if (room != null) {
                    for (Map.Entry<String, JsonElement> entry : room.getAsJsonObject("users").entrySet()) {
                        JsonObject user = entry.getValue().getAsJsonObject();
                        // a user on video is in the channel once his own app has opened the room and
                        // joined it, a second after he joined the room: after its users were told of him
                        if (StubBackend.text(user, "avStatus").equals("ACTIVE") && user.get("channelStartMilli").getAsLong() < System.currentTimeMillis() - 1000) {
                            accounts.add(StubBackend.text(user, "agoraJoinId"));
                        }
                        if (StubBackend.text(user, "isScreenShare").equals("YES")) {
                            accounts.add(StubBackend.text(user, "agoraJoinId") + "_share_screen");
                        }
                    }
                }
                answer.add("accounts", accounts);
            }
        }
        byte[] bytes = backend.gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        StubBackend.sendBytes(exchange, bytes);
    }
}
