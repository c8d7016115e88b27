/*
 * Robolectric tests of the contest screens, each run against a freshly started StubBackend while
 * logged in as u1. Each test opens a contest through the side panel's contest picker, then drives
 * ContestFeedPostActivity by scrolling, refreshing, sorting and clicking. It checks the screen's
 * own fields (feeds, currentPage, reachedEnd, feedAdapter, status) and polls them with waitFor,
 * since loads finish after the triggering call returns. Pending entries are planted by writing
 * JSON straight into the post_store shared preferences before the screen reads them. Tests that
 * stop the backend mid-way start a new one and log in again, so tearDown stops whichever instance
 * the field holds last.
 */
package com.torritra.activity;

import static com.torritra.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.torritra.TestBackend;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.PostStore;
import com.torritra.helper.PreferenceStore;
import com.torritra.helper.Utility;
import com.torritra.models.ContestPost;
import com.torritra.reponsemodels.Feed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ContestTest {
    /**
     * Reassigned by tests that restart the backend, so tearDown always stops the current instance.
     */
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        // Nulls the cached static PreferenceStore instance so preferences cached during an earlier
        // test cannot leak into this one, because static fields can outlive a single test.
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        backend = TestBackend.start();
        // Every test starts logged in as u1; tests needing another user clear IS_LOGGED_IN and
        // call logIn again.
        TestBackend.logIn("u1", "1111");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the contest of that name from the side panel, and waits for its first page. */
    private static ContestFeedPostActivity open(String name) throws InterruptedException {
        // A new main activity is built on each call, so opening the same contest twice gives two
        // independent contest screens.
        MainActivityWithSidePanel main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        // Without the reset, getLatestAlertDialog could return a picker left by an earlier open
        // and the wait below would end at once.
        ShadowAlertDialog.reset();
        ((NavigationView) main.findViewById(R.id.sidePanel)).getMenu().performIdentifierAction(R.id.menuContests, 0);
        // The picker may appear after the menu action returns, so this polls until a dialog
        // exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog contests = ShadowAlertDialog.getLatestAlertDialog();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < contests.getListView().getCount(); i++) {
            names.add(contests.getListView().getItemAtPosition(i).toString());
        }
        // Fails fast if the contest list changes, before indexOf looks up a name that is not
        // offered.
        assertEquals(List.of("Best booth photo", "Best idea 2023"), names);
        shadowOf(contests).clickOnItem(names.indexOf(name));
        // Robolectric records started activities instead of launching them, so the intent the
        // picker started is replayed into a real contest screen.
        ContestFeedPostActivity contest = Robolectric.buildActivity(ContestFeedPostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The first page counts as loaded only when the spinner is hidden and at least one feed is
        // present.
        waitFor(() -> contest.progressBar.getVisibility() == View.GONE && !contest.feeds.isEmpty());
        return contest;
    }

    private static List<String> ids(ContestFeedPostActivity contest) {
        List<String> ids = new ArrayList<>();
        for (Feed feed : contest.feeds) {
            // Accepted entries are keyed by id; local entries without one show as info:status,
            // e.g. "My entry:Failed", so both kinds can be asserted in one list.
            ids.add(feed.getId() != null ? feed.getId() : feed.getInfo() + ":" + feed.getUploadStatus());
        }
        return ids;
    }

    private static void scrollToEnd(ContestFeedPostActivity contest) {
        NestedScrollView scroll = contest.findViewById(R.id.nestedScrollEntryContest);
        // Scrolling to the top first makes the second call a real position change even when the
        // view already sat at the bottom; NestedScrollView clamps 100000 px to the end of the
        // content.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
    }

    private static List<String> rowTexts(ContestFeedPostActivity contest) {
        RecyclerView list = contest.recyclerView;
        // An exact 1000 x 20000 px measure and layout binds rows for every loaded entry, not only
        // those fitting the default window. Other helpers call this just to get view holders
        // bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.txtInfo)).getText().toString());
        }
        return texts;
    }

    private static void idle(long millis) {
        // Runs every main-looper task due within that much simulated time, including delayed
        // posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(ContestFeedPostActivity contest, int id) {
        return ((TextView) contest.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        // Reads the application's queue, so it sees activities started from any screen, and pops
        // the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void keepOnDevice(String contestId, String uploadId, String status) {
        Context app = RuntimeEnvironment.getApplication();
        // Defaults to an empty JSON array when nothing is stored yet.
        String posts = app.getSharedPreferences("post_store", Context.MODE_PRIVATE).getString("contest_posts", "[]");
        // Swaps the closing bracket for the new object plus a bracket, with a comma only when the
        // array already had items: "[]" becomes [{...}] and [{a}] becomes [{a},{b}].
        posts = posts.replaceFirst("]$", (posts.equals("[]") ? "" : ",") + "{\"eventId\":\"gfc2021\",\"contestId\":\"" + contestId
                + "\",\"uploadId\":\"" + uploadId + "\",\"feedType\":\"TEXT\",\"info\":\"My entry\",\"status\":\"" + status + "\"}]");
        // commit writes synchronously, so a screen opened right after reads the entry.
        app.getSharedPreferences("post_store", Context.MODE_PRIVATE).edit().putString("contest_posts", posts).commit();
    }

    @Test
    public void contestShowsCaptionStatusAndFirstPage() throws Exception {
        ContestFeedPostActivity contest = open("Best booth photo");
        assertEquals("Best booth photo", text(contest, R.id.toolbar_title));
        assertTrue(text(contest, R.id.toolbar_sub_title).startsWith("Ends in "));
        assertEquals("ONGOING", contest.status);
        assertTrue(text(contest, R.id.txtCaption).contains("Good luck!"));
        // The first page holds five entries, highest id first.
        assertEquals(List.of("e12", "e11", "e10", "e9", "e8"), ids(contest));
        assertEquals(View.VISIBLE, contest.findViewById(R.id.linParticipate).getVisibility());
        // Lets the posted caption work run before the more/less toggle is inspected.
        idle(100);
        TextView toggle = contest.findViewById(R.id.txtExpandText);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // The caption starts expanded, so the toggle offers "less".
        assertEquals("less", toggle.getText().toString());
        toggle.performClick();
        assertEquals("...more", toggle.getText().toString());
        // Collapsing clamps the caption to five lines; expanding again lifts the limit to
        // Integer.MAX_VALUE.
        assertEquals(5, contest.captionView.getMaxLines());
        toggle.performClick();
        assertEquals("less", toggle.getText().toString());
        assertEquals(Integer.MAX_VALUE, contest.captionView.getMaxLines());
    }

    @Test
    public void scrollingLoadsTheNextPagesUntilTheLast() throws Exception {
        ContestFeedPostActivity contest = open("Best booth photo");
        List<String> inserted = new ArrayList<>();
        // Records each insertion as start+count, showing pages are appended after existing rows
        // rather than reloaded: page two adds 5 at position 5, page three adds 2 at 10.
        contest.feedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        scrollToEnd(contest);
        // isLoadingAdded turning false means the loading row is gone and the page is fully
        // applied.
        waitFor(() -> contest.feeds.size() == 10 && !contest.feedAdapter.isLoadingAdded);
        assertEquals(List.of("e12", "e11", "e10", "e9", "e8", "e7", "e6", "e5", "e4", "e3"), ids(contest));
        // Row 9 shows e3's text, proving the appended rows are bound, not just present in feeds.
        assertEquals("Booth photo 3", rowTexts(contest).get(9));
        assertTrue(inserted.contains("5+5"));
        scrollToEnd(contest);
        waitFor(() -> contest.feeds.size() == 12 && !contest.feedAdapter.isLoadingAdded);
        assertEquals(List.of("e2", "e1"), ids(contest).subList(10, 12));
        assertTrue(inserted.contains("10+2"));
        // After the third page reachedEnd is set; the next scroll and half-second idle add no
        // rows.
        assertTrue(contest.reachedEnd);
        scrollToEnd(contest);
        idle(500);
        assertEquals(12, contest.feeds.size());
    }

    @Test
    public void sortByMostLikedReordersTheEntries() throws Exception {
        ContestFeedPostActivity contest = open("Best booth photo");
        shadowOf(contest).clickMenuItem(R.id.filter);
        // The sheet is reached through the root view of its header, the one view known by id.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.tvHeader).getRootView();
        assertEquals("Sort entries by", ((TextView) sheet.findViewById(R.id.tvHeader)).getText().toString());
        CheckBox mostLiked = sheet.findViewById(R.id.rdMostLiked);
        // Marked pressed before the click so the checkbox is clicked as if touched.
        mostLiked.setPressed(true);
        mostLiked.performClick();
        // The reorder is done once e11 leads the list.
        waitFor(() -> "e11".equals(contest.feeds.get(0).getId()));
        assertEquals(List.of("e11", "e5", "e2", "e9", "e7"), ids(contest));
        scrollToEnd(contest);
        waitFor(() -> contest.feeds.size() == 10 && !contest.feedAdapter.isLoadingAdded);
        // The second page continues the most-liked order with none of the first page's entries
        // repeated.
        assertEquals(List.of("e12", "e4", "e10", "e6", "e1"), ids(contest).subList(5, 10));
    }

    @Test
    public void refreshReloadsTheFirstPageUnlessAnEntryIsPosting() throws Exception {
        ContestFeedPostActivity contest = open("Best booth photo");
        scrollToEnd(contest);
        waitFor(() -> contest.feeds.size() == 10 && !contest.feedAdapter.isLoadingAdded);
        refresh(contest);
        // A plain refresh drops the second page, leaving five entries, and resets currentPage to
        // 1.
        waitFor(() -> contest.feeds.size() == 5 && !contest.swipeRefresh.isRefreshing());
        assertEquals(1, contest.currentPage);
        scrollToEnd(contest);
        waitFor(() -> contest.feeds.size() == 10 && !contest.feedAdapter.isLoadingAdded);
        // With an entry still Posting for contest c1, the refresh keeps all ten loaded entries and
        // still turns the spinner off.
        keepOnDevice("c1", "up1", "Posting");
        refresh(contest);
        idle(500);
        assertEquals(10, contest.feeds.size());
        assertEquals(false, contest.swipeRefresh.isRefreshing());
    }

    @Test
    public void refreshWhileAnEntryIsPostingKeepsPagingAndTheRowsActions() throws Exception {
        ContestFeedPostActivity contest = open("Best booth photo");
        // Lets posted startup work finish before paging begins.
        idle(600);
        scrollToEnd(contest);
        waitFor(() -> contest.feeds.size() == 10 && !contest.feedAdapter.isLoadingAdded);
        keepOnDevice("c1", "up1", "Posting");
        refresh(contest);
        idle(500);
        // The kept-list refresh must leave the adapter in place; paging and liking are then
        // checked on it.
        assertNotNull(contest.feedAdapter);
        rowTexts(contest);
        scrollToEnd(contest);
        waitFor(() -> contest.feeds.size() == 12 && !contest.feedAdapter.isLoadingAdded);
        // Liking row 0 must still reach the backend after that refresh.
        row(contest, 0, R.id.btnLike).performClick();
        waitFor(() -> "YES".equals(contest.feeds.get(0).getIsLiked()));
    }

    @Test
    public void scrollingOfflineOrWhileTheServerIsDownLoadsTheNextPageOnceBack() throws Exception {
        ContestFeedPostActivity contest = open("Best booth photo");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the device look offline while scrolling; the original
        // info is kept to restore.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        scrollToEnd(contest);
        idle(500);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Network is back but the backend is down, so the load fails and the wait asserts the
        // loading row is removed.
        backend.stop();
        scrollToEnd(contest);
        waitFor(() -> !contest.feedAdapter.isLoadingAdded);
        backend = TestBackend.start();
        // IS_LOGGED_IN is cleared before logging in again, as every re-login in these tests does.
        new GeneralHelper(contest).setBooleanPreference(Utility.IS_LOGGED_IN, false);
        TestBackend.logIn("u1", "1111");
        scrollToEnd(contest);
        // The second page arrives only now, so the two failed attempts left paging able to try
        // again.
        waitFor(() -> contest.feeds.size() == 10 && !contest.feedAdapter.isLoadingAdded);
    }

    private static void refresh(ContestFeedPostActivity contest) throws Exception {
        // Calls SwipeRefreshLayout's private listener directly after showing the spinner, doing
        // what a swipe gesture would trigger without simulating the drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        contest.swipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(contest.swipeRefresh)).onRefresh();
    }

    @Test
    public void participateAndDocumentOpenTheirScreens() throws Exception {
        ContestFeedPostActivity contest = open("Best booth photo");
        contest.findViewById(R.id.linParticipate).performClick();
        Intent entry = nextStarted();
        assertEquals(CreateEntryContestPostActivity.class.getName(), entry.getComponent().getClassName());
        // The contest's entry rules travel as extras; the rules text below is built from them, its
        // date through the same formatMillis and date-format preference.
        assertEquals("280", entry.getStringExtra("maxChar"));
        assertEquals(1, entry.getIntExtra("isAttachmentMandatory", -1));
        assertEquals("PHOTO", entry.getStringExtra("attachmentType"));
        assertEquals("30", entry.getStringExtra("videoDuration"));
        CreateEntryContestPostActivity create = Robolectric.buildActivity(CreateEntryContestPostActivity.class, entry).setup().get();
        GeneralHelper helper = new GeneralHelper(create);
        assertEquals("Your entry: 10 to 280 characters, and a photo (required). Attendees may comment on entries. Entries close on "
                + helper.formatMillis("4102444800000", helper.getPreference(Utility.KEY_DATE_FORMAT)) + ".", ((TextView) create.findViewById(R.id.tvEntryRules)).getText().toString());

        shadowOf(contest).clickMenuItem(R.id.document);
        Intent document = nextStarted();
        assertEquals("Contest document", document.getStringExtra("title"));
        assertEquals(1, document.getIntExtra("typeOfDoc", -1));
        // The document is served from the backend's local port, so the URL is built from getPort
        // each run.
        String url = "http://127.0.0.1:" + backend.getPort() + "/contest/gfc2021/booth-rules.html";
        assertEquals(url, document.getStringExtra("url"));
        ContestDocumentActivity documentScreen = Robolectric.buildActivity(ContestDocumentActivity.class, document).setup().get();
        assertEquals("Contest document", documentScreen.getTitle().toString());
        assertEquals(url, shadowOf((WebView) documentScreen.findViewById(R.id.webDocument)).getLastLoadedUrl());
    }

    @Test
    public void participateShowsOnlyWhileAnEntryMayBePosted() throws Exception {
        new GeneralHelper(RuntimeEnvironment.getApplication()).setBooleanPreference(Utility.IS_LOGGED_IN, false);
        TestBackend.logIn("u2", "2222");
        // Logged in as u2, neither contest shows the participate bar.
        assertEquals(View.GONE, open("Best booth photo").findViewById(R.id.linParticipate).getVisibility());
        assertEquals(View.GONE, open("Best idea 2023").findViewById(R.id.linParticipate).getVisibility());
    }

    @Test
    public void pendingEntryKeptOnTheDeviceShowsAsFailed() throws Exception {
        // Only c1's two entries belong to the opened contest; c2's is for another contest.
        keepOnDevice("c1", "up1", "Posting");
        keepOnDevice("c1", "up2", "Posted");
        keepOnDevice("c2", "up3", "Failed");
        ContestFeedPostActivity contest = open("Best booth photo");
        idle(600);
        // A stored entry appears after the first page as Failed, and c1 keeps exactly one stored
        // entry, marked Failed.
        assertEquals(List.of("e12", "e11", "e10", "e9", "e8", "My entry:Failed"), ids(contest));
        List<ContestPost> pending = new PostStore(contest).getPosts("gfc2021", "c1");
        assertEquals(1, pending.size());
        assertEquals("Failed", pending.get(0).getStatus());
    }

    /** Participates from the contest screen: its entry screen. */
    private static CreateEntryContestPostActivity participate(ContestFeedPostActivity contest) {
        contest.findViewById(R.id.linParticipate).performClick();
        // The participate click starts the entry screen, replayed here from the recorded intent.
        return Robolectric.buildActivity(CreateEntryContestPostActivity.class, nextStarted()).setup().get();
    }

    private static void attachPhoto(CreateEntryContestPostActivity create) throws InterruptedException {
        // Reuses FeedPostTest's image provider and gallery helpers: thirty images, the first
        // picked and submitted.
        FeedPostTest.insertImages(30);
        ImageSelectionGalleryActivity gallery = FeedPostTest.openGallery(create);
        FeedPostTest.pick(gallery, 1);
        gallery.findViewById(R.id.btnSubmit).performClick();
        // Results are not delivered automatically, so the gallery's result is handed back for the
        // request the entry screen made.
        shadowOf(create).receiveResult(FeedPostTest.galleryRequest, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
    }

    private static View row(ContestFeedPostActivity contest, int position, int view) {
        // Lays the list out first; findViewHolderForAdapterPosition returns null for rows that are
        // not bound.
        rowTexts(contest);
        return contest.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    @Test
    public void entryWithAPhotoUploadsIsListedAndLikedByAnother() throws Exception {
        ContestFeedPostActivity contest = open("Best booth photo");
        CreateEntryContestPostActivity create = participate(contest);
        EditText info = create.findViewById(R.id.etInfo);
        info.setText("The booth with the robot arm");
        create.findViewById(R.id.btnPost).performClick();
        // Text long enough but no photo: the post is refused with a toast.
        assertEquals("Please add a photo to your entry", ShadowToast.getTextOfLatestToast());
        attachPhoto(create);
        info.setText("Too short");
        create.findViewById(R.id.btnPost).performClick();
        assertEquals("Your entry needs at least 10 characters", ShadowToast.getTextOfLatestToast());
        info.setText("The booth with the robot arm");
        create.findViewById(R.id.btnPost).performClick();
        // A valid entry closes the entry screen and appears at once after the five loaded entries
        // as Posting, and the participate bar hides.
        assertTrue(create.isFinishing());
        assertEquals("The booth with the robot arm:Posting", ids(contest).get(5));
        assertEquals(View.GONE, contest.findViewById(R.id.linParticipate).getVisibility());
        rowTexts(contest);
        // The row takes the id entry1 once the upload is accepted.
        waitFor(() -> "entry1".equals(contest.feeds.get(5).getId()));
        idle(800);
        assertEquals("0 likes · 0 comments", ((TextView) row(contest, 5, R.id.txtCounts)).getText().toString());
        // A fresh open lists the new entry first, ahead of e12.
        assertEquals(List.of("entry1", "e12"), ids(open("Best booth photo")).subList(0, 2));

        new GeneralHelper(contest).setBooleanPreference(Utility.IS_LOGGED_IN, false);
        TestBackend.logIn("u2", "2222");
        ContestFeedPostActivity other = open("Best booth photo");
        // Another user sees the entry at the top; liking it moves its likes to 1 and the counts
        // text follows.
        row(other, 0, R.id.btnLike).performClick();
        waitFor(() -> "1".equals(other.feeds.get(0).getLikes()));
        assertEquals("1 likes · 0 comments", ((TextView) row(other, 0, R.id.txtCounts)).getText().toString());
    }

    @Test
    public void entrySentWhileTheServerIsDownFailsAndPostsOnRetry() throws Exception {
        ContestFeedPostActivity contest = open("Best booth photo");
        CreateEntryContestPostActivity create = participate(contest);
        ((EditText) create.findViewById(R.id.etInfo)).setText("The booth with the robot arm");
        attachPhoto(create);
        // Stopping the backend makes the upload fail: the row and its stored copy both turn
        // Failed, and the row shows retry.
        backend.stop();
        create.findViewById(R.id.btnPost).performClick();
        rowTexts(contest);
        waitFor(() -> "Failed".equals(contest.feeds.get(5).getUploadStatus()));
        assertEquals("Failed", new PostStore(contest).getPosts("gfc2021", "c1").get(0).getStatus());
        View retry = row(contest, 5, R.id.btnRetry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        backend = TestBackend.start();
        new GeneralHelper(contest).setBooleanPreference(Utility.IS_LOGGED_IN, false);
        TestBackend.logIn("u1", "1111");
        // Retry after the restart posts the entry and empties the stored entries for c1.
        retry.performClick();
        waitFor(() -> "entry1".equals(contest.feeds.get(5).getId()));
        assertTrue(new PostStore(contest).getPosts("gfc2021", "c1").isEmpty());
    }

    @Test
    public void endedContestWithItsWinnerShowsTheConfettiOnce() throws Exception {
        ContestFeedPostActivity contest = open("Best idea 2023");
        assertEquals("ENDED", contest.status);
        assertTrue(text(contest, R.id.toolbar_sub_title).startsWith("Ended on "));
        // 1300 ms lets the delayed confetti start: the first visit shows two active systems, a
        // second open none, so the burst plays once.
        idle(1300);
        assertEquals(2, contest.konfettiView.getActiveSystems().size());
        ContestFeedPostActivity again = open("Best idea 2023");
        idle(1300);
        assertEquals(0, again.konfettiView.getActiveSystems().size());
    }
}
