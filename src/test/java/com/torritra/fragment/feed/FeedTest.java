/*
 * Robolectric tests that drive the event feed screen (AllFeedFragment) inside
 * MainActivityWithSidePanel and MyFeedActivity against a StubBackend that is started anew for each
 * test. Each test first reaches a loaded fragment through openFeed() or loaded(), which wait until
 * the fragment has set the static feedsListener and hidden its progress bar. The tests then click
 * rows, assert adapter counts, row texts and the fragment's feeds list. Other attendees are played
 * by direct HTTP POSTs built with asUser() and call(), and their changes reach the app over the
 * socket or on the next load. setUp must run before any activity is built: it clears the static
 * listener and the stored failed posts, starts the backend and logs in as u1.
 */
package com.torritra.fragment.feed;

import static com.torritra.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torritra.TestBackend;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.MyFeedActivity;
import com.torritra.api.ApiClient;
import com.torritra.application.ChatApplication;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.Feed;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * The running backend; the offline test replaces it with a fresh one, so tearDown stops
     * whichever is current.
     */
    private StubBackend backend;
    /**
     * Reads and writes the app's preferences on the Robolectric application, for example the event
     * id and the stored failed posts.
     */
    private GeneralHelper helper;

    @Before
    public void setUp() throws Exception {
        // A fragment left over from an earlier test would otherwise satisfy loaded() at once.
        AllFeedFragment.feedsListener = null;
        backend = TestBackend.start();
        helper = new GeneralHelper(RuntimeEnvironment.getApplication());
        // An empty list of failed posts, so no queued upload from an earlier test shows up as an
        // extra row.
        helper.setPreference(Utility.FAILED_POSTS_KEY, "");
        // Every later request from the app is made as attendee u1, whose own posts and votes the
        // tests tell apart from other attendees'.
        TestBackend.logIn("u1", "1111");
    }

    @After
    public void tearDown() {
        ((ChatApplication) RuntimeEnvironment.getApplication()).getSocket().disconnect();
        backend.stop();
    }

    /** idles the main looper with the clock running, so that layouts and delayed tasks run */
    private static void settle() {
        // idleFor advances the looper clock by 600 ms and runs every task due within that time, so
        // tasks posted with a delay run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static AllFeedFragment openFeed() throws InterruptedException {
        // Cleared again so that the wait below sees only the fragment this new activity creates.
        AllFeedFragment.feedsListener = null;
        MainActivityWithSidePanel main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        ((NavigationView) main.findViewById(R.id.sidePanel)).getMenu().performIdentifierAction(R.id.menuFeed, 0);
        return loaded();
    }

    private static AllFeedFragment loaded() throws InterruptedException {
        // Polls until the fragment has registered itself and hidden its progress bar; the tests
        // take that as the end of the first page load.
        waitFor(() -> AllFeedFragment.feedsListener != null && ((AllFeedFragment) AllFeedFragment.feedsListener).progressBar.getVisibility() == View.GONE);
        settle();
        return (AllFeedFragment) AllFeedFragment.feedsListener;
    }

    /** the row's view at the position, scrolled into sight */
    private static View row(AllFeedFragment feed, int position) {
        // The settle() lays out the list; findViewHolderForAdapterPosition gives null for a
        // position that is not laid out, and the call to itemView would then throw.
        feed.feedList.scrollToPosition(position);
        settle();
        return feed.feedList.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Linear search of the fragment's posts by id; -1 when the post is absent, which the tests use
     * to check a deletion.
     */
    private static int indexOf(AllFeedFragment feed, String id) {
        for (int i = 0; i < feed.feeds.size(); i++) {
            if (id.equals(feed.feeds.get(i).getId())) return i;
        }
        return -1;
    }

    private static void scrollToEnd(AllFeedFragment feed) throws Exception {
        // scrollToPosition jumps to the last row without a scroll state change, so any listener
        // that waits for the list to come to rest is not called by it alone.
        feed.feedList.scrollToPosition(feed.feedAdapter.getItemCount() - 1);
        settle();
        // Reflection on RecyclerView's private list of scroll listeners, so that each one can be
        // told the list came to rest, as after a user's fling.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        // Iterates over a copy, so a listener that adds or removes listeners during the call
        // cannot break the loop.
        for (RecyclerView.OnScrollListener listener : new ArrayList<>((List<RecyclerView.OnScrollListener>) listeners.get(feed.feedList))) {
            listener.onScrollStateChanged(feed.feedList, RecyclerView.SCROLL_STATE_IDLE);
        }
        // Waits for the fragment's loading flag to clear, that is, for the page request to end,
        // before settle() lays out the new rows.
        waitFor(() -> !feed.loading);
        settle();
    }

    /** Starts a pull-to-refresh as the user's swipe does, without waiting for its reload. */
    private static void startSwipe(AllFeedFragment feed) throws Exception {
        // The OnRefreshListener the fragment installed is read from SwipeRefreshLayout's private
        // field and called directly, as the layout does at the end of a swipe.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(feed.swipeRefresh)).onRefresh();
    }

    private static void swipe(AllFeedFragment feed) throws Exception {
        startSwipe(feed);
        settle();
        // Both the refresh spinner and the loading flag must clear before the reload counts as
        // finished.
        waitFor(() -> !feed.swipeRefresh.isRefreshing() && !feed.loading);
        settle();
    }

    /** a call to the server as another attendee would make it */
    private JsonObject call(String path, JsonObject body) throws Exception {
        // The request goes straight to the backend over HTTP rather than through the app, so the
        // app learns of it only over the socket or on its next load.
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiClient.BASE_URL + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection's getInputStream throws on a 4xx or 5xx answer, so a refused request
        // fails the test here.
        return new Gson().fromJson(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /**
     * Logs the given attendee in with otp_login, then builds a request body with the token and
     * event gfc2021 and appends fields as name/value pairs: ("feedType","TEXT","info","Hi") adds
     * feedType=TEXT and info=Hi. An odd count throws ArrayIndexOutOfBoundsException.
     */
    private JsonObject asUser(String otpId, String otp, String... fields) throws Exception {
        JsonObject login = new JsonObject();
        login.addProperty("otp_id", otpId);
        login.addProperty("otp_password", otp);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", call("otp_login", login).getAsJsonObject("data").get("accessToken").getAsString());
        body.addProperty("event_id", "gfc2021");
        for (int i = 0; i < fields.length; i += 2) {
            body.addProperty(fields[i], fields[i + 1]);
        }
        return body;
    }

    /**
     * The first page holds 6 rows. Each scroll to the end adds the next page: 5 rows to 11, then 2
     * rows to 13, and allPagesLoaded is set. A further scroll adds nothing, and a swipe reloads
     * the first page only.
     */
    @Test
    public void feedPagesUntilTheLastAndRefreshReloads() throws Exception {
        AllFeedFragment feed = openFeed();
        List<String> inserted = new ArrayList<>();
        feed.feedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        // Posts are read from position 1 on in every test; position 0 holds no post checked here.
        assertEquals(6, feed.feedAdapter.getItemCount());
        assertEquals("Welcome to GFC 2021! Say hello below.", text(row(feed, 1), R.id.txtInfo));
        assertEquals("Asha Rao", text(row(feed, 1), R.id.txtAuthor));
        scrollToEnd(feed);
        assertEquals(11, feed.feedAdapter.getItemCount());
        // "6+5" means the adapter reported 5 rows inserted at position 6, rather than only a
        // whole-data change.
        assertTrue(inserted.contains("6+5"));
        scrollToEnd(feed);
        assertEquals(13, feed.feedAdapter.getItemCount());
        assertTrue(feed.allPagesLoaded);
        scrollToEnd(feed);
        assertEquals(13, feed.feedAdapter.getItemCount());
        swipe(feed);
        assertEquals(6, feed.feedAdapter.getItemCount());
        assertEquals(View.VISIBLE, feed.feedList.getVisibility());
        // the event's flags: introducing oneself is off
        assertEquals(View.GONE, feed.getView().findViewById(R.id.ivIntroduce).getVisibility());
        // The load stores the event's flags as preferences; "NO" here matches the hidden introduce
        // button.
        assertEquals("NO", helper.getPreference("intro_functionality"));
    }

    /**
     * Three screens are checked: an event the backend does not know, an event with no posts, and
     * u1's own posts opened from u1's profile.
     */
    @Test
    public void unknownAndEmptyEventsShowTheErrorAndEmptyViewAndMyFeedsOnlyMine() throws Exception {
        helper.setPreference(Utility.EVENT_ID, "gfc2020");
        openFeed();
        // The message of the latest alert dialog is the server's error text.
        assertEquals("No such event", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        helper.setPreference(Utility.EVENT_ID, "quiet2021");
        AllFeedFragment empty = openFeed();
        // With no posts the list is hidden, while the empty layout and the create-post layout are
        // shown.
        assertEquals(View.GONE, empty.feedList.getVisibility());
        assertEquals(View.VISIBLE, empty.noDataLayout.getVisibility());
        assertEquals(View.VISIBLE, empty.createPostMainLayout.getVisibility());

        helper.setPreference(Utility.EVENT_ID, "gfc2021");
        AttendeeProfileActivity profile = Robolectric.buildActivity(AttendeeProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttendeeProfileActivity.class).putExtra("targetId", "u1")).setup().get();
        waitFor(() -> profile.findViewById(R.id.linearMyActivities).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.linearMyActivities).performClick();
        // Robolectric records the started activity instead of launching it, so the test builds
        // MyFeedActivity from that intent itself.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // Cleared so that loaded() waits for the fragment of MyFeedActivity.
        AllFeedFragment.feedsListener = null;
        MyFeedActivity activity = Robolectric.buildActivity(MyFeedActivity.class, intent).setup().get();
        AllFeedFragment mine = loaded();
        assertEquals(intent.getStringExtra("title"), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // Three rows: position 0 plus u1's two posts at positions 1 and 2, which the subList(1, 3)
        // below covers.
        assertEquals(3, mine.feedAdapter.getItemCount());
        for (Feed post : mine.feeds.subList(1, 3)) {
            assertEquals("u1", post.getUser_id());
        }
    }

    @Test
    public void anAttendeeWhoPostsReachesTheirFeedsFromTheirProfile() throws Exception {
        // u7 posts before the profile opens, and the profile's post count is awaited before the
        // feed is opened from it.
        call("add_feed", asUser("u7", "7777", "feedType", "TEXT", "info", "Hello from Goran"));
        AttendeeProfileActivity profile = Robolectric.buildActivity(AttendeeProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttendeeProfileActivity.class).putExtra("targetId", "u7")).setup().get();
        waitFor(() -> "2 posts".equals(((TextView) profile.findViewById(R.id.txtFeedCount)).getText().toString()));
        profile.findViewById(R.id.linearMyActivities).performClick();
        AllFeedFragment.feedsListener = null;
        Robolectric.buildActivity(MyFeedActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        AllFeedFragment goran = loaded();
        assertEquals(3, goran.feedAdapter.getItemCount());
        // The post just made is the first post of u7's feed.
        assertEquals("Hello from Goran", text(row(goran, 1), R.id.txtInfo));
    }

    /**
     * Pins p3 and then scrolls it out of sight before the server answers, so the pin's answer
     * arrives after p3's row was recycled; the post must still move to position 1 and show Unpin.
     */
    @Test
    public void aPinAnsweredAfterItsRowWasRecycledMovesThePost() throws Exception {
        AllFeedFragment feed = openFeed();
        scrollToEnd(feed);
        scrollToEnd(feed);
        row(feed, indexOf(feed, "p3")).findViewById(R.id.btnPin).performClick();
        feed.feedList.scrollToPosition(feed.feedAdapter.getItemCount() - 1);
        // The explicit measure and layout at 1000 by 1000 px run the layout pass at once, rather
        // than on the next looper turn, so the row is recycled while the pin is still unanswered.
        feed.feedList.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        feed.feedList.layout(0, 0, 1000, 1000);
        waitFor(() -> indexOf(feed, "p3") == 1);
        assertEquals("Unpin", text(row(feed, 1), R.id.btnPin));
    }

    /**
     * Each action is checked first on the row, then after a swipe reload that the server kept it.
     */
    @Test
    public void likeCommentVotePinAndDeleteChangeTheServerAndTheRow() throws Exception {
        AllFeedFragment feed = openFeed();
        row(feed, 1).findViewById(R.id.btnLike).performClick();
        waitFor(() -> "YES".equals(feed.feeds.get(1).getIsLiked()));
        assertEquals("1 likes · 0 comments", text(row(feed, 1), R.id.txtCounts));

        row(feed, 1).findViewById(R.id.btnComment).performClick();
        // The comment button opens an AlertDialog; its text field is found by searching the
        // dialog's view tree.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText("Hello all");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1".equals(feed.feeds.get(1).getCommentCount()));

        // The children of linearOptions are the poll's option buttons; child 1 is the second
        // option, which holds 100% of the votes when it has the only vote.
        LinearLayout options = row(feed, 2).findViewById(R.id.linearOptions);
        options.getChildAt(1).performClick();
        waitFor(() -> "100".equals(feed.feeds.get(2).getPollResult().get(1).getValue()));
        assertEquals("Design · 100%", ((Button) ((LinearLayout) row(feed, 2).findViewById(R.id.linearOptions)).getChildAt(1)).getText().toString());

        int p3 = indexOf(feed, "p3");
        row(feed, p3).findViewById(R.id.btnPin).performClick();
        waitFor(() -> indexOf(feed, "p3") == 1);
        assertEquals("Unpin", text(row(feed, 1), R.id.btnPin));

        int p2 = indexOf(feed, "p2");
        // p3, now pinned at position 1, shows no delete button, unlike p2's row, whose button is
        // clicked next.
        assertEquals(View.GONE, row(feed, 1).findViewById(R.id.btnDelete).getVisibility());
        row(feed, p2).findViewById(R.id.btnDelete).performClick();
        waitFor(() -> indexOf(feed, "p2") == -1);

        // After the reload the list comes from the server alone, so each earlier change must have
        // been stored there.
        swipe(feed);
        assertEquals(-1, indexOf(feed, "p2"));
        assertEquals(1, indexOf(feed, "p3"));
        Feed p1 = feed.feeds.get(indexOf(feed, "p1"));
        assertEquals("YES", p1.getIsLiked());
        assertEquals("1", p1.getLikes());
        assertEquals("1", p1.getCommentCount());
        assertEquals("100", feed.feeds.get(indexOf(feed, "poll1")).getPollResult().get(1).getValue());
    }

    /**
     * The vote and the pin are clicked with no settling between them, so both requests are
     * outstanding at once; the poll must end up first and with its vote.
     */
    @Test
    public void aPollVotedAndPinnedBeforeEitherAnswerMovesWithItsVote() throws Exception {
        AllFeedFragment feed = openFeed();
        View poll = row(feed, 2);
        ((LinearLayout) poll.findViewById(R.id.linearOptions)).getChildAt(1).performClick();
        poll.findViewById(R.id.btnPin).performClick();
        waitFor(() -> indexOf(feed, "poll1") == 1 && "100".equals(feed.feeds.get(1).getPollResult().get(1).getValue()));
    }

    @Test
    public void aNewPostAddedBeforeTheSwipesReloadLandsLeavesTheListToldOfEachRow() throws Exception {
        AllFeedFragment feed = openFeed();
        startSwipe(feed);
        // Upload id up5, text "Just sent", type TEXT and status "Failed"; the other arguments are
        // left empty.
        AllFeedFragment.uploadListener.addUploadingPost("up5", "Just sent", "", "", "", "", "", "", "", "", "", "TEXT", "Failed", "", "", "", "", "", "", new ArrayList<>());
        // A one-element array, so the anonymous observer can update the count.
        int[] told = {feed.feedAdapter.getItemCount()};
        feed.feedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = feed.feedAdapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told[0] -= itemCount;
            }
        });
        waitFor(() -> !feed.swipeRefresh.isRefreshing() && !feed.loading);
        settle();
        assertEquals(feed.feedAdapter.getItemCount(), told[0]);
        // After the reload the seeded welcome post is again at position 1.
        assertEquals("Welcome to GFC 2021! Say hello below.", text(row(feed, 1), R.id.txtInfo));
    }

    @Test
    public void aPollFromTheSocketWithoutACommentCountTakesComments() throws Exception {
        AllFeedFragment feed = openFeed();
        ((ChatApplication) RuntimeEnvironment.getApplication()).getSocket().disconnect();
        JsonObject added = call("add_feed", asUser("u2", "2222", "feedType", "POLLS", "pollQuestion", "Lunch?", "options", "Pasta, Salad"));
        JsonObject poll = added.getAsJsonObject("data").getAsJsonArray("feeds").get(0).getAsJsonObject();
        JSONObject response = new JSONObject();
        response.put("_id", poll.get("id").getAsString());
        response.put("feedType", "POLLS");
        response.put("pollQuestion", "Lunch?");
        // The event carries an empty option array and no commentCount, the case under test.
        response.put("option", new JSONArray());
        AllFeedFragment.socketEventListener.onApiEvent(Utility.POLL_ADDED_EVENT, new JSONObject().put("response", response));
        waitFor(() -> indexOf(feed, poll.get("id").getAsString()) == 1);

        row(feed, 1).findViewById(R.id.btnComment).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText("Pasta please");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The comment count must go from absent to "1".
        waitFor(() -> "1".equals(feed.feeds.get(1).getCommentCount()));
    }

    /**
     * Paging is tried once with no network and once with the server stopped. Then the server is
     * started again and the user logs in again, and the next scroll must still load page 2, so the
     * failed tries added no rows and left paging able to retry.
     */
    @Test
    public void scrollingOfflineOrWhileTheServerIsDownLoadsTheNextPageOnceBack() throws Exception {
        AllFeedFragment feed = openFeed();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        scrollToEnd(feed);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        backend.stop();
        scrollToEnd(feed);
        // Stored in the field, so tearDown stops the new backend.
        backend = TestBackend.start();
        // Marks the app logged out before logging in again against the fresh backend.
        helper.setBooleanPreference(Utility.IS_LOGGED_IN, false);
        TestBackend.logIn("u1", "1111");
        scrollToEnd(feed);
        // 11 rows, the first page of 6 plus one page of 5, so exactly one load succeeded.
        assertEquals(11, feed.feedAdapter.getItemCount());
    }

    /**
     * Depth-first search that returns the first EditText in the view tree, or null when there is
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Another attendee's poll, a vote and a deletion each reach the open feed over the socket
     * without any reload.
     */
    @Test
    public void pollsAddedVotedAndDeletedByAnotherUserArriveOverTheSocket() throws Exception {
        AllFeedFragment feed = openFeed();
        // Waits for the socket first, so the events caused by the requests below reach the app.
        TestBackend.waitForSocket();

        JsonObject added = call("add_feed", asUser("u2", "2222", "feedType", "POLLS", "pollQuestion", "Lunch?", "options", "Pasta, Salad"));
        // The new poll's id comes from data.feeds[0].id of the add_feed answer.
        String pollId = added.getAsJsonObject("data").getAsJsonArray("feeds").get(0).getAsJsonObject().get("id").getAsString();
        waitFor(() -> indexOf(feed, pollId) == 1);
        assertEquals("Lunch?", text(row(feed, 1), R.id.txtInfo));
        assertEquals("Ben Okafor", text(row(feed, 1), R.id.txtAuthor));

        // u3 votes for option poll1-c, and the socket event must set its result, index 2, to 100.
        call("vote_poll", asUser("u3", "3333", "feed_id", "poll1", "option_id", "poll1-c"));
        waitFor(() -> "100".equals(feed.feeds.get(indexOf(feed, "poll1")).getPollResult().get(2).getValue()));

        // my own vote from another device: its event names me, and the list leaves it alone
        call("vote_poll", asUser("u1", "1111", "feed_id", "poll1", "option_id", "poll1-a"));
        call("delete_feed", asUser("u2", "2222", "feed_id", pollId));
        waitFor(() -> indexOf(feed, pollId) == -1);
        settle();
        // Back to the 6 rows of the first page once the added poll is removed.
        assertEquals(6, feed.feedAdapter.getItemCount());
        // Option a stays at "0" because the list ignores the event for u1's own vote.
        assertEquals("0", feed.feeds.get(indexOf(feed, "poll1")).getPollResult().get(0).getValue());
    }

    /**
     * A failed-post record in state Posting is stored before a swipe. The adapter must survive the
     * swipe, the reload must keep 6 rows, and a later upload and page must still add to the list:
     * 7 with the upload, then 12 after one more page of 5.
     */
    @Test
    public void swipeWhileAPostIsPostingKeepsTheListAndANewPostAddsToIt() throws Exception {
        AllFeedFragment feed = openFeed();
        helper.setPreference(Utility.FAILED_POSTS_KEY, "[{\"uploadId\":\"up3\",\"feedType\":\"TEXT\",\"info\":\"On its way\",\"status\":\"Posting\"}]");
        swipe(feed);
        assertNotNull(feed.feedAdapter);
        assertEquals(6, feed.feedAdapter.getItemCount());
        AllFeedFragment.uploadListener.addUploadingPost("up4", "Another one", "", "", "", "", "", "", "", "", "", "TEXT", "Posting", "", "", "", "", "", "", new ArrayList<>());
        settle();
        assertEquals(7, feed.feedAdapter.getItemCount());
        assertEquals("Another one", text(row(feed, 1), R.id.txtInfo));
        assertFalse(feed.loading);
        scrollToEnd(feed);
        assertEquals(12, feed.feedAdapter.getItemCount());
    }
}
