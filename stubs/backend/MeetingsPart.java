// Stub backend: the meetings part. Meetings between attendees, seeded from meetings.json with start
// times relative to the server's start; it lists them by tab, answers requests (with the meeting
// room checks) and lets the two parties join its room.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class MeetingsPart implements StubBackend.Part {
    private final StubBackend backend;
    private final JsonObject settings;
    private final List<JsonObject> meetings = new ArrayList<>();
    private final long minutes;

    MeetingsPart(StubBackend backend) throws IOException {
        this.backend = backend;
        settings = backend.load("meetings.json");
        minutes = settings.get("meetingMinutes").getAsLong() * 60_000;
        long now = System.currentTimeMillis();
        for (JsonElement element : settings.getAsJsonArray("meetings")) {
            JsonObject meeting = element.getAsJsonObject().deepCopy();
            meeting.addProperty("start", now + meeting.get("startsInMinutes").getAsLong() * 60_000);
            meetings.add(meeting);
        }
    }

    @Override
    public JsonObject answer(String user, String path, JsonObject body) {
        switch (path) {
            case "meetings":
                return list(user, StubBackend.text(body, "meeting_tab"), StubBackend.text(body, "page"));
            case "accept_meeting":
                return accept(user, body);
            case "join_meeting":
                return join(user, StubBackend.text(body, "meetingId"), StubBackend.text(body, "event_id"));
            default:
                return null;
        }
    }

    /**
     * A page of the tab: the timeline holds the user's approved meetings, requests those asked of
     * the user, sent_meetings those the user asked for, upcoming the approved ones not yet over,
     * pending those not yet answered; earliest first.
     */
    private JsonObject list(String user, String tab, String page) {
        List<JsonObject> inTab = new ArrayList<>();
        for (JsonObject meeting : meetings) {
            if (inTab(meeting, user, tab)) {
                inTab.add(meeting);
            }
        }
        inTab.sort(Comparator.comparingLong(meeting -> meeting.get("start").getAsLong()));
        int size = settings.get("pageSize").getAsInt();
        int number = page.isEmpty() ? 1 : Integer.parseInt(page);
        JsonArray rows = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(number * size, inTab.size()); i++) {
            rows.add(row(inTab.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("meetings", rows);
        data.addProperty("nextPage", number * size < inTab.size() ? "" + (number + 1) : "");
        return StubBackend.status(200, "", data);
    }

    private boolean inTab(JsonObject meeting, String user, String tab) {
        boolean asked = StubBackend.text(meeting, "target").equals(user), asking = StubBackend.text(meeting, "requestedBy").equals(user);
        switch (tab) {
            case "timeline":
                return (asked || asking) && status(meeting).equals("APPROVED");
            case "requests":
                return asked;
            case "sent_meetings":
                return asking;
            case "upcoming":
                return (asked || asking) && status(meeting).equals("APPROVED") && meeting.get("start").getAsLong() + minutes > System.currentTimeMillis();
            case "pending":
                return (asked || asking) && status(meeting).equals("PENDING");
            default:
                return false;
        }
    }

    /**
     * The invited user's answer. YES takes a free meeting room when rooms are allocated; with none
     * free the answer asks first (autoRoomAllocation YES, and whether over-booking is allowed), and
     * accept_anyway YES then confirms the meeting without a room. NO declines, with the reason.
     */
    private JsonObject accept(String user, JsonObject body) {
        JsonObject meeting = find(StubBackend.text(body, "meetingId"));
        if (meeting == null) {
            return StubBackend.status(404, "Meeting not found");
        }
        if (!StubBackend.text(meeting, "target").equals(user)) {
            return StubBackend.status(403, "Only the invited attendee can answer this request");
        }
        if (!status(meeting).equals("PENDING")) {
            return StubBackend.status(400, "This request was already answered");
        }
        if (!StubBackend.text(body, "status").equalsIgnoreCase("YES")) {
            meeting.addProperty("meetingStatus", "DECLINED");
            meeting.addProperty("reasonForCancelation", StubBackend.text(body, "reason"));
            return StubBackend.status(200, "Meeting declined");
        }
        String room = "";
        if (StubBackend.text(settings, "autoRoomAllocation").equals("YES")) {
            room = freeRoom(meeting);
            boolean overBooking = StubBackend.text(settings, "allowOverBooking").equals("YES");
            if (room.isEmpty() && !StubBackend.text(body, "accept_anyway").equals("YES")) {
                JsonObject data = new JsonObject();
                data.addProperty("autoRoomAllocation", "YES");
                data.addProperty("allowOverBooking", overBooking ? "YES" : "NO");
                return StubBackend.status(200, "No meeting room is free at this time", data);
            }
            if (room.isEmpty() && !overBooking) {
                return StubBackend.status(400, "No meeting room is free at this time");
            }
        }
        meeting.addProperty("meetingStatus", "APPROVED");
        meeting.addProperty("venue", room);
        return StubBackend.status(200, "Meeting accepted");
    }

    /**
     * A party of an approved meeting joins its room, where the rooms part keeps both parties as
     * the room's users; the answer is the room's, as a breakout room's join answers.
     */
    private JsonObject join(String user, String meetingId, String eventId) {
        JsonObject meeting = find(meetingId);
        if (meeting == null) {
            return StubBackend.status(404, "Meeting not found");
        }
        if (!StubBackend.text(meeting, "target").equals(user) && !StubBackend.text(meeting, "requestedBy").equals(user)) {
            return StubBackend.status(403, "This is not your meeting");
        }
        if (!status(meeting).equals("APPROVED")) {
            return StubBackend.status(400, "The meeting is not confirmed");
        }
        return backend.roomsPart.joinMeeting(user, meetingId, meeting.get("start").getAsLong() + minutes, StubBackend.text(settings, "maximumVideo"), eventId);
    }

    /** The first room no other approved meeting holds at an overlapping time, or "". */
    private String freeRoom(JsonObject meeting) {
        long start = meeting.get("start").getAsLong();
        for (JsonElement element : settings.getAsJsonArray("venues")) {
            String room = StubBackend.text(element.getAsJsonObject(), "id");
            boolean taken = false;
            for (JsonObject other : meetings) {
                taken |= other != meeting && status(other).equals("APPROVED") && StubBackend.text(other, "venue").equals(room)
                        && Math.abs(other.get("start").getAsLong() - start) < minutes;
            }
            if (!taken) {
                return room;
            }
        }
        return "";
    }

    private JsonObject row(JsonObject meeting) {
        JsonObject row = new JsonObject();
        row.addProperty("_id", StubBackend.text(meeting, "_id"));
        row.add("requestedBy", person(StubBackend.text(meeting, "requestedBy")));
        row.add("target", person(StubBackend.text(meeting, "target")));
        row.addProperty("message", StubBackend.text(meeting, "message"));
        row.addProperty("meetingStatus", status(meeting));
        if (meeting.has("reasonForCancelation")) {
            row.addProperty("reasonForCancelation", StubBackend.text(meeting, "reasonForCancelation"));
        }
        row.addProperty("meetingStartTimeMilli", "" + meeting.get("start").getAsLong());
        for (JsonElement venue : settings.getAsJsonArray("venues")) {
            if (StubBackend.text(venue.getAsJsonObject(), "id").equals(StubBackend.text(meeting, "venue"))) {
                JsonObject name = new JsonObject();
                name.addProperty("name", StubBackend.text(venue.getAsJsonObject(), "name"));
                row.add("venue", name);
            }
        }
        return row;
    }

    private JsonObject person(String userId) {
        JsonObject attendee = backend.findAttendee(userId);
        JsonObject person = new JsonObject();
        person.addProperty("id", userId);
        for (String field : new String[]{"firstName", "lastName", "designation", "organisationName", "profilePictures"}) {
            if (attendee != null && attendee.has(field)) {
                person.add(field, attendee.get(field));
            }
        }
        return person;
    }

    private JsonObject find(String meetingId) {
        for (JsonObject meeting : meetings) {
            if (StubBackend.text(meeting, "_id").equals(meetingId)) {
                return meeting;
            }
        }
        return null;
    }

    private static String status(JsonObject meeting) {
        return StubBackend.text(meeting, "meetingStatus");
    }
}
