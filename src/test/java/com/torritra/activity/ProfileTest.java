/*
 * Robolectric tests that drive the attendee profile screen against a stub backend, which is
 * started before each test and stopped after it. Each test builds a profile from an intent
 * carrying a targetId and waits until no dialog is showing. It then checks text, view visibility
 * and list rows, or clicks views and inspects the intents the shadow records as started. The
 * side-panel activity built in setUp is shared, so one test can read its isEventDataUpToDate flag,
 * and helper reads and writes the app's preferences. Offline cases clear the shadow connectivity
 * manager's active network after profiles have been loaded online.
 */
package com.torritra.activity;

import static com.torritra.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.torritra.TestBackend;
import com.torritra.fragment.AgendaFragment;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.models.statecall.offline.Exhibitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StubBackend backend;
    private MainActivityWithSidePanel main;
    private GeneralHelper helper;

    @Before
    public void setUp() throws Exception {
        // The stub backend is started before the login and before the side panel is built, so both
        // run against it; tearDown stops it after every test.
        backend = TestBackend.start();
        TestBackend.logIn("u1", "1111");
        // setup() takes the activity through create, start and resume, so its views and side-panel
        // menu exist when the tests read them.
        main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        // The helper works on the app's preferences through the main activity's context; the tests
        // use it for the theme colour and the stored update marker.
        helper = new GeneralHelper(main);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Every test opens a profile from this intent, and targetId picks the attendee: u1 is the
     * logged-in user, and nobody is used for the not-found case.
     */
    private static Intent profileOf(String targetId) {
        return new Intent(RuntimeEnvironment.getApplication(), AttendeeProfileActivity.class).putExtra("targetId", targetId);
    }

    /**
     * Builds and resumes the profile, then blocks until the latest dialog is either absent or
     * dismissed, so loading has finished before any assertion reads the views; if no dialog was
     * ever shown, the wait ends at once.
     */
    private static AttendeeProfileActivity open(Intent intent) throws InterruptedException {
        AttendeeProfileActivity profile = Robolectric.buildActivity(AttendeeProfileActivity.class, intent).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return profile;
    }

    /**
     * With no active network info the app sees no connection, so profiles opened after this must
     * come from data already stored locally.
     */
    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /**
     * The view with this id must be a TextView: a missing id gives a NullPointerException, and any
     * other view type gives a ClassCastException.
     */
    private static String text(AttendeeProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private static int visibility(AttendeeProfileActivity profile, int id) {
        return profile.findViewById(id).getVisibility();
    }

    /**
     * Each call consumes one recorded intent, and it returns null if the click started no
     * activity.
     */
    private static Intent clickAndGetStarted(AttendeeProfileActivity profile, int id) {
        profile.findViewById(id).performClick();
        return shadowOf(profile).getNextStartedActivity();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly; the
     * tests use it to wait for short messages in the window's decor view.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> rowTexts(RecyclerView list, int textId) {
        // A RecyclerView creates child rows only after measure and layout, so the list is first
        // laid out at a fixed 1000 by 2000 size; only rows that fit in that height become
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must contain a TextView with textId; the result keeps the rows in list
            // order.
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void ownProfileOpensFromTheSidePanel() throws Exception {
        ((NavigationView) main.findViewById(R.id.sidePanel)).getMenu().performIdentifierAction(R.id.menuMyProfile, 0);
        // Picking My Profile in the side panel starts the profile activity, which the shadow
        // records; open() then builds it from that recorded intent.
        AttendeeProfileActivity profile = open(shadowOf(main).getNextStartedActivity());
        assertEquals("Asha Rao", text(profile, R.id.tvAttendeeName));
        assertEquals("Product Manager", text(profile, R.id.tvDesignation));
        assertEquals("My activity", text(profile, R.id.tvMyActivities));
        assertEquals("2 posts", text(profile, R.id.txtFeedCount));
        // On the user's own profile the meet and bookmark controls are hidden, while
        // recommendations are shown.
        assertEquals(View.GONE, visibility(profile, R.id.btnMeet));
        assertEquals(View.GONE, visibility(profile, R.id.linearAttendeeBookmark));
        assertEquals(View.VISIBLE, visibility(profile, R.id.linearRecommendationMain));
        // All of the field's values appear in one row, as the single entry Roadmaps, Research.
        assertEquals(List.of("Roadmaps, Research"), rowTexts(profile.findViewById(R.id.rvCustomFields), R.id.tvFieldValue));
        assertEquals(List.of("Ben Okafor", "Chen Wei"), rowTexts(profile.findViewById(R.id.rvMutualConnection), R.id.tvAttendeeName));
    }

    @Test
    public void anotherAttendeeOpensFromAMutualConnection() throws Exception {
        AttendeeProfileActivity own = open(profileOf("u1"));
        RecyclerView mutual = own.findViewById(R.id.rvMutualConnection);
        // Laying the list out first gives it child rows; without this, getChildAt(0) would return
        // null.
        rowTexts(mutual, R.id.tvAttendeeName);
        mutual.getChildAt(0).performClick();
        Intent intent = shadowOf(own).getNextStartedActivity();
        // The first mutual connection, Ben Okafor, is user u2, and that id travels in the started
        // intent.
        assertEquals("u2", intent.getStringExtra("targetId"));
        AttendeeProfileActivity profile = open(intent);
        assertEquals("Ben Okafor", text(profile, R.id.tvAttendeeName));
        assertEquals("Sales Lead", text(profile, R.id.tvDesignation));
        assertEquals(View.GONE, visibility(profile, R.id.tvCompany));
        assertEquals("ben@example.com", text(profile, R.id.tvEmailDetail));
        assertEquals("+447700900002", text(profile, R.id.tvPhoneDetail));
        assertEquals(View.VISIBLE, visibility(profile, R.id.tvFacebook));
        assertEquals(View.GONE, visibility(profile, R.id.tvLinkedin));
        assertEquals("Contoso Booth", text(profile, R.id.tvExhibitorName));
        // The activity label depends on whose profile it is: My activity for the logged-in user
        // and User's activity for anyone else.
        assertEquals("User's activity", text(profile, R.id.tvMyActivities));
        assertEquals("2 posts", text(profile, R.id.txtFeedCount));
        assertEquals(View.VISIBLE, visibility(profile, R.id.btnMeet));
        assertEquals(List.of("Leeds"), rowTexts(profile.findViewById(R.id.rvCustomFields), R.id.tvFieldValue));
        assertEquals(List.of("Chen Wei"), rowTexts(profile.findViewById(R.id.rvMutualConnection), R.id.tvAttendeeName));
        // A null name extra still shows the name, so the displayed name comes from the loaded
        // profile rather than from the intent.
        assertEquals("Ben Okafor", text(open(profileOf("u2").putExtra("name", (String) null)), R.id.tvAttendeeName));
    }

    @Test
    public void profilesSeenOnlineShowOffline() throws Exception {
        // Both profiles are visited online first; after goOffline the same ids still show their
        // name, post count, label and custom fields.
        open(profileOf("u2"));
        open(profileOf("u1"));
        goOffline();
        AttendeeProfileActivity other = open(profileOf("u2"));
        assertEquals("Ben Okafor", text(other, R.id.tvAttendeeName));
        assertEquals("2 posts", text(other, R.id.txtFeedCount));
        assertEquals("User's activity", text(other, R.id.tvMyActivities));
        assertEquals(List.of("Leeds"), rowTexts(other.findViewById(R.id.rvCustomFields), R.id.tvFieldValue));
        AttendeeProfileActivity own = open(profileOf("u1"));
        assertEquals("Asha Rao", text(own, R.id.tvAttendeeName));
        assertEquals("My activity", text(own, R.id.tvMyActivities));
    }

    @Test
    public void bookmarkFlipsOnTheServerAndOnScreen() throws Exception {
        List<String> told = new ArrayList<>();
        // The static listener on AgendaFragment receives each bookmark change as a string of user
        // type, update type, id and flag.
        AgendaFragment.listener = (userType, updateType, position, id, bookmark) -> told.add(userType + " " + updateType + " " + id + " " + bookmark);
        AttendeeProfileActivity profile = open(profileOf("u4"));
        assertFalse(profile.findViewById(R.id.linearAttendeeBookmark).isSelected());
        // The selected state flips at once on the click, before the Bookmarked message appears.
        profile.findViewById(R.id.linearAttendeeBookmark).performClick();
        assertTrue(profile.findViewById(R.id.linearAttendeeBookmark).isSelected());
        waitFor(() -> shows(profile.getWindow().getDecorView(), "Bookmarked"));
        assertEquals(List.of("ATTENDEE BOOKMARK u4 YES"), told);
        // Reopening u4 shows the bookmark still selected, and a second click removes it, which a
        // third open confirms.
        AttendeeProfileActivity again = open(profileOf("u4"));
        assertTrue(again.findViewById(R.id.linearAttendeeBookmark).isSelected());
        again.findViewById(R.id.linearAttendeeBookmark).performClick();
        waitFor(() -> shows(again.getWindow().getDecorView(), "Bookmark removed"));
        assertFalse(open(profileOf("u4")).findViewById(R.id.linearAttendeeBookmark).isSelected());
        // The static listener is cleared so it does not carry over into later tests in the same
        // process.
        AgendaFragment.listener = null;
    }

    @Test
    public void noteIsSavedAndItsIconShowsIt() throws Exception {
        AttendeeProfileActivity profile = open(profileOf("u5"));
        // The theme colour is stored as a preference string and parsed to an int; the note label
        // starts in another colour and switches to it once a note exists.
        int themeColor = Color.parseColor(helper.getPreference(Utility.THEME_COLOR));
        assertFalse(themeColor == ((TextView) profile.findViewById(R.id.tvTakeNote)).getCurrentTextColor());
        profile.findViewById(R.id.linearAttendeeTakeNote).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Met at the booth");
        // The note dialog's view is the EditText itself, and its positive button saves the typed
        // note.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shows(profile.getWindow().getDecorView(), "Note saved"));
        assertEquals(themeColor, ((TextView) profile.findViewById(R.id.tvTakeNote)).getCurrentTextColor());
        // The local Attendee record holds YES in its note field rather than the typed text.
        assertEquals("YES", Realm.getDefaultInstance().where(Attendee.class).equalTo("id", "u5").findFirst().getNote());
        AttendeeProfileActivity again = open(profileOf("u5"));
        assertEquals(themeColor, ((TextView) again.findViewById(R.id.tvTakeNote)).getCurrentTextColor());
    }

    @Test
    public void contactDetailsStartEmailCallLinksAndTheCard() throws Exception {
        AttendeeProfileActivity profile = open(profileOf("u2"));
        // The email link starts an ACTION_SENDTO with a mailto: address, and the Facebook link
        // starts an intent for the profile URL.
        Intent email = clickAndGetStarted(profile, R.id.tvEmailDetail);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:ben@example.com", email.getDataString());
        assertEquals("https://facebook.com/ben", clickAndGetStarted(profile, R.id.tvFacebook).getDataString());

        // Tapping the phone number asks for confirmation first; confirming requests the call
        // permission with request code 556.
        profile.findViewById(R.id.tvPhoneDetail).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(profile).getLastRequestedPermission() != null);
        assertEquals(556, shadowOf(profile).getLastRequestedPermission().requestCode);
        String[] call = {Manifest.permission.CALL_PHONE};
        // A denial shows a dialog with the call-permission message, and its positive button opens
        // this app's settings details page.
        profile.onRequestPermissionsResult(556, call, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(profile.getString(R.string.call_permission_msg), shadowOf(settings).getMessage().toString());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(profile).getNextStartedActivity().getAction());
        // A grant with the same request code starts an ACTION_CALL to the number shown on the
        // profile.
        profile.onRequestPermissionsResult(556, call, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+447700900002", dial.getDataString());

        // Sending the business card reports success using the attendee's first name.
        profile.findViewById(R.id.linearAttendeeBusinessCard).performClick();
        waitFor(() -> shows(profile.getWindow().getDecorView(), "Your business card was sent to Ben"));
    }

    @Test
    public void profileOpensItsScreens() throws Exception {
        AttendeeProfileActivity profile = open(profileOf("u2"));
        // The meet screen receives both the display name and targetId, and the chat screen starts
        // from its own button.
        Intent meet = clickAndGetStarted(profile, R.id.btnMeet);
        assertEquals(SetMeetingActivity.class.getName(), meet.getComponent().getClassName());
        assertEquals("Ben Okafor", meet.getStringExtra("name"));
        assertEquals("u2", meet.getStringExtra("targetId"));
        assertEquals(SingleUserChatActivity.class.getName(), clickAndGetStarted(profile, R.id.btnChat).getComponent().getClassName());
        Intent feed = clickAndGetStarted(profile, R.id.linearMyActivities);
        assertEquals(MyFeedActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("u2", feed.getStringExtra("target"));
        // The exhibitor is passed as a Serializable extra; a SpeakerProfileActivity built from
        // that intent takes its title from the exhibitor name.
        Intent exhibitor = clickAndGetStarted(profile, R.id.frmExhibitors);
        assertEquals("Contoso Booth", ((Exhibitor) exhibitor.getSerializableExtra("exhibitor")).getName());
        assertEquals("Contoso Booth", Robolectric.buildActivity(SpeakerProfileActivity.class, exhibitor).setup().get().getTitle());

        // Tapping the profile photo shows a dialog.
        profile.findViewById(R.id.ivAttendeeProfile).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // View all opens the people list; its adapter is set some time after setup, hence the
        // wait, and it then holds five entries.
        Intent people = clickAndGetStarted(profile, R.id.btnViewAll);
        PeopleYouShouldKnowActivity peopleScreen = Robolectric.buildActivity(PeopleYouShouldKnowActivity.class, people).setup().get();
        RecyclerView list = peopleScreen.findViewById(R.id.rvPeople);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void stateCallTellsTheSidePanelWhetherDataIsCurrentAndStaleDataIsLoadedForOffline() throws Exception {
        open(profileOf("u1"));
        // The first open stores the server's update marker but leaves isEventDataUpToDate false; a
        // second open with the same stored value sets it true; changing the stored value makes it
        // false again.
        waitFor(() -> helper.getPreference("event_last_updated_at").equals("1765000000000"));
        assertFalse(main.isEventDataUpToDate);
        open(profileOf("u1"));
        assertTrue(main.isEventDataUpToDate);
        helper.setPreference("event_last_updated_at", "1765000000001");
        open(profileOf("u1"));
        assertFalse(main.isEventDataUpToDate);
        // u8 was never opened in this test, yet it renders offline, so data fetched by the earlier
        // loads is kept for offline use.
        goOffline();
        AttendeeProfileActivity other = open(profileOf("u8"));
        assertEquals("Hana Sato", text(other, R.id.tvAttendeeName));
        assertEquals(List.of("Growth"), rowTexts(other.findViewById(R.id.rvCustomFields), R.id.tvFieldValue));
    }

    @Test
    public void unknownAttendeeShowsNotFound() throws Exception {
        // Built directly rather than through open(); readiness is judged by the toolbar title
        // switching to the not-found string.
        AttendeeProfileActivity profile = Robolectric.buildActivity(AttendeeProfileActivity.class, profileOf("nobody")).setup().get();
        waitFor(() -> text(profile, R.id.toolbar_title).equals(profile.getString(R.string.user_not_found)));
        // The profile body is hidden and an image is shown in its place, alongside an alert
        // carrying the not-found message.
        assertEquals(View.GONE, visibility(profile, R.id.scrollView));
        assertEquals(View.VISIBLE, visibility(profile, R.id.no_user_found_img));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("User not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
