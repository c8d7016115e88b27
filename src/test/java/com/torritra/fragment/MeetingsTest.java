/*
 * Robolectric tests drive the meetings screen of the main activity against a stub backend that is
 * started and logged in as u1 before each test and stopped after it. Each test selects a tab
 * (timeline, requests or sent) in the shared meeting list, forces a layout at a fixed size until
 * the expected rows are bound, then clicks row buttons and checks dialogs, row texts, statuses
 * stored in Realm and the intents started. Several tests reach into the adapter's private list by
 * reflection to insert, swap or replace items, so that a bound row no longer sits where it did. A
 * room screen a test builds is kept in a field so tearDown can destroy it before the backend
 * stops.
 */
package com.torritra.fragment;

import static com.torritra.TestBackend.call;
import static com.torritra.TestBackend.logInElsewhere;
import static com.torritra.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torritra.TestBackend;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.BreakoutRoomConferenceActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SelectAttendeeGenericActivity;
import com.torritra.activity.SetMeetingActivity;
import com.torritra.activity.SingleUserChatActivity;
import com.torritra.agenda.MeetingListAdapter;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.StaggeredVideoViewContainer;
import com.torritra.models.statecall.offline.MeetingList;

import org.jitsi.meet.sdk.JitsiMeetActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.StubBackend;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {
    /**
     * Positions passed to getTabAt, so they must follow the order of the tabs in the tab layout.
     */
    private static final int TIMELINE = 0, REQUESTS = 1, SENT = 2;
    private StubBackend backend;
    private MainActivityWithSidePanel main;
    /** the meeting's room screen a test opened, ended with the test */
    private ActivityController<BreakoutRoomConferenceActivity> roomScreen;

    @Before
    public void setUp() throws Exception {
        // The backend must run and the login must be done before the activity is built, because
        // setup() runs its whole startup at once.
        backend = TestBackend.start();
        TestBackend.logIn("u1", "1111");
        main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        // Drops any launch made while the activity was set up, so a test's getNextStartedActivity
        // returns only intents its own clicks caused.
        shadowOf(main).clearNextStartedActivities();
        ((NavigationView) main.findViewById(R.id.sidePanel)).getMenu().performIdentifierAction(R.id.menuMeetings, 0);
        waitFor(() -> main.findViewById(R.id.tabMeetings) != null);
    }

    @After
    public void tearDown() {
        // Null when the test opened no room screen; otherwise it is taken through pause, stop and
        // destroy before the backend goes away.
        if (roomScreen != null) {
            roomScreen.pause().stop().destroy();
        }
        backend.stop();
    }

    /** Shows the tab and waits until all its rows (every page) are laid out. */
    private List<View> tab(int index, int rows) throws InterruptedException {
        ((TabLayout) main.findViewById(R.id.tabMeetings)).getTabAt(index).select();
        // Every tab shows its rows in the same rvMeetings list, so a tab change is seen as new
        // children of that one view.
        return rows(main.findViewById(R.id.rvMeetings), rows);
    }

    /**
     * Measures and lays out inside the wait because a RecyclerView creates its child views only
     * during layout; 1000 by 9000 exact pixels leave room for every row, so the children are all
     * rows, in screen order.
     */
    private static List<View> rows(RecyclerView list, int rows) throws InterruptedException {
        List<View> views = new ArrayList<>();
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 9000);
            // Cleared on each retry so the returned list holds only the children of the pass that
            // met the condition.
            views.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                views.add(list.getChildAt(i));
            }
            // The count must match exactly, so an extra row keeps the wait going; rows must be at
            // least 1, or get(rows - 1) throws inside the lambda.
            return views.size() == rows && views.get(rows - 1).findViewById(R.id.tvName) != null;
        });
        return views;
    }

    /** The laid-out row of the tab that shows the name. */
    private View row(String name) {
        RecyclerView list = main.findViewById(R.id.rvMeetings);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 9000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tvName).trim().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + name);
    }

    /**
     * The id must name a TextView in the row, or the cast throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A hidden or gone view yields "-", so checks can tell a visible empty text ("") from a field
     * that is not shown at all.
     */
    private static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            texts.add(row.findViewById(id).getVisibility() == View.VISIBLE ? text(row, id) : "-");
        }
        return texts;
    }

    /**
     * Waits until the latest alert dialog is showing with exactly this message; String.valueOf
     * turns a null message into "null", so a dialog without a message never matches.
     */
    private static AlertDialog dialogSaying(String message) throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        // Idling first lets the dialog finish showing so its button exists; idling after runs work
        // the click posted, such as starting an activity, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list the tab's adapter shows. */
    @SuppressWarnings("unchecked")
    private List<MeetingList> shown() throws ReflectiveOperationException {
        // The field's value is the adapter's own list object, so a test that changes it must call
        // a notify method before the rows show the change.
        Field meetings = MeetingListAdapter.class.getDeclaredField("meetings");
        meetings.setAccessible(true);
        return (List<MeetingList>) meetings.get(((RecyclerView) main.findViewById(R.id.rvMeetings)).getAdapter());
    }

    private static MeetingList stored(String key) {
        // Keys join a tab and a meeting id, for example "requests:m3"; findFirst returns null when
        // nothing is stored, and getMeetingStatus on it would then throw.
        return Realm.getDefaultInstance().where(MeetingList.class).equalTo("key", key).findFirst();
    }

    @Test
    public void tabsListTheMeetingsWithTheOtherPartyTimeAndStatus() throws Exception {
        // Two approved meetings are on the timeline; only the second has a venue, so the first
        // row's venue text is visible but empty.
        List<View> timeline = tab(TIMELINE, 2);
        assertEquals(List.of("Chen Wei", "Ben Okafor"), texts(timeline, R.id.tvName));
        assertEquals(List.of("Designer at Fabrikam", "Sales Lead at Contoso"), texts(timeline, R.id.tvDesignation));
        assertEquals(List.of("APPROVED", "APPROVED"), texts(timeline, R.id.tvStatus));
        assertEquals(List.of("", "at Meeting Room 1"), texts(timeline, R.id.tvMeetingVenue));
        // Two-digit day, three capital letters, four-digit year, then a 12-hour time with AM or
        // PM.
        assertTrue(text(timeline.get(1), R.id.tvDate).matches("\\d\\d [A-Z]{3} \\d{4}, \\d\\d:\\d\\d [AP]M"));
        // Timeline rows never show the accept and decline buttons.
        assertEquals(List.of("-", "-"), texts(timeline, R.id.tablerowRequests).subList(0, 2));

        // three rows a page: the fourth request arrives when the list is scrolled to its end
        List<View> requests = tab(REQUESTS, 4);
        assertEquals(List.of("Ben Okafor", "Emil Novak", "Hana Sato", "Dana Levi"), texts(requests, R.id.tvName));
        // "-" marks the rows whose status is hidden; row 1 (Emil Novak) is pending and shows its
        // accept and decline buttons instead, as checked below.
        assertEquals(List.of("APPROVED", "-", "DECLINED", "-"), texts(requests, R.id.tvStatusSent));
        assertEquals(List.of("-", "Already booked", "-"), texts(requests, R.id.tvDeclineReason).subList(1, 4));
        assertEquals(View.VISIBLE, requests.get(1).findViewById(R.id.tablerowRequests).getVisibility());

        List<View> sent = tab(SENT, 3);
        assertEquals(List.of("Chen Wei", "Farah Haddad", "Goran Petrov"), texts(sent, R.id.tvName));
        assertEquals(List.of("APPROVED", "PENDING", "DECLINED"), texts(sent, R.id.tvStatusSent));
        assertEquals("I am away that day", text(sent.get(2), R.id.tvDeclineReason));
        // Sent rows hide the accept and decline buttons even for a pending meeting, here Farah
        // Haddad's.
        assertEquals(View.GONE, sent.get(1).findViewById(R.id.tablerowRequests).getVisibility());
    }

    @Test
    public void acceptingSetsTheMeetingApprovedOnTheServerAndOnScreen() throws Exception {
        tab(REQUESTS, 4);
        // Dana Levi's request is meeting m3.
        row("Dana Levi").findViewById(R.id.btnAccept).performClick();
        dialogSaying("Meeting accepted");
        assertEquals("APPROVED", text(row("Dana Levi"), R.id.tvStatusSent));
        assertEquals(View.GONE, row("Dana Levi").findViewById(R.id.tablerowRequests).getVisibility());
        // One accept updates the stored copy of m3 under both the requests key and the timeline
        // key.
        assertEquals("APPROVED", stored("requests:m3").getMeetingStatus());
        assertEquals("APPROVED", stored("timeline:m3").getMeetingStatus());

        // The accepted meeting joins the timeline as a third row, with its venue.
        List<View> timeline = tab(TIMELINE, 3);
        assertEquals("Dana Levi", text(timeline.get(2), R.id.tvName));
        assertEquals("at Meeting Room 1", text(timeline.get(2), R.id.tvMeetingVenue));
    }

    @Test
    public void aRoomConflictOffersRescheduleOrAcceptAnyway() throws Exception {
        tab(REQUESTS, 4);
        row("Emil Novak").findViewById(R.id.btnAccept).performClick();
        // Emil Novak's meeting m4 clashes with a room booking, so the first answer is a prompt
        // whose title is meeting_accept_allow_comp_title, not the accepted message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && main.getString(R.string.meeting_accept_allow_comp_title).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reschedule", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Until a choice is made the stored status stays pending.
        assertEquals("PENDING", stored("requests:m4").getMeetingStatus());
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        // Reschedule leaves the status as it is and opens the meeting form with reschedule set to
        // "YES" and the tab it came from.
        Intent reschedule = shadowOf(main).getNextStartedActivity();
        assertEquals(SetMeetingActivity.class.getName(), reschedule.getComponent().getClassName());
        assertEquals("Emil Novak", reschedule.getStringExtra("name"));
        assertEquals("u5", reschedule.getStringExtra("targetId"));
        assertEquals("m4", reschedule.getStringExtra("meeting_id"));
        assertEquals("YES", reschedule.getStringExtra("reschedule"));
        assertEquals("requests", reschedule.getStringExtra("meetingTab"));

        row("Emil Novak").findViewById(R.id.btnAccept).performClick();
        // The dialog must differ from the first prompt, or the wait could pass on the stale one;
        // its negative button, labelled Accept, accepts despite the clash.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt && ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE) != null
                && "Accept".equals(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString()));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        dialogSaying("Meeting accepted");
        assertEquals("APPROVED", text(row("Emil Novak"), R.id.tvStatusSent));
        List<View> timeline = tab(TIMELINE, 3);
        assertEquals(List.of("Chen Wei", "Ben Okafor", "Emil Novak"), texts(timeline, R.id.tvName));
        // The meeting accepted despite the clash has no venue, so its row's venue is empty.
        assertEquals(List.of("", "at Meeting Room 1", ""), texts(timeline, R.id.tvMeetingVenue));
    }

    @Test
    public void decliningWithAReasonSetsDeclinedAndShowsTheReason() throws Exception {
        tab(REQUESTS, 4);
        // a row moved since it was bound still declines its own meeting
        RecyclerView list = main.findViewById(R.id.rvMeetings);
        MeetingListAdapter adapter = (MeetingListAdapter) list.getAdapter();
        // An empty MeetingList at index 0 pushes every bound row down one; row() still finds Dana
        // Levi by name.
        Field meetings = MeetingListAdapter.class.getDeclaredField("meetings");
        meetings.setAccessible(true);
        ((List<MeetingList>) meetings.get(adapter)).add(0, new MeetingList());
        adapter.notifyItemInserted(0);
        row("Dana Levi").findViewById(R.id.btnReject).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        assertEquals("Decline the meeting", ((TextView) note.findViewById(R.id.toolbar_title)).getText().toString());
        ((EditText) note.findViewById(R.id.edtTakeANote)).setText("  Travelling that week ");
        note.findViewById(R.id.btnSave).performClick();
        dialogSaying("Meeting declined");
        assertEquals("DECLINED", text(row("Dana Levi"), R.id.tvStatusSent));
        assertEquals("Travelling that week", text(row("Dana Levi"), R.id.tvDeclineReason));
        assertEquals(View.VISIBLE, row("Dana Levi").findViewById(R.id.tvDeclineReason).getVisibility());

        // Leaving the tab and coming back rebinds the requests from scratch, so the blank item is
        // gone (four rows again) and the decline and its reason must have been kept.
        tab(SENT, 3);
        List<View> requests = tab(REQUESTS, 4);
        assertEquals(List.of("APPROVED", "-", "DECLINED", "DECLINED"), texts(requests, R.id.tvStatusSent));
        assertEquals("Travelling that week", text(requests.get(3), R.id.tvDeclineReason));
    }

    @Test
    public void aMeetingAcceptedWhileARowIsAddedAboveIsTheOneApproved() throws Exception {
        tab(REQUESTS, 4);
        row("Dana Levi").findViewById(R.id.btnAccept).performClick();
        // before the answer comes
        shown().add(0, new MeetingList());
        main.<RecyclerView>findViewById(R.id.rvMeetings).getAdapter().notifyItemInserted(0);
        dialogSaying("Meeting accepted");
        assertEquals("APPROVED", text(row("Dana Levi"), R.id.tvStatusSent));
        assertEquals("DECLINED", text(row("Hana Sato"), R.id.tvStatusSent));
        assertEquals("APPROVED", stored("requests:m3").getMeetingStatus());
        // Hana Sato's meeting m7 must keep DECLINED, so the answer went to Dana Levi's meeting and
        // not to whatever sits at the old index.
        assertEquals("DECLINED", stored("requests:m7").getMeetingStatus());
    }

    @Test
    public void aRowBoundToAnotherMeetingFollowsOnlyThatMeetingsStart() throws Exception {
        // Ben Okafor's meeting has not started, so his row's join button starts disabled.
        View ben = tab(TIMELINE, 2).get(1);
        assertFalse(ben.findViewById(R.id.btnJoinMeeting).isEnabled());
        Collections.swap(shown(), 0, 1);
        // After the swap the RecyclerView reuses the same view object for Chen Wei, whose meeting
        // can be joined, as assertSame checks.
        main.<RecyclerView>findViewById(R.id.rvMeetings).getAdapter().notifyDataSetChanged();
        rows(main.findViewById(R.id.rvMeetings), 2);
        assertSame(ben, row("Chen Wei"));
        assertTrue(ben.findViewById(R.id.btnJoinMeeting).isEnabled());
        // Three seconds of main looper time run any work posted for the row; the reused view must
        // still follow Chen Wei's meeting and stay enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ben.findViewById(R.id.btnJoinMeeting).isEnabled());
        assertFalse(row("Ben Okafor").findViewById(R.id.btnJoinMeeting).isEnabled());
    }

    @Test
    public void aMeetingWithNoStartTimeIsJoinedAndOpensItsOwnPersonsProfile() throws Exception {
        View ben = tab(TIMELINE, 2).get(1);
        // Gson reads the single-quoted keys because fromJson parses leniently; the meeting has no
        // start time, and the other party is the requester u4, since the target is u1.
        shown().set(1, new Gson().fromJson("{'_id': 'm9', 'requestedBy': {'id': 'u4', 'firstName': 'Dana', 'lastName': 'Levi'}, 'target': {'id': 'u1'}, 'meetingStatus': 'APPROVED'}", MeetingList.class));
        main.<RecyclerView>findViewById(R.id.rvMeetings).getAdapter().notifyDataSetChanged();
        rows(main.findViewById(R.id.rvMeetings), 2);
        assertSame(ben, row("Dana Levi"));
        // With no start time the join button is enabled at once.
        assertTrue(ben.findViewById(R.id.btnJoinMeeting).isEnabled());
        ben.findViewById(R.id.ivProfilePhoto).performClick();
        // The photo opens the profile of the party who is not the logged-in user.
        assertEquals("u4", shadowOf(main).getNextStartedActivity().getStringExtra("targetId"));
    }

    @Test
    public void agoraJoinWaitsForTheStartThenOpensTheMeetingRoom() throws Exception {
        List<View> timeline = tab(TIMELINE, 2);
        assertTrue(timeline.get(0).findViewById(R.id.btnJoinMeeting).isEnabled());
        View join = timeline.get(1).findViewById(R.id.btnJoinMeeting);
        assertFalse(join.isEnabled());
        // Ben Okafor's meeting starts between 59 and 61 minutes of looper time from now: disabled
        // after 59, enabled after 61 more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        assertFalse(join.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(join.isEnabled());
        join.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals("com.torritra.activity.BreakoutRoomConferenceActivity", room.getComponent().getClassName());
        assertEquals("m1", room.getStringExtra("roomID"));
        assertEquals("SINGLE", room.getStringExtra("roomType"));
        assertEquals("Ben Okafor", room.getStringExtra("title"));
        // The join id joins the user id and the meeting id, here "u1_m1".
        assertEquals("u1_m1", room.getStringExtra("agoraJoinId"));
        assertEquals("1", room.getStringExtra("activeAVCount"));
        assertTrue(join.isEnabled());
        // The room screen is given these permissions before it is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        roomScreen = Robolectric.buildActivity(BreakoutRoomConferenceActivity.class, room).setup();
        BreakoutRoomConferenceActivity screen = roomScreen.get();
        // Waits three seconds of wall-clock time, not looper time, for asynchronous startup work,
        // then checks that the room screen did not close itself.
        long settled = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void bothPartiesOfAMeetingAreOnCameraInItsRoomUntilOneLeavesAudioVideo() throws Exception {
        // Row 0 is Chen Wei's meeting, m2.
        tab(TIMELINE, 2).get(0).findViewById(R.id.btnJoinMeeting).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        roomScreen = Robolectric.buildActivity(BreakoutRoomConferenceActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        BreakoutRoomConferenceActivity room = roomScreen.get();
        StaggeredVideoViewContainer tiles = room.findViewById(R.id.recycleAgoraMembers);
        // Before anyone else joins, the room holds one video tile, named Asha Rao.
        waitFor(() -> tiles.getTotalItems() == 1 && "Asha Rao".equals(tiles.getUserAt(0).name));
        assertEquals(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER, RtcEngine.create(null, null, null).clientRole);
        // The socket must be connected before the second session joins, so the room receives the
        // event.
        TestBackend.waitForSocket();
        // A second session as u3 (Chen Wei) joins m2 through the server, which then reports two
        // active audio/video members.
        String chen = logInElsewhere("u3", "3333");
        JsonObject meeting = new JsonObject();
        meeting.addProperty("meetingId", "m2");
        assertEquals("2", call(chen, "join_meeting", meeting).getAsJsonObject("data").getAsJsonObject("room").get("activeAVCount").getAsString());
        waitFor(() -> tiles.getTotalItems() == 2 && (tiles.getUserAt(0).name + tiles.getUserAt(1).name).contains("Chen Wei"));
        JsonObject leave = new JsonObject();
        leave.addProperty("roomId", "m2");
        // Turning off Chen Wei's audio and video takes his tile out of the room, leaving one.
        call(chen, "state/off_audio_video", leave);
        waitFor(() -> tiles.getTotalItems() == 1);
        assertEquals("Asha Rao", tiles.getUserAt(0).name);
    }

    @Test
    public void jitsiJoinOpensTheJitsiScreenAtOnce() throws Exception {
        // With the provider set to JITSI, a meeting that has not started can still be joined.
        new GeneralHelper(main).setPreference("ADMIN_PROVIDER_MEETING_TYPE", "JITSI");
        // Visiting another tab and returning makes the timeline bind its rows again after the
        // preference change.
        tab(SENT, 3);
        View join = tab(TIMELINE, 2).get(1).findViewById(R.id.btnJoinMeeting);
        assertTrue(join.isEnabled());
        join.performClick();
        Intent jitsi = shadowOf(main).getNextStartedActivity();
        assertEquals(JitsiMeetActivity.class.getName(), jitsi.getComponent().getClassName());
        // The button comes back enabled, and no second activity is started meanwhile.
        waitFor(join::isEnabled);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aRowOpensProfileNewMeetingAndChat() throws Exception {
        List<View> timeline = tab(TIMELINE, 2);
        timeline.get(1).findViewById(R.id.ivProfilePhoto).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(AttendeeProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u2", profile.getStringExtra("targetId"));
        assertEquals("Ben Okafor", profile.getStringExtra("name"));
        // The profile gets the bare designation, while the row shows it joined with the company.
        assertEquals("Sales Lead", profile.getStringExtra("designation"));
        // Chen Wei's row hides the new-meeting dot that Ben Okafor's row shows.
        assertEquals(View.GONE, timeline.get(0).findViewById(R.id.tableBottomDot).getVisibility());
        timeline.get(1).findViewById(R.id.tableBottomDot).performClick();
        Intent newMeeting = shadowOf(main).getNextStartedActivity();
        assertEquals("meeting", newMeeting.getStringExtra("cameFrom"));
        // The started intent opens the attendee picker, whose title is checked.
        assertEquals("Select an attendee", Robolectric.buildActivity(SelectAttendeeGenericActivity.class, newMeeting).setup().get().getTitle());

        // the reception's compact rows (upcoming, pending) chat with the other party
        ((NavigationView) main.findViewById(R.id.sidePanel)).getMenu().performIdentifierAction(R.id.menuReception, 0);
        waitFor(() -> main.findViewById(R.id.rvUpcomingMeetings) != null);
        // Pending meetings listed on the reception screen, in this order.
        assertEquals(List.of("Emil Novak", "Dana Levi", "Farah Haddad"), texts(rows(main.findViewById(R.id.rvPendingMeetings), 3), R.id.tvName));
        rows(main.findViewById(R.id.rvUpcomingMeetings), 2).get(1).findViewById(R.id.btnChatMeeting).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleUserChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Ben Okafor", chat.getStringExtra("name"));
        assertEquals("u2", chat.getStringExtra("targetId"));
        assertEquals("startChatList", chat.getStringExtra("cameFrom"));
    }

    @Test
    public void acceptingOfflineShowsTheOfflineMessage() throws Exception {
        tab(REQUESTS, 4);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        row("Emil Novak").findViewById(R.id.btnAccept).performClick();
        waitFor(() -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("No internet connection", text(main.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        // The offline accept changes nothing in storage.
        assertEquals("PENDING", stored("requests:m4").getMeetingStatus());
    }
}
