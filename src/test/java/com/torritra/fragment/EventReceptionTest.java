/*
 * Checks the reception screen of the side-panel activity, logged in as u1 against the stub server.
 * Its tiles list sponsors before exhibitors, open a profile, and carry a bookmark icon whose state
 * goes to Realm and the server. setUp opens the screen, waits for isEventDataUpToDate and clears
 * recorded activity starts, and tile then lays out the grid so that the view at any position can
 * be read. A bookmark click flips the icon at once; tests check the stored isFav through stored
 * and the server's through serverBookmarks. They also cover offline, logged-out and failing
 * requests, and the rescheduling of a pending meeting.
 */
package com.torritra.fragment;

import static com.torritra.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.torritra.TestBackend;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.api.ApiCallback2;
import com.torritra.api.StateCallManager;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.Sponsor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class EventReceptionTest {
    private StubBackend backend;
    private MainActivityWithSidePanel main;
    private GeneralHelper helper;
    /**
     * Grid of tiles: sponsors s1 and s2 at positions 0 and 1, exhibitors e1 and e2 at positions 2
     * and 3.
     */
    private RecyclerView tiles;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.logIn("u1", "1111");
        main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        helper = new GeneralHelper(main);
        // The stored lists outlive a test; the server's answer (nothing bookmarked) replaces them.
        helper.setPreference("event_last_updated_at", "1765000000000");
        ((NavigationView) main.findViewById(R.id.sidePanel)).getMenu().performIdentifierAction(R.id.menuReception, 0);
        // The tiles are looked up only after the event data is reported current.
        waitFor(() -> main.isEventDataUpToDate);
        tiles = main.findViewById(R.id.rvSponsorsExhibitors);
        // Activity starts recorded during setup are dropped, so getNextStartedActivity returns
        // only what a test's clicks started.
        shadowOf(main).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A view of the tile at the position, with room for every tile. */
    private View tile(int position, int id) {
        // 2000 by 1000 px holds every tile, so findViewHolderForAdapterPosition returns a holder
        // for each position.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 2000, 1000);
        return tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static boolean shows(View view, String text) {
        // Unlike AgendaTest.sawMessage, this changes nothing, so the same text can be found again;
        // CustomSectionTest calls it too.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            // Depth-first; it stops at the first match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean showsMessage(String text) {
        return shows(main.getWindow().getDecorView(), text);
    }

    /** isFav of each exhibitor then each sponsor, as the server now answers them. */
    private List<String> serverBookmarks() throws InterruptedException {
        List<String> answer = new ArrayList<>();
        // The exhibitors state call answers with both the exhibitor and the sponsor lists.
        StateCallManager.getInstance(main).fetchState("exhibitors", new BodyParameterClass(helper), new ApiCallback2() {
            @Override
            public void onSuccess(StateCallResponse response) {
                // Exhibitors come before sponsors, the reverse of the tile order, so the result
                // reads e1, e2, s1, s2.
                response.getData().getExhibitors().forEach(exhibitor -> answer.add(exhibitor.getIsFav()));
                response.getData().getSponsors().forEach(sponsor -> answer.add(sponsor.getIsFav()));
            }

            @Override
            public void onError(String error) {
            }
        });
        // Waits for exactly four entries, two of each kind in this data.
        waitFor(() -> answer.size() == 4);
        return answer;
    }

    private static String stored(Class<? extends io.realm.RealmObject> type, String id) {
        Object entry = Realm.getDefaultInstance().where(type).equalTo("id", id).findFirst();
        // Any entry that is not an Exhibitor is read as a Sponsor.
        return entry instanceof Exhibitor ? ((Exhibitor) entry).getIsFav() : ((Sponsor) entry).getIsFav();
    }

    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Leaves the application's ConnectivityManager with no active network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void tilesListSponsorsThenExhibitorsAndOpenTheirProfile() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            names.add(((TextView) tile(i, R.id.txtSponsorByName)).getText().toString());
            // Every tile must have an image drawable, placeholder or loaded.
            assertNotNull(((ImageView) tile(i, R.id.ivImage)).getDrawable());
        }
        assertEquals(List.of("Fabrikam", "Northwind Traders", "Contoso Booth", "Litware Labs"), names);
        assertEquals("Stall no A12", ((TextView) tile(2, R.id.txtStallNmber)).getText().toString());

        tile(1, R.id.relSponsorByMain).performClick();
        Intent sponsor = shadowOf(main).getNextStartedActivity();
        assertEquals(SpeakerProfileActivity.class.getName(), sponsor.getComponent().getClassName());
        assertEquals("NotificationMessage", sponsor.getStringExtra("camefrom"));
        // The sponsor's intent carries type "23" and its id s2; the exhibitor's below carries type
        // "21" and e1.
        assertEquals("23", sponsor.getStringExtra("type"));
        assertEquals("s2", sponsor.getStringExtra("id"));
        tile(2, R.id.relSponsorByMain).performClick();
        Intent exhibitor = shadowOf(main).getNextStartedActivity();
        assertEquals("21", exhibitor.getStringExtra("type"));
        assertEquals("e1", exhibitor.getStringExtra("id"));
    }

    @Test
    public void aTileOpensTheStoredExhibitorOrSponsor() throws Exception {
        // Bookmarking e1 first lets its profile show the bookmarked label.
        tile(2, R.id.ivExhibitorBookmark).performClick();
        waitFor(() -> "YES".equals(stored(Exhibitor.class, "e1")));
        tile(2, R.id.relSponsorByMain).performClick();
        // Built from the captured intent, since Robolectric does not launch started activities.
        SpeakerProfileActivity exhibitor = Robolectric.buildActivity(SpeakerProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Contoso Booth", exhibitor.getTitle());
        assertEquals("Stall no A12", ((TextView) exhibitor.findViewById(R.id.txtStallNmber)).getText().toString());
        assertEquals(View.VISIBLE, exhibitor.findViewById(R.id.txtBookmarked).getVisibility());
        tile(1, R.id.relSponsorByMain).performClick();
        SpeakerProfileActivity sponsor = Robolectric.buildActivity(SpeakerProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Northwind Traders", ((TextView) sponsor.findViewById(R.id.txtName)).getText().toString());
        // s2 is not bookmarked, so its label is hidden.
        assertEquals(View.GONE, sponsor.findViewById(R.id.txtBookmarked).getVisibility());
    }

    @Test
    public void bookmarksFlipTheIconTheServerAndRealmAndBack() throws Exception {
        tile(2, R.id.ivExhibitorBookmark).performClick();
        // The icon is selected right after the click, before the request ends; Realm is then
        // waited for.
        assertTrue(tile(2, R.id.ivExhibitorBookmark).isSelected());
        waitFor(() -> "YES".equals(stored(Exhibitor.class, "e1")));
        tile(1, R.id.ivExhibitorBookmark).performClick();
        waitFor(() -> "YES".equals(stored(Sponsor.class, "s2")));
        assertTrue(tile(1, R.id.ivExhibitorBookmark).isSelected());
        assertTrue(showsMessage("Bookmarked"));
        // In server order: e1 YES, e2 NO, s1 NO, s2 YES.
        assertEquals(List.of("YES", "NO", "NO", "YES"), serverBookmarks());

        tile(2, R.id.ivExhibitorBookmark).performClick();
        tile(1, R.id.ivExhibitorBookmark).performClick();
        assertFalse(tile(2, R.id.ivExhibitorBookmark).isSelected());
        assertFalse(tile(1, R.id.ivExhibitorBookmark).isSelected());
        // Both unbookmarks are in flight together; the wait covers both stored values.
        waitFor(() -> "NO".equals(stored(Exhibitor.class, "e1")) && "NO".equals(stored(Sponsor.class, "s2")));
        assertEquals(List.of("NO", "NO", "NO", "NO"), serverBookmarks());
    }

    @Test
    public void offlineOrLoggedOutBookmarksSendNothing() throws Exception {
        goOffline();
        tile(2, R.id.ivExhibitorBookmark).performClick();
        // The offline exhibitor bookmark shows the network error.
        waitFor(() -> showsMessage(main.getString(R.string.internet_err)));
        tile(1, R.id.ivExhibitorBookmark).performClick();
        tile(1, R.id.relSponsorByMain).performClick();
        // Neither the sponsor's bookmark nor its tile started an activity while offline.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Logged out and offline: the exhibitor's check of the network comes first, the sponsor's
        // check of the login comes first.
        helper.setBooleanPreference(Utility.IS_LOGGED_IN, false);
        tile(2, R.id.ivExhibitorBookmark).performClick();
        // The exhibitor stops at its network check and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        tile(1, R.id.ivExhibitorBookmark).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The sponsor stops at its login check and opens the login screen with this camefrom.
        assertEquals("HeaderTabSingleFragment", login.getStringExtra("camefrom"));

        // None of the refused clicks left an icon selected or changed a stored value.
        assertFalse(tile(2, R.id.ivExhibitorBookmark).isSelected());
        assertFalse(tile(1, R.id.ivExhibitorBookmark).isSelected());
        assertEquals("NO", stored(Exhibitor.class, "e1"));
        assertEquals("NO", stored(Sponsor.class, "s2"));
    }

    @Test
    public void aFailedBookmarkPutsTheIconBack() throws Exception {
        tile(0, R.id.ivExhibitorBookmark).performClick();
        // s1 is bookmarked while the server is still up.
        waitFor(() -> "YES".equals(stored(Sponsor.class, "s1")));
        backend.stop();
        tile(0, R.id.ivExhibitorBookmark).performClick();
        tile(3, R.id.ivExhibitorBookmark).performClick();
        // Both icons flip at once, before their requests fail.
        assertFalse(tile(0, R.id.ivExhibitorBookmark).isSelected());
        assertTrue(tile(3, R.id.ivExhibitorBookmark).isSelected());
        // Both icons return to their earlier state when the requests fail.
        waitFor(() -> tile(0, R.id.ivExhibitorBookmark).isSelected() && !tile(3, R.id.ivExhibitorBookmark).isSelected());
        // Realm keeps the values it had before the failed clicks.
        assertEquals("YES", stored(Sponsor.class, "s1"));
        assertEquals("NO", stored(Exhibitor.class, "e2"));
    }

    @Test
    public void aFailedBookmarkOfOneStoredWithNoBookmarkStateShowsItUnbookmarked() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Clears isFav of s2 and e1 inside one transaction, as Realm needs for writes.
        realm.where(Sponsor.class).equalTo("id", "s2").findFirst().setIsFav(null);
        realm.where(Exhibitor.class).equalTo("id", "e1").findFirst().setIsFav(null);
        realm.commitTransaction();
        backend.stop();
        tile(1, R.id.ivExhibitorBookmark).performClick();
        tile(2, R.id.ivExhibitorBookmark).performClick();
        // Both icons flip to selected at once.
        assertTrue(tile(1, R.id.ivExhibitorBookmark).isSelected() && tile(2, R.id.ivExhibitorBookmark).isSelected());
        // After the failure both show as unbookmarked, so a null isFav counts as not bookmarked.
        waitFor(() -> !tile(1, R.id.ivExhibitorBookmark).isSelected() && !tile(2, R.id.ivExhibitorBookmark).isSelected());
    }

    @Test
    public void aPendingMeetingWithNoFreeRoomIsRescheduledWithItsPerson() throws Exception {
        RecyclerView pending = main.findViewById(R.id.rvPendingMeetings);
        // Rows arrive later, so the list is measured and laid out again on every poll until it has
        // three children.
        waitFor(() -> {
            pending.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            pending.layout(0, 0, 1000, 3000);
            return pending.getChildCount() == 3;
        });
        assertEquals("Emil Novak", ((TextView) pending.getChildAt(0).findViewById(R.id.tvName)).getText().toString().trim());
        pending.getChildAt(0).findViewById(R.id.btnAccept).performClick();
        // Waits for an alert whose title is meeting_accept_allow_comp_title.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && main.getString(R.string.meeting_accept_allow_comp_title).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // Runs pending main-thread work before the alert's button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button so that the activity start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent reschedule = shadowOf(main).getNextStartedActivity();
        assertEquals("Emil Novak", reschedule.getStringExtra("name"));
        // The reschedule intent carries the row's name and its targetId u5.
        assertEquals("u5", reschedule.getStringExtra("targetId"));
    }
}
