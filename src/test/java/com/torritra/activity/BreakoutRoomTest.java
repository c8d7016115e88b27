/*
 * Tests the breakout room screen end to end against an in-process backend. Each test logs in
 * through the login screen, opens the rooms from the side panel menu, and builds
 * BreakoutRoomConferenceActivity with the intent the main screen starts. Other attendees act
 * through direct HTTP calls to the backend. Results are checked in three places: the screen's
 * views, the engine RtcEngine.create returns, and the room user records read back from the
 * backend's Firebase endpoint. Each test starts a fresh backend, and any room screen still open is
 * destroyed before that backend stops.
 */
package com.torritra.activity;

import static com.torritra.TestBackend.call;
import static com.torritra.TestBackend.logInElsewhere;
import static com.torritra.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torritra.TestBackend;
import com.torritra.agora.models.UsersChatList;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.StaggeredVideoViewContainer;
import com.torritra.helper.Utility;
import com.torritra.services.ForegroundService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.StubBackend;
import io.agora.rtc.RtcEngine;

@RunWith(RobolectricTestRunner.class)
public class BreakoutRoomTest {
    /**
     * A new backend for each test, created by TestBackend.start, which also points the app's base
     * URL at it.
     */
    private StubBackend backend;
    /**
     * Kept as a field so the waiting lambda in roomIntent can read the activities this screen
     * starts.
     */
    private MainActivityWithSidePanel main;
    /**
     * Set only by tests that build the room screen themselves; tearDown uses it to end a room
     * screen that is still open.
     */
    private ActivityController<BreakoutRoomConferenceActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Granted before any screen is built, so the room screen's permission checks find
        // microphone, camera and storage already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The open room screen ends as when its user leaves it, so that none of its work goes on into the next test. */
    @After
    public void tearDown() {
        // Tests that leave or close their room destroy it themselves; this check stops tearDown
        // from driving an already destroyed activity through the lifecycle a second time.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Stopped last, after the room screen's own teardown has run while the backend can still
        // answer.
        backend.stop();
    }

    /** Logs in, opens the breakout rooms from the side panel and the room with this title. */
    private BreakoutRoomConferenceActivity openRoom(String otpId, String otp, String title) throws Exception {
        // setup runs create through resume, so the room screen is showing when this returns and
        // the tests then wait on its views.
        controller = Robolectric.buildActivity(BreakoutRoomConferenceActivity.class, roomIntent(otpId, otp, title)).setup();
        return controller.get();
    }

    private Intent roomIntent(String otpId, String otp, String title) throws Exception {
        // Whoever logs in here is the room's user for the rest of the test; the other attendees
        // only act through call.
        TestBackend.logIn(otpId, otp);
        main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        ((NavigationView) main.findViewById(R.id.sidePanel)).getMenu().performIdentifierAction(R.id.menuBreakoutRooms, 0);
        // Waits for the room list to load from the backend; three is the number of rooms the
        // backend's event data gives, and clicking before every row exists could miss the wanted
        // title.
        waitFor(() -> main.findViewById(R.id.linRooms) != null && ((LinearLayout) main.findViewById(R.id.linRooms)).getChildCount() == 3);
        LinearLayout rooms = main.findViewById(R.id.linRooms);
        for (int i = 0; i < rooms.getChildCount(); i++) {
            // Every row whose title matches gets clicked; with unique titles that is exactly one
            // click.
            if (((TextView) rooms.getChildAt(i).findViewById(R.id.tvRoomTitle)).getText().toString().equals(title)) {
                rooms.getChildAt(i).performClick();
            }
        }
        // A one-slot array lets the lambda pass out the intent it finds, because a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes one started intent per call. Intents without a roomID
        // extra are dropped here, and polling continues until the room screen's intent appears.
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null && started[0].hasExtra("roomID"));
        return started[0];
    }

    /** Room users come by Firebase, not the socket that the event's settings turn on. */
    private static void useFirebase() {
        GeneralHelper helper = new GeneralHelper(RuntimeEnvironment.getApplication());
        helper.setBooleanPreference(Utility.FIREBASE_DISABLED, false);
        helper.setBooleanPreference(Utility.KEY_SOCKET_ENABLED, false);
        helper.setBooleanPreference(Utility.REALM_USER_DATA_ENABLED, false);
    }

    /** The room user as the server's Firebase tree holds it. */
    private static JsonObject serverUser(String roomId, String userId) throws IOException {
        // The database URL is a system property the backend sets when it starts, so this works
        // only after TestBackend.start. The path ROOM/gfc2021/<room>/<user> addresses a single
        // user's node.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("firebase.database.url") + "firebase/get").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"path\":\"ROOM/gfc2021/" + roomId + "/" + userId + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // A missing or JSON-null value means the user has no node, and the method returns
            // null; the leave and kick tests wait for exactly that.
            JsonElement value = new Gson().fromJson(in, JsonObject.class).get("value");
            return value == null || value.isJsonNull() ? null : value.getAsJsonObject();
        }
    }

    /**
     * Builds a request body from roomId plus alternating key and value pairs. For example,
     * room("r1", "user_id", "u1", "action", "KICK") gives roomId r1, user_id u1 and action KICK.
     * An odd number of extras throws ArrayIndexOutOfBoundsException at the last key.
     */
    private static JsonObject room(String roomId, String... keyValues) {
        JsonObject body = new JsonObject();
        body.addProperty("roomId", roomId);
        for (int i = 0; i < keyValues.length; i += 2) {
            body.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return body;
    }

    private static String serverValue(String roomId, String userId, String key) {
        try {
            JsonObject user = serverUser(roomId, userId);
            // Returns null when the user has no node. If the node exists but lacks the key, get
            // returns null and the getAsString call throws NullPointerException.
            return user == null ? null : user.get(key).getAsString();
        } catch (IOException e) {
            // Wrapped as an unchecked exception so this helper can be used inside waitFor
            // conditions, whose holds() declares no exceptions.
            throw new IllegalStateException(e);
        }
    }

    private static RtcEngine engine() {
        // The assertions read this engine's fields and expect them to show what the room screen
        // did, so the tests rely on this call returning the engine the screen drives.
        return RtcEngine.create(null, null, null);
    }

    private static void click(BreakoutRoomConferenceActivity room, int id) throws InterruptedException {
        room.findViewById(id).performClick();
        // A condition that holds at once still idles the main looper for 20 ms, so work posted by
        // the click runs before the next assertion.
        waitFor(() -> true);
    }

    private static String text(BreakoutRoomConferenceActivity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    private static StaggeredVideoViewContainer tiles(BreakoutRoomConferenceActivity room) {
        StaggeredVideoViewContainer tiles = room.findViewById(R.id.recycleAgoraMembers);
        return tiles;
    }

    private static UsersChatList tileNamed(BreakoutRoomConferenceActivity room, String name) {
        // Returns the first tile whose user name matches, or null if there is none; waitFor
        // conditions use the null to wait for a tile to appear.
        for (int i = 0; i < tiles(room).getTotalItems(); i++) {
            if (name.equals(tiles(room).getUserAt(i).name)) {
                return tiles(room).getUserAt(i);
            }
        }
        return null;
    }

    /** The rows of the members sheet last opened, laid out. */
    private static RecyclerView sheetMembers() {
        // Reads the most recently shown dialog, so it must be called right after the click that
        // opens the sheet. Any other dialog shown in between would be read instead and fail the
        // cast.
        RecyclerView members = ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.relMembers);
        // Measured and laid out by hand at 800 by 800 pixels, because the recycler creates its row
        // views only during layout; without this, getChildAt(0) would return null.
        members.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        members.layout(0, 0, 800, 800);
        return members;
    }

    @Test
    public void moderatorOpensARoomAndGoesOnCamera() throws Exception {
        // u2 opens the room as its moderator: they get their own tile at once and see the raise
        // hand request view.
        BreakoutRoomConferenceActivity room = openRoom("u2", "2222", "Design Lounge");
        assertEquals("Design Lounge", text(room, R.id.toolbar_title));
        // The timer must read mm:ss or hh:mm:ss, such as 00:05 or 01:00:05. This shows the room's
        // clock has started.
        waitFor(() -> tiles(room).getTotalItems() == 1 && text(room, R.id.tvTimer).matches("(\\d\\d:)?\\d\\d:\\d\\d"));
        assertEquals("Ben Okafor", tiles(room).getUserAt(0).name);
        assertEquals(View.VISIBLE, room.findViewById(R.id.tvRaiseHandRequest).getVisibility());
    }

    @Test
    public void aRoomPastItsExpiryClosesAtOnce() throws Exception {
        controller = Robolectric.buildActivity(BreakoutRoomConferenceActivity.class, roomIntent("u1", "1111", "Morning Huddle")).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void microphoneCameraFlipAndScreenShareToggle() throws Exception {
        BreakoutRoomConferenceActivity room = openRoom("u2", "2222", "Design Lounge");
        waitFor(() -> tiles(room).getTotalItems() == 1 && room.findViewById(R.id.allContrls).getVisibility() == View.VISIBLE);
        // The video button starts selected, matching the engine's muted local video, so the
        // moderator enters with the camera off.
        assertTrue(room.findViewById(R.id.videoBtn).isSelected());
        assertTrue(engine().localVideoMuted);
        // Unmuting video also enables local video and clears the video mute on the moderator's own
        // tile.
        click(room, R.id.videoBtn);
        assertFalse(engine().localVideoMuted);
        assertTrue(engine().localVideoEnabled);
        assertFalse(tiles(room).getUserAt(0).isVideoMute);
        // Muting audio shows in three places, the button's selected state, the engine and the
        // tile, while the video state set just before stays unmuted.
        click(room, R.id.audioBtn);
        assertTrue(room.findViewById(R.id.audioBtn).isSelected());
        assertTrue(engine().localAudioMuted);
        assertTrue(tiles(room).getUserAt(0).isAudioMute);
        assertFalse(tiles(room).getUserAt(0).isVideoMute);
        click(room, R.id.audioBtn);
        assertFalse(engine().localAudioMuted);
        click(room, R.id.flipCameraBtn);
        assertFalse(engine().frontCamera);
        // Screen share is checked twice: through the button's selected state, and through the room
        // user's isScreenShare value on the server, which goes to YES and then back to NO.
        click(room, R.id.shareVideoBtn);
        waitFor(() -> room.findViewById(R.id.shareVideoBtn).isSelected());
        assertEquals("YES", serverValue("r1", "u2", "isScreenShare"));
        click(room, R.id.shareVideoBtn);
        waitFor(() -> !room.findViewById(R.id.shareVideoBtn).isSelected());
        assertEquals("NO", serverValue("r1", "u2", "isScreenShare"));
    }

    @Test
    public void aSpectatorRaisesAHandAndTheModeratorPutsThemOnCamera() throws Exception {
        BreakoutRoomConferenceActivity room = openRoom("u1", "1111", "Design Lounge");
        // The linCutCall view becoming visible is the sign that the room has finished opening for
        // this attendee without a camera.
        waitFor(() -> room.findViewById(R.id.linCutCall).getVisibility() == View.VISIBLE);
        assertEquals(0, tiles(room).getTotalItems());
        click(room, R.id.linearRaiseHandBottom);
        waitFor(() -> text(room, R.id.tvRaiseHand).equals("Lower hand"));
        // Raising a hand changes the label to Lower hand and stores a PENDING raiseHandStatus on
        // the server.
        assertEquals("PENDING", serverValue("r1", "u1", "raiseHandStatus"));
        String moderator = logInElsewhere("u2", "2222");
        // The join's status is read as a number and the moderator action's as a string, because
        // the two endpoints answer in different types.
        assertEquals(200, call(moderator, "join_breakout_room", room("r1")).get("status").getAsInt());
        assertEquals("200", call(moderator, "state/moderator_request_action", room("r1", "user_id", "u1", "action", "APPROVE", "request_for", "RAISE_HAND")).get("status").getAsString());
        // Approving the raised hand puts the attendee on camera: a second tile appears, the label
        // offers to leave audio and video, and the engine switches to the broadcaster role.
        waitFor(() -> tiles(room).getTotalItems() == 2 && text(room, R.id.tvShareAv).equals("Leave audio/video"));
        assertEquals(io.agora.rtc.IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER, engine().clientRole);
        // Leaving audio and video removes the attendee's tile, sets avStatus to DEACTIVE on the
        // server, and returns the engine to the audience role.
        click(room, R.id.tvShareAv);
        waitFor(() -> tiles(room).getTotalItems() == 1 && "DEACTIVE".equals(serverValue("r1", "u1", "avStatus")));
        assertEquals(io.agora.rtc.IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE, engine().clientRole);
    }

    @Test
    public void anAttendeeOnCameraWhoseRequestIsRejectedLosesTheCameraControls() throws Exception {
        BreakoutRoomConferenceActivity room = openRoom("u1", "1111", "Design Lounge");
        waitFor(() -> room.findViewById(R.id.linCutCall).getVisibility() == View.VISIBLE);
        // Waiting for the socket first means the approve and reject events are not sent before the
        // app can receive them.
        TestBackend.waitForSocket();
        String moderator = logInElsewhere("u2", "2222");
        call(moderator, "join_breakout_room", room("r1"));
        call(moderator, "state/moderator_request_action", room("r1", "user_id", "u1", "action", "APPROVE", "request_for", "AUDIO_VIDEO"));
        waitFor(() -> tiles(room).getTotalItems() == 2 && room.findViewById(R.id.allContrls).getVisibility() == View.VISIBLE);
        // A REJECT for AUDIO_VIDEO after an approval takes the attendee off camera and hides their
        // controls.
        call(moderator, "state/moderator_request_action", room("r1", "user_id", "u1", "action", "REJECT", "request_for", "AUDIO_VIDEO"));
        waitFor(() -> tiles(room).getTotalItems() == 1);
        assertEquals(View.GONE, room.findViewById(R.id.allContrls).getVisibility());
    }

    @Test
    public void theModeratorApprovesARequestFromTheSheet() throws Exception {
        String spectator = logInElsewhere("u4", "4444");
        call(spectator, "join_breakout_room", room("r1"));
        // The request is made before the moderator opens the room, so the count of one below must
        // come from the room's initial load, not from a live event.
        call(spectator, "state/send_request_audio_video", room("r1"));
        BreakoutRoomConferenceActivity room = openRoom("u2", "2222", "Design Lounge");
        waitFor(() -> text(room, R.id.tvShareAv).equals("A/V requests (1)"));
        click(room, R.id.tvShareAv);
        RecyclerView members = sheetMembers();
        assertEquals("Dana Levi", ((TextView) members.getChildAt(0).findViewById(R.id.tvMemberName)).getText().toString());
        // Approving from the sheet sets the requester's avStatus to ACTIVE on the server and
        // brings the request count back to 0.
        members.getChildAt(0).findViewById(R.id.tvApprove).performClick();
        waitFor(() -> "ACTIVE".equals(serverValue("r1", "u4", "avStatus")) && text(room, R.id.tvShareAv).equals("A/V requests (0)"));
    }

    @Test
    public void aRoomOpenedWithoutItsVideoLimitLetsAnAttendeeGoOnCamera() throws Exception {
        Intent intent = roomIntent("u1", "1111", "Open Mic");
        // With the maximumVideo extra removed, the screen must still offer Share A/V to an
        // ordinary attendee.
        intent.removeExtra("maximumVideo");
        controller = Robolectric.buildActivity(BreakoutRoomConferenceActivity.class, intent).setup();
        BreakoutRoomConferenceActivity room = controller.get();
        waitFor(() -> text(room, R.id.tvShareAv).equals("Share A/V") && room.findViewById(R.id.tvShareAv).getVisibility() == View.VISIBLE);
        TestBackend.waitForSocket();
        click(room, R.id.tvShareAv);
        waitFor(() -> tiles(room).getTotalItems() == 1 && text(room, R.id.tvShareAv).equals("Leave audio/video"));
        // r2 is the server's id for the room titled Open Mic.
        assertEquals("ACTIVE", serverValue("r2", "u1", "avStatus"));
    }

    @Test
    public void theModeratorsRequestCountStaysWhenAnotherSpectatorJoins() throws Exception {
        BreakoutRoomConferenceActivity room = openRoom("u2", "2222", "Design Lounge");
        waitFor(() -> text(room, R.id.tvShareAv).equals("A/V requests (0)"));
        TestBackend.waitForSocket();
        String spectator = logInElsewhere("u4", "4444");
        call(spectator, "join_breakout_room", room("r1"));
        call(spectator, "state/send_request_audio_video", room("r1"));
        waitFor(() -> text(room, R.id.tvShareAv).equals("A/V requests (1)"));
        // A second spectator's join raises the spectator count but must leave the request count at
        // one.
        call(logInElsewhere("u5", "5555"), "join_breakout_room", room("r1"));
        waitFor(() -> text(room, R.id.tvLoungSpectators).equals("02"));
        assertEquals("A/V requests (1)", text(room, R.id.tvShareAv));
    }

    @Test
    public void aSpectatorWhoJoinedAsTheRoomOpenedIsListedByNameOnTheirFirstChange() throws Exception {
        Intent intent = roomIntent("u1", "1111", "Design Lounge");
        String other = logInElsewhere("u5", "5555");
        // The other attendee joins after this user has the room intent but before the room screen
        // is built, so they are already in the room when it first loads.
        call(other, "join_breakout_room", room("r1"));
        controller = Robolectric.buildActivity(BreakoutRoomConferenceActivity.class, intent).setup();
        BreakoutRoomConferenceActivity room = controller.get();
        // Only one spectator is counted at first, though two are in the room. The other is
        // counted, making 02, once their first change, the raise hand, arrives.
        waitFor(() -> text(room, R.id.tvLoungSpectators).equals("01"));
        TestBackend.waitForSocket();
        call(other, "state/raise_hand", room("r1", "action", "ON"));
        waitFor(() -> text(room, R.id.tvLoungSpectators).equals("02"));
        click(room, R.id.linearSpectator);
        RecyclerView members = sheetMembers();
        // The spectator sheet's first row then shows the other attendee's name.
        assertEquals("Emil Novak", ((TextView) members.getChildAt(0).findViewById(R.id.tvMemberName)).getText().toString());
    }

    @Test
    public void eachVideoTileShowsOnlyItsOwnUsersPicture() throws Exception {
        String moderator = logInElsewhere("u2", "2222");
        call(moderator, "join_breakout_room", room("r1"));
        call(logInElsewhere("u1", "1111"), "join_breakout_room", room("r1"));
        call(logInElsewhere("u5", "5555"), "join_breakout_room", room("r1"));
        // The moderator and two attendees joined before this user opens the room; both attendees
        // are put on camera later.
        BreakoutRoomConferenceActivity room = openRoom("u4", "4444", "Design Lounge");
        waitFor(() -> tileNamed(room, "Ben Okafor") != null);
        TestBackend.waitForSocket();
        call(moderator, "state/moderator_request_action", room("r1", "user_id", "u1", "action", "APPROVE", "request_for", "AUDIO_VIDEO"));
        waitFor(() -> tileNamed(room, "Asha Rao") != null);
        // Each approved user's tile carries only their own thumb: the first has a picture, and the
        // second has an empty string instead of the first user's picture carried over.
        assertEquals("asha.jpg", tileNamed(room, "Asha Rao").profileThumb);
        call(moderator, "state/moderator_request_action", room("r1", "user_id", "u5", "action", "APPROVE", "request_for", "AUDIO_VIDEO"));
        waitFor(() -> tileNamed(room, "Emil Novak") != null);
        assertEquals("", tileNamed(room, "Emil Novak").profileThumb);
    }

    @Test
    public void roomUsersAddedChangedAndRemovedShowByFirebaseAndAKickClosesTheRoom() throws Exception {
        // Called before login and opening, so the room screen reads its users through Firebase
        // instead of the socket.
        useFirebase();
        BreakoutRoomConferenceActivity room = openRoom("u1", "1111", "Design Lounge");
        waitFor(() -> text(room, R.id.tvLoungSpectators).equals("01"));
        String other = logInElsewhere("u5", "5555"), moderator = logInElsewhere("u2", "2222");
        call(moderator, "join_breakout_room", room("r1"));
        call(other, "join_breakout_room", room("r1"));
        waitFor(() -> text(room, R.id.tvLoungSpectators).equals("02"));
        call(moderator, "state/moderator_request_action", room("r1", "user_id", "u5", "action", "APPROVE", "request_for", "AUDIO_VIDEO"));
        // Approving the other attendee for camera moves them from spectators to tiles: spectators
        // go from 02 to 01, and tiles from 1 to 2, the moderator and them.
        waitFor(() -> tiles(room).getTotalItems() == 2 && text(room, R.id.tvLoungSpectators).equals("01"));
        call(moderator, "room_moderator_action", room("r1", "user_id", "u5", "action", "KICK"));
        // Kicking the other attendee removes only their tile; kicking this user then finishes the
        // screen and shows the removal message in a dialog.
        waitFor(() -> tiles(room).getTotalItems() == 1);
        call(moderator, "room_moderator_action", room("r1", "user_id", "u1", "action", "KICK"));
        waitFor(room::isFinishing);
        assertEquals("The moderator has removed you from this room", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void roomUsersComeBySocketAndABanClosesTheRoom() throws Exception {
        BreakoutRoomConferenceActivity room = openRoom("u1", "1111", "Design Lounge");
        waitFor(() -> text(room, R.id.tvLoungSpectators).equals("01"));
        TestBackend.waitForSocket();
        String other = logInElsewhere("u5", "5555"), moderator = logInElsewhere("u2", "2222");
        call(moderator, "join_breakout_room", room("r1"));
        call(other, "join_breakout_room", room("r1"));
        waitFor(() -> text(room, R.id.tvLoungSpectators).equals("02"));
        call(moderator, "state/moderator_request_action", room("r1", "user_id", "u5", "action", "APPROVE", "request_for", "AUDIO_VIDEO"));
        waitFor(() -> text(room, R.id.tvLoungSpectators).equals("01") && tiles(room).getTotalItems() == 2);
        // The approved attendee comes first in tile order, ahead of the moderator.
        assertEquals("Emil Novak", tiles(room).getUserAt(0).name);
        call(moderator, "room_moderator_action", room("r1", "user_id", "u1", "action", "BAN"));
        waitFor(room::isFinishing);
        assertEquals("The moderator has banned you from this room", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void anotherRoomsJoinVideoAndKickChangeNothingInTheOpenRoom() throws Exception {
        BreakoutRoomConferenceActivity room = openRoom("u1", "1111", "Design Lounge");
        waitFor(() -> text(room, R.id.tvLoungSpectators).equals("01"));
        TestBackend.waitForSocket();
        // u3 acts as moderator in r2 here; every action below except the joins happens in a
        // different room from the open one.
        String other = logInElsewhere("u4", "4444"), moderator = logInElsewhere("u3", "3333");
        call(other, "join_breakout_room", room("r1"));
        waitFor(() -> text(room, R.id.tvLoungSpectators).equals("02"));
        call(other, "join_breakout_room", room("r2"));
        call(other, "state/send_request_audio_video", room("r2"));
        call(moderator, "room_moderator_action", room("r2", "user_id", "u4", "action", "KICK"));
        // Waiting until the attendee's r2 node is gone shows that the r2 join, request and kick
        // have all been processed before r1 is checked.
        waitFor(() -> serverValue("r2", "u4", "userId") == null);
        call(logInElsewhere("u5", "5555"), "join_breakout_room", room("r1"));
        // The count reaches 03 because the attendee who moved to r2 is still counted in r1. No
        // tile appears, because their request and kick belonged to r2.
        waitFor(() -> text(room, R.id.tvLoungSpectators).equals("03"));
        assertEquals(0, tiles(room).getTotalItems());
    }

    @Test
    public void anAttendeeWhoLeavesWithBackIsNoLongerInTheRoom() throws Exception {
        BreakoutRoomConferenceActivity room = openRoom("u5", "5555", "Design Lounge");
        waitFor(() -> room.findViewById(R.id.linCutCall).getVisibility() == View.VISIBLE);
        // isActive being YES on the server shows that the join reached it before the attendee
        // leaves.
        assertEquals("YES", serverValue("r1", "u5", "isActive"));
        room.onBackPressed();
        // After back, the lifecycle is run to destroy, as the system would after the screen
        // finishes; only then is the server node expected to be gone.
        controller.pause().stop().destroy();
        assertNull(serverUser("r1", "u5"));
    }

    @Test
    public void liveChatSendsAndShowsMessagesAndLeavingEndsTheCall() throws Exception {
        BreakoutRoomConferenceActivity room = openRoom("u1", "1111", "Design Lounge");
        waitFor(() -> room.findViewById(R.id.linCutCall).getVisibility() == View.VISIBLE);
        click(room, R.id.relLiveChat);
        // Opening chat loads the room's history, which holds one message before anything is sent.
        waitFor(() -> room.findViewById(R.id.linChatMessages) != null && ((LinearLayout) room.findViewById(R.id.linChatMessages)).getChildCount() == 1);
        LinearLayout messages = room.findViewById(R.id.linChatMessages);
        // Each chat line reads as the sender's first name, a colon, and the message.
        assertEquals("Ben: Welcome to the design lounge!", ((TextView) messages.getChildAt(0)).getText().toString());
        TestBackend.waitForSocket();
        ((EditText) room.findViewById(R.id.etChatMessage)).setText("Hello all");
        click(room, R.id.tvSendChat);
        waitFor(() -> messages.getChildCount() == 2);
        assertEquals("Asha: Hello all", ((TextView) messages.getChildAt(1)).getText().toString());
        String other = logInElsewhere("u2", "2222");
        // A message sent from another session arrives over the socket as the third line.
        call(other, "room_chat_send", room("r1", "message", "Hi Asha"));
        waitFor(() -> messages.getChildCount() == 3);
        assertEquals("Ben: Hi Asha", ((TextView) messages.getChildAt(2)).getText().toString());
        click(room, R.id.imgCloseChat);
        // Two seconds of looper time let the chat close complete, after which its message list is
        // no longer in the view tree.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, room.findViewById(R.id.linChatMessages));
        assertEquals(View.GONE, room.findViewById(R.id.ivNewMessage).getVisibility());
        call(other, "room_chat_send", room("r1", "message", "Anyone here?"));
        // With chat closed, a new message shows the new message marker instead of a line.
        waitFor(() -> room.findViewById(R.id.ivNewMessage).getVisibility() == View.VISIBLE);

        RtcEngine engine = engine();
        assertEquals("r1", engine.channel);
        // getNextStartedService removes the oldest started service not yet read, which must be the
        // call's foreground service.
        assertEquals(ForegroundService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        click(room, R.id.imgLeave);
        assertTrue(room.isFinishing());
        controller.pause().stop().destroy();
        // After the screen is destroyed, the engine has left its channel, the user's server node
        // is gone, and the foreground service has been stopped.
        assertEquals(null, engine.channel);
        assertNull(serverUser("r1", "u1"));
        assertEquals(ForegroundService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
