package com.torritra.activity;

import static com.torritra.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torritra.TestBackend;
import com.torritra.api.StateCallManager;
import com.torritra.gfc2021.R;
import com.torritra.helper.StaggeredVideoViewContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.StubBackend;
import io.agora.rtc.RtcEngine;

@RunWith(RobolectricTestRunner.class)
public class BreakoutRoomTest {
    private StubBackend backend;
    private MainActivityWithSidePanel main;

    @Before
    public void setUp() throws Exception {
        Field instance = StateCallManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        backend = TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        RtcEngine.destroy();
        backend.stop();
    }

    /** Logs in, opens the breakout rooms from the side panel and the room with this title. */
    private BreakoutRoomConferenceActivity openRoom(String otpId, String otp, String title) throws Exception {
        TestBackend.logIn(otpId, otp);
        main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        ((NavigationView) main.findViewById(R.id.sidePanel)).getMenu().performIdentifierAction(R.id.menuBreakoutRooms, 0);
        waitFor(() -> main.findViewById(R.id.linRooms) != null && ((LinearLayout) main.findViewById(R.id.linRooms)).getChildCount() == 3);
        LinearLayout rooms = main.findViewById(R.id.linRooms);
        for (int i = 0; i < rooms.getChildCount(); i++) {
            if (((TextView) rooms.getChildAt(i).findViewById(R.id.tvRoomTitle)).getText().toString().equals(title)) {
                rooms.getChildAt(i).performClick();
            }
        }
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null && started[0].hasExtra("roomID"));
        return Robolectric.buildActivity(BreakoutRoomConferenceActivity.class, started[0]).setup().get();
    }

    /** Another attendee's request to the server, as their own app would send it. */
    private JsonObject call(String token, String path, JsonObject body) throws Exception {
        body.addProperty("access_token", token);
        body.addProperty("event_id", "gfc2021");
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.getPort() + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    private String logInElsewhere(String otpId, String otp) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("otp_id", otpId);
        body.addProperty("otp_password", otp);
        return call("", "otp_login", body).getAsJsonObject("data").get("accessToken").getAsString();
    }

    private static String text(BreakoutRoomConferenceActivity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    private static StaggeredVideoViewContainer tiles(BreakoutRoomConferenceActivity room) {
        StaggeredVideoViewContainer tiles = room.findViewById(R.id.recycleAgoraMembers);
        return tiles;
    }

    @Test
    public void moderatorOpensARoomAndGoesOnCamera() throws Exception {
        BreakoutRoomConferenceActivity room = openRoom("u2", "2222", "Design Lounge");
        assertEquals("Design Lounge", text(room, R.id.toolbar_title));
        waitFor(() -> tiles(room).getTotalItems() == 1 && text(room, R.id.tvTimer).matches("(\\d\\d:)?\\d\\d:\\d\\d"));
        assertEquals("Ben Okafor", tiles(room).getUserAt(0).name);
        assertEquals(View.VISIBLE, room.findViewById(R.id.tvRaiseHandRequest).getVisibility());
    }

    @Test
    public void aRoomPastItsExpiryClosesAtOnce() throws Exception {
        BreakoutRoomConferenceActivity room = openRoom("u1", "1111", "Morning Huddle");
        assertTrue(room.isFinishing());
    }
}
