/*
 * Shows a paginated feed in a RecyclerView and keeps it current. Pages are requested through
 * ApiClient2, and each response is applied by a FeedLoadCallback bound to the requested page.
 * Socket events add, update or remove polls, and local actions change likes, comments, deletions
 * and pins. Locally uploading and failed posts appear as placeholder rows. The shared state is the
 * feeds list, the adapter over it and the paging fields, which FeedLoadCallback writes directly;
 * once the list is filled, index 0 holds a header row. onCreateView reads the arguments, sets up
 * the helpers, binds the views, registers this instance in static listener fields, attaches the
 * scroll and refresh listeners and then requests page 0.
 */
package com.torritra.fragment.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.torritra.activity.CreateFeedPostActivity;
import com.torritra.activity.MyFeedActivity;
import com.torritra.agenda.FeedAdapter;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.gfc2021.R;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.FailedPostStore;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.listeners.FeedActionListener;
import com.torritra.listeners.FeedUpdateListener;
import com.torritra.listeners.FeedLoadListener;
import com.torritra.listeners.PostAddListener;
import com.torritra.listeners.PostCreateListener;
import com.torritra.listeners.SocketEventListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.Option;
import com.torritra.reponsemodels.PollResult;
import com.torritra.reponsemodels.Post;
import com.torritra.reponsemodels.ProfilePictures;
import com.torritra.reponsemodels.SelectedOption;
import com.torritra.reponsemodels.UserId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance receives callbacks from six listener interfaces; the static fields below hand that
 * same instance to other code under each interface type.
 */
public class AllFeedFragment extends Fragment implements SocketEventListener, FeedUpdateListener, FeedLoadListener, PostAddListener, FeedActionListener, PostCreateListener {


    Activity activity;
    /**
     * Static handles that onCreateView points at this fragment and onDestroy clears; each holds
     * the same object typed as a different listener interface, and a later onCreateView of another
     * instance replaces them.
     */
    public static FeedLoadListener feedUpdateListener;
    public static SocketEventListener socketEventListener;
    public static FeedUpdateListener feedActionListener;
    public static FeedActionListener feedsListener;
    public static PostAddListener postAddListener;
    public static PostCreateListener uploadListener;
    ProgressBar progressBar;
    RecyclerView feedList;
    SwipeRefreshLayout swipeRefresh;
    LinearLayout noResultLayout;
    LinearLayout noDataLayout;
    RelativeLayout createPostMainLayout;
    Context context;
    FeedAdapter feedAdapter;
    /**
     * Set from the most recent response; FeedLoadCallback treats 0 as meaning there are no further
     * pages.
     */
    int totalPages = 0;
    /**
     * The next page is requested once the last visible row is within this many rows of the end of
     * the adapter.
     */
    private int loadThreshold = 5;
    /**
     * Together with loading, this gates the scroll listener: no new request while one is pending
     * or after the final page has arrived.
     */
    boolean allPagesLoaded = false;
    boolean loading = false;
    /**
     * Index of the next page to request; FeedLoadCallback increments it after each successful page
     * until the last one, and a refresh resets it to 0.
     */
    int currentPage = 0;
    private WrapContentLinearLayoutManager layoutManager;
    private int itemCount;
    GeneralHelper generalHelper;
    /**
     * Backing list shared with FeedAdapter and filled by FeedLoadCallback; after the first fill,
     * index 0 is a placeholder header row, which is why several lookups skip i == 0 and the
     * empty-state checks compare the size with 1.
     */
    List<Feed> feeds = new ArrayList<>();
    /**
     * Posts whose upload did not complete, as read from FailedPostStore under the key stored in
     * the FAILED_POSTS_KEY preference.
     */
    private List<Post> failedPosts = new ArrayList<>();
    private FailedPostStore failedPostStore;
    private ApiClient2 feedApi;
    private CardView createPostCard;
    private CircularImageView profileImage;
    private ImageView createPollIcon;
    private ImageView introduceIcon;
    private ImageView videoUploadIcon;
    private ImageView imageUploadIcon;
    private TextView tellUsText;
    private LinearLayout imageBackground;
    private TextView emptyText;
    private ImageView emptyImage;
    private RelativeLayout feedFragmentLayout;
    private LinearLayout createPostLayout;
    private int themeColor;
    private String pageTitle = "";
    private String targetId = "";
    /**
     * Read from the fragment arguments; an empty cameFrom means the main feed with its create-post
     * area, and any other value means the feed for targetId, shown under its own toolbar titled
     * pageTitle.
     */
    String cameFrom = "";
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private AppBarLayout appBar;

    /**
     * Requests one page and picks the endpoint from cameFrom; the result arrives in a
     * FeedLoadCallback bound to this page number. When offline, no request is made, and the
     * loading indicators and the loading flag are reset here instead.
     */
    private void loadFeeds(int currentPage, String from) {
        // Hides the empty-state views first, so that an earlier error message does not stay on
        // screen while the new page loads.
        noResultLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        emptyText.setText("");
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The center spinner appears only for a first page that the pull-to-refresh indicator
            // is not already covering; later pages rely on the adapter's loading footer.
            if (currentPage == 0 && !swipeRefresh.isRefreshing()) progressBar.setVisibility(View.VISIBLE);
            BodyParameterClass params = new BodyParameterClass(generalHelper);
            params.current_page = "" + currentPage;
            params.selected_feed = "ALL";
            String url = "";
            // paginate_feed serves the main feed, while my_feeds also needs the target id.
            if (cameFrom.equals("")) {
                url = "paginate_feed";
            } else {
                params.target = targetId;
                url = "my_feeds";
            }

            // The callback captures the page number at request time, so the response handler knows
            // whether it is handling page 0 even if currentPage has moved on.
            feedApi.callApi(activity, url, params, new FeedLoadCallback(this, currentPage));
        } else {
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            // Clearing loading lets the scroll listener try again once the device is back online.
            loading = false;
            if (feedAdapter != null && feedAdapter.isLoadingAdded) {
                feedAdapter.removeLoadingFooter();
            }
            // On the first page there is nothing to show, so the internet error fills the empty
            // state. On later pages the rows already loaded stay visible and only the footer is
            // removed.
            if (currentPage == 0) {
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                emptyImage.setImageResource(R.drawable.internet);
                feedList.setVisibility(View.GONE);
                if (cameFrom.equals(""))
                    createPostMainLayout.setVisibility(View.VISIBLE);
                else createPostMainLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                emptyText.setText("");
                emptyImage.setImageResource(R.drawable.event_feed_empty_icon);
                createPostMainLayout.setVisibility(View.GONE);
                feedList.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Stores the three values as fragment arguments so they survive re-creation; onCreateView
     * reads them back and keeps a field's empty default when its key is absent.
     */
    public static AllFeedFragment newInstance(String title, String target, String camefrom) {
        AllFeedFragment fragment = new AllFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("camefrom", camefrom);
        bundle.putString("target", target);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onPostAdded(Feed feed) {
        try {
            if (feeds != null && feedAdapter != null) {
                // The post is inserted just below the header at index 0. On an empty list the add
                // throws IndexOutOfBoundsException, which the catch below prints and swallows. The
                // whole data set is then refreshed rather than a single insert being announced.
                feeds.add(1, feed);
                if (feedAdapter != null) {
                    feedAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            System.out.print("notifing post err = " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onFeedUpdated(int position, Feed feed) {
        try {
            for (int i = 0; i < feeds.size(); i++) {
                if (i != 0) {
                    if (feeds.get(i) != null && feeds.get(i).getId() != null && feeds.get(i).getId().equalsIgnoreCase(feed.getId())) {

                        if (feeds.get(i) != null)
                            feeds.set(i, feed);

                        // Copied into an effectively final local so the Runnable can capture it.
                        int index = i;
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (feedAdapter != null) feedAdapter.notifyItemChanged(index);
                            }
                        });
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Filled while a POLL_ADDED_EVENT is parsed. A non-empty value marks the poll as belonging to
     * a session, and such a poll is not inserted into this feed; a value of "0" counts as no
     * session.
     */
    private String sessionId = "";

    @Override
    public void onApiEvent(String event, JSONObject data) {

        if (event.equalsIgnoreCase(Utility.POLL_ADDED_EVENT)) {
            // Reset for every event so that a session id left from an earlier event cannot
            // suppress this one.
            sessionId = "";
            Feed feed = new Feed();

            if (data != null) {
                if (data.has("response")) {
                    try {
                        JSONObject jsonObject = data.getJSONObject("response");
                        if (jsonObject.has("_id")) {
                            // Missing fields default to empty strings, and the comment count to
                            // "0", so the adapter finds values in these fields rather than nulls.
                            feed.setId("" + jsonObject.getString("_id"));
                        } else feed.setId("");

                        if (jsonObject.has("session_id")) {
                            sessionId = "" + jsonObject.getString("session_id");
                            if (sessionId.equalsIgnoreCase("0")) {
                                sessionId = "";
                            }
                        }
                        if (jsonObject.has("pollQuestionLang")) {
                                // The nested language object is converted through its JSON text
                                // into a plain HashMap; when it is absent, an empty map is stored.
                                feed.setPollQuestionLang(new Gson().fromJson(
                                        jsonObject.getJSONObject("pollQuestionLang").toString(), HashMap.class));
                        }else{
                            feed.setPollQuestionLang(new HashMap<>());
                        }

                        if (jsonObject.has("pollQuestion")) {
                            feed.setPollQuestion(jsonObject.getString("pollQuestion"));
                        } else feed.setPollQuestion("");

                        if (jsonObject.has("pollStartMilli")) {
                            feed.setPollStartMilli(jsonObject.getString("pollStartMilli"));
                        } else feed.setPollStartMilli("");

                        if (jsonObject.has("pollEndMilli")) {
                            feed.setPollEndMilli(jsonObject.getString("pollEndMilli"));
                        } else feed.setPollEndMilli("");

                        // The local creation time is the device's current time, not a value taken
                        // from the event.
                        feed.setLocalCreatedAt(String.valueOf(generalHelper.getCurrentTimeMillis()));
                        if (jsonObject.has("feedType")) {
                            feed.setFeedType(jsonObject.getString("feedType"));
                        } else feed.setFeedType("");
                        if (jsonObject.has("pollType")) {
                            feed.setPollType(jsonObject.getString("pollType"));
                        } else feed.setPollType("");

                        if (jsonObject.has("likes")) {
                            feed.setLikes(jsonObject.getString("likes"));
                        } else feed.setLikes("");

                        if (jsonObject.has("commentCount")) {
                            feed.setCommentCount(jsonObject.getString("commentCount"));
                        } else {
                            feed.setCommentCount("0");
                        }

                        if (jsonObject.has("userId")) {
                            JSONObject userObj = jsonObject.getJSONObject("userId");
                            UserId userId = new UserId();
                            ProfilePictures profilePictures = new ProfilePictures();

                            if (userObj.has("_id")) {
                                userId.setId("" + userObj.getString("_id"));
                            } else userId.setId("");
                            if (userObj.has("firstName")) {
                                userId.setFirstName(userObj.getString("firstName"));
                            } else userId.setFirstName("");
                            if (userObj.has("lastName")) {
                                userId.setLastName(userObj.getString("lastName"));
                            } else userId.setLastName("");

                            if (userObj.has("profilePictures")) {
                                JSONObject profileObj = userObj.getJSONObject("profilePictures");

                                if (profileObj.has("thumb")) {
                                    profilePictures.setThumb(profileObj.getString("thumb"));
                                } else profilePictures.setThumb("");

                                if (profileObj.has("orignal")) {
                                    profilePictures.setOrignal(profileObj.getString("orignal"));
                                } else profilePictures.setOrignal("");
                            }

                            // When profilePictures is missing, an empty ProfilePictures object is
                            // still attached to the user.
                            userId.setProfilePictures(profilePictures);
                            feed.setUserId(userId);

                        }


                        if (jsonObject.has("option")) {
                            JSONArray optionArray = jsonObject.getJSONArray("option");
                            List<SelectedOption> selectedOptions = new ArrayList<>();
                            List<Option> options = new ArrayList<>();

                            // selectedOptions maps option ids to values; when it is absent, this
                            // empty object means no option is marked as selected.
                            JSONObject selectedOptionObj = new JSONObject();
                            if (jsonObject.has("selectedOptions")) {
                                selectedOptionObj = jsonObject.getJSONObject("selectedOptions");
                            }
                            for (int j = 0; j < optionArray.length(); j++) {

                                JSONObject optionObj = optionArray.getJSONObject(j);
                                Option option = new Option();
                                // One SelectedOption is created for every option and left empty
                                // when the option id is not a key in selectedOptions, so the two
                                // lists stay the same length and aligned by index.
                                SelectedOption selectedOption = new SelectedOption();
                                if (optionObj.has("_id")) {
                                    option.setId(optionObj.getString("_id"));
                                    if (selectedOptionObj.has("" + optionObj.getString("_id"))) {
                                        selectedOption.setId(optionObj.getString("_id"));
                                        selectedOption.setValue(selectedOptionObj.getString("" + optionObj.getString("_id")));
                                    }
                                } else option.setId("");
                                if (optionObj.has("category")) {
                                    option.setCategory(optionObj.getString("category"));
                                } else option.setCategory("");
                                if (optionObj.has("hits")) {
                                    option.setHits(optionObj.getString("hits"));
                                } else option.setHits("");


                                if (optionObj.has("titleLang")) {

                                        option.setTitleLang(
                                                new Gson().fromJson(optionObj.getJSONObject("titleLang").toString(), HashMap.class));
                                }else{
                                    option.setTitleLang(new HashMap<>());
                                }
                                if (optionObj.has("title")) {
                                    option.setTitle(optionObj.getString("title"));
                                } else option.setTitle("");
                                if (optionObj.has("feedId")) {
                                    option.setFeedId(optionObj.getString("feedId"));
                                } else option.setFeedId("");

                                selectedOptions.add(selectedOption);
                                options.add(option);
                            }
                            feed.setOption(options);
                            feed.setSelectedOptions(selectedOptions);
                            // A newly added poll starts with an empty result list.
                            feed.setPollResult(new ArrayList<PollResult>());

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON abandons the event before the list is touched.
                        return;
                    }

                }

                // Runs on the UI thread because both the list and the adapter are changed there.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Only the first rows are checked for a duplicate id, because new polls
                        // are inserted at index 1. With 10 rows, indices 0 to 3 are compared; with
                        // 3 rows, indices 0 to 2.
                        int loopsize = feeds.size() >= 5 ? 4 : feeds.size();
                        System.out.println("All feed size" + feeds.size() + " loopsize = " + loopsize);

                        boolean same = false;
                        for (int i = 0; i < loopsize; i++) {

                            if (feeds.get(i).getId() != null && feed.getId().trim().equalsIgnoreCase(feeds.get(i).getId().trim())) {
                                same = true;
                                break;
                            }
                        }
                        // A poll that carries a session id is treated like a duplicate and is
                        // never inserted here.
                        if (sessionId != null && !sessionId.isEmpty()) {
                            same = true;
                        }

                        // Nothing is inserted into an empty list, so an event that arrives before
                        // the first page loads is dropped.
                        if (feeds.size() > 0) {

                            if (!same) {
                                feeds.add(1, feed);
                                if (feedAdapter != null) {
                                    feedAdapter.notifyItemInserted(1);
                                } else {
                                    // Without an adapter, one is built over the list, which
                                    // already contains the new poll, so no insert needs to be
                                    // announced.
                                    feedAdapter = new FeedAdapter(feeds, activity, context, "POLLS", "", "AllEventFeedFragment");
                                    feedList.setAdapter(feedAdapter);
                                }

                            }
                            feedList.setVisibility(View.VISIBLE);
                            createPostMainLayout.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.GONE);
                        }
                    }
                });

            }
        } else if (event.equalsIgnoreCase(Utility.POLL_VOTE_EVENT)) {
            // socket event carrying updated poll results

            if (data == null) {
                return;
            }
            // If the event's ids array contains the stored user id (compared case-insensitively as
            // strings), the whole update is skipped.
            boolean sameUser = false;
            if (data.has("ids")) {
                JSONArray jsonArray = null;
                try {
                    jsonArray = data.getJSONArray("ids");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        if (jsonArray.get(j).toString().equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                            sameUser = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (sameUser) {
                return;
            }


            // The result object maps option ids to values. Each poll result whose id is a key
            // there takes the new value, and the others keep theirs. The header at index 0 is
            // skipped.
            if (data.has("_id")) {
                try {
                    String updateFeedId = data.getString("_id");

                    for (int i = 0; i < feeds.size(); i++) {
                        if (i != 0) {
                            if (feeds.get(i) != null && feeds.get(i).getId() != null && feeds.get(i).getId().equalsIgnoreCase(updateFeedId)) {
                                if (feeds.get(i) != null) {
                                    if (data.has("result")) {
                                        JSONObject jsonObject = data.getJSONObject("result");

                                        // Polls inserted from POLL_ADDED_EVENT start with an empty
                                        // result list, so for them this loop changes nothing.
                                        for (int j = 0; j < feeds.get(i).getPollResult().size(); j++) {
                                            if (jsonObject.has(feeds.get(i).getPollResult().get(j).getId())) {
                                                feeds.get(i).getPollResult().get(j).setValue(jsonObject.getString(feeds.get(i).getPollResult().get(j).getId()));
                                            }
                                        }

                                    }
                                }

                                int index = i;
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (feedAdapter != null) feedAdapter.notifyItemChanged(index);
                                    }
                                });
                                break;
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (event.equalsIgnoreCase(Utility.POLL_DELETED_EVENT)) {
            // Unlike the vote handler, the deletion search includes index 0.
            if (data == null) return;
            if (data.has("response")) {
                try {
                    JSONObject jsonObject = data.getJSONObject("response");
                    if (jsonObject.has("poll_id")) {
                        String updateFeedId = jsonObject.getString("poll_id");

                        for (int i = 0; i < feeds.size(); i++) {

                            if (feeds.get(i) != null && feeds.get(i).getId() != null && feeds.get(i).getId().equalsIgnoreCase(updateFeedId)) {
                                // The Feed object is handed to the UI thread instead of its index.
                                // The index is looked up again there, since rows may be inserted
                                // or removed before the Runnable runs, and if the row is already
                                // gone nothing happens.
                                Feed deleted = feeds.get(i);
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        int index = feeds.indexOf(deleted);
                                        if (index < 0) return;
                                        feeds.remove(index);
                                        if (feedAdapter != null)
                                            feedAdapter.notifyItemRemoved(index);
                                        // A size of 1 means only the header remains, so the list
                                        // is swapped for the empty state and the create-post area.
                                        if (feeds.size() == 1) {
                                            feedList.setVisibility(View.GONE);
                                            createPostMainLayout.setVisibility(View.VISIBLE);
                                            noResultLayout.setVisibility(View.VISIBLE);
                                            noDataLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                break;

                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Binds the views, applies the theme color from preferences, loads the user's avatar into the
     * create-post card and wires the create-post tap. context, activity, generalHelper and
     * themeColor must already be set, as onCreateView does before calling this.
     */
    public void initViews(View view) {
        appBar = view.findViewById(R.id.appBar);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        createPollIcon = view.findViewById(R.id.ivCreatePoll);
        createPollIcon.setVisibility(View.GONE);
        noResultLayout = view.findViewById(R.id.lin_no_search_result_found);
        emptyText = view.findViewById(R.id.txtEmpty);
        noDataLayout = view.findViewById(R.id.linNoDataFound);
        createPostMainLayout = view.findViewById(R.id.relCreatePostMain);
        emptyImage = view.findViewById(R.id.imgEmpty);
        emptyImage.setImageResource(R.drawable.event_feed_empty_icon);
        feedFragmentLayout = view.findViewById(R.id.relFeedFragment);
        progressBar = view.findViewById(R.id.progressBar);
        swipeRefresh = view.findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeColors(themeColor);

        // The THEME_COLOR preference must be a string that Color.parseColor accepts; otherwise
        // this throws IllegalArgumentException, as do the other parseColor calls on it.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), PorterDuff.Mode.SRC_IN);

        noResultLayout.setBackgroundColor(context.getResources().getColor(R.color.event_feed_background));
        feedFragmentLayout.setBackgroundColor(context.getResources().getColor(R.color.event_feed_background));
        feedList = view.findViewById(R.id.recycleFeeds);
        layoutManager = new WrapContentLinearLayoutManager(context);
        feedList.setLayoutManager(layoutManager);
        feedList.setHasFixedSize(false);

        createPostCard = view.findViewById(R.id.cardCreatePost);
        profileImage = view.findViewById(R.id.profileImage);
        createPostLayout = view.findViewById(R.id.linearCreatePost);
        createPollIcon = createPostLayout.findViewById(R.id.ivCreatePoll);
        introduceIcon = createPostLayout.findViewById(R.id.ivIntroduce);
        videoUploadIcon = createPostLayout.findViewById(R.id.ivVideoUpload);
        imageUploadIcon = createPostLayout.findViewById(R.id.ivImageUpload);
        tellUsText = view.findViewById(R.id.txtTellUs);
        imageBackground = view.findViewById(R.id.linearImageBG);
        // The background of the image area must be a GradientDrawable; it is recolored in place
        // with the theme color.
        GradientDrawable drawable = (GradientDrawable) imageBackground.getBackground();
        drawable.setColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));

        createPostCard.setCardBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));

        String imgurl = "";
        String url = "";
        String tempName = generalHelper.getPreference(Utility.USER_NAME);
        String name = "";
        if (!tempName.isEmpty()) {
            name = tempName;
        }
        // The placeholder URL is built from the first character of the stored user name,
        // upper-cased, when that character is a letter; a name starting with "k" passes "K". An
        // empty name or a non-letter gets the generic placeholder.
        if (!name.equals("") && GeneralHelper.isLetter("" + name.charAt(0))) {
            imgurl = GeneralHelper.getPlaceholderImageUrl(ApiClient.BASE_URL, ("" + name.charAt(0)).toUpperCase(), true);
        } else {
            imgurl = GeneralHelper.getPlaceholderImageUrl(ApiClient.BASE_URL, "", false);
        }

        // A stored profile image name becomes a thumbnail URL under BASE_URL.
        if (!generalHelper.getPreference(Utility.PROFILE_IMAGE).isEmpty()) {
            url = ApiClient.BASE_URL + "profile/thumb/" + generalHelper.getPreference(Utility.PROFILE_IMAGE);

        }

        // When a profile URL exists, it is the main request and the letter placeholder is its
        // Glide thumbnail, shown until the main image is ready. Otherwise the placeholder alone is
        // loaded.
        if (!imgurl.isEmpty()) {

            RequestBuilder<Bitmap> requestBuilder;
            if (!url.isEmpty()) {
                requestBuilder = Glide.with(activity)
                        .asBitmap()
                        .load(url);
            } else {
                requestBuilder = Glide.with(activity)
                        .asBitmap()
                        .load(imgurl);
            }

            RequestBuilder<Bitmap> thumbnailRequest = Glide
                    .with(activity)
                    .asBitmap()
                    .load(imgurl);

            requestBuilder
                    .thumbnail(thumbnailRequest)
                    .into(profileImage);
        } else if (!url.isEmpty()) {
            Glide.with(activity)
                    .asBitmap()
                    .load(url)
                    .into(profileImage);

        }
        createPostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create-post screen opens only when online; offline, a snackbar is shown on
                // the first child of the activity's content view.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    Intent createPost = new Intent(activity, CreateFeedPostActivity.class);
                    createPost.putExtra("cameFrom", "AllFeed");
                    createPost.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(createPost);
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showSnackbar(viewGroup, context.getResources().getString(R.string.internet_err));
                }
            }
        });
        // Applies the feature switches already stored in preferences; FeedLoadCallback calls this
        // again after page 0 has rewritten them.
        updateCreatePostVisibility();

    }

    /**
     * Each icon is shown unless its preference equals "NO", ignoring case, so any other value, an
     * empty one included, counts as enabled. The blocks that follow can override this.
     */
    public void updateCreatePostVisibility() {
        if (!generalHelper.getPreference("photo_functionality").equalsIgnoreCase("NO"))
            imageUploadIcon.setVisibility(View.VISIBLE);
        else imageUploadIcon.setVisibility(View.GONE);
        if (!generalHelper.getPreference("video_functionality").equalsIgnoreCase("NO"))
            videoUploadIcon.setVisibility(View.VISIBLE);
        else videoUploadIcon.setVisibility(View.GONE);
        if (!generalHelper.getPreference("intro_functionality").equalsIgnoreCase("NO"))
            introduceIcon.setVisibility(View.VISIBLE);
        else introduceIcon.setVisibility(View.GONE);
        if (!generalHelper.getPreference("poll_functionality").equalsIgnoreCase("NO"))
            createPollIcon.setVisibility(View.VISIBLE);
        else createPollIcon.setVisibility(View.GONE);

        // If poll is the only one of the four icon features enabled, all four icons are hidden,
        // and the next three blocks do the same for photo only, video only and intro only. Icons
        // therefore appear only when at least two of the four are enabled.
        if (!generalHelper.getPreference("poll_functionality").equalsIgnoreCase("NO") && generalHelper.getPreference("photo_functionality").equalsIgnoreCase("NO") && generalHelper.getPreference("video_functionality").equalsIgnoreCase("NO") && generalHelper.getPreference("intro_functionality").equalsIgnoreCase("NO")) {
            createPollIcon.setVisibility(View.GONE);
            imageUploadIcon.setVisibility(View.GONE);
            introduceIcon.setVisibility(View.GONE);
            videoUploadIcon.setVisibility(View.GONE);

        }
        if (generalHelper.getPreference("poll_functionality").equalsIgnoreCase("NO") && !generalHelper.getPreference("photo_functionality").equalsIgnoreCase("NO") && generalHelper.getPreference("video_functionality").equalsIgnoreCase("NO") && generalHelper.getPreference("intro_functionality").equalsIgnoreCase("NO")) {
            createPollIcon.setVisibility(View.GONE);
            imageUploadIcon.setVisibility(View.GONE);
            introduceIcon.setVisibility(View.GONE);
            videoUploadIcon.setVisibility(View.GONE);

        }
        if (generalHelper.getPreference("poll_functionality").equalsIgnoreCase("NO") && generalHelper.getPreference("photo_functionality").equalsIgnoreCase("NO") && !generalHelper.getPreference("video_functionality").equalsIgnoreCase("NO") && generalHelper.getPreference("intro_functionality").equalsIgnoreCase("NO")) {
            createPollIcon.setVisibility(View.GONE);
            imageUploadIcon.setVisibility(View.GONE);
            introduceIcon.setVisibility(View.GONE);
            videoUploadIcon.setVisibility(View.GONE);

        }
        if (generalHelper.getPreference("poll_functionality").equalsIgnoreCase("NO") && generalHelper.getPreference("photo_functionality").equalsIgnoreCase("NO") && generalHelper.getPreference("video_functionality").equalsIgnoreCase("NO") && !generalHelper.getPreference("intro_functionality").equalsIgnoreCase("NO")) {
            createPollIcon.setVisibility(View.GONE);
            imageUploadIcon.setVisibility(View.GONE);
            introduceIcon.setVisibility(View.GONE);
            videoUploadIcon.setVisibility(View.GONE);

        }
        // The whole create-post row is hidden only when all five features, post included, are
        // "NO". Otherwise it stays visible, even when every icon is hidden.
        if (generalHelper.getPreference("poll_functionality").equalsIgnoreCase("NO") && generalHelper.getPreference("post_functionality").equalsIgnoreCase("NO") && generalHelper.getPreference("photo_functionality").equalsIgnoreCase("NO") && generalHelper.getPreference("video_functionality").equalsIgnoreCase("NO") && generalHelper.getPreference("intro_functionality").equalsIgnoreCase("NO")) {
            createPostLayout.setVisibility(View.GONE);

        } else {
            createPostLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Rebuilds a placeholder row for each stored failed post, marks it Failed both on the row and
     * in FailedPostStore, and adds it through the adapter. With no failed posts, it clears the
     * static upload flags instead. feedAdapter must be set; RetryFailedPostsTask calls this after
     * a page 0 response has assigned one.
     */
    public void retryFailedPosts() {
        if (failedPosts != null && failedPosts.size() > 0) {
            for (int i = 0; i < failedPosts.size(); i++) {

                if (failedPosts.get(i) != null) {
                    Feed f = new Feed();
                    f.setUploadId(failedPosts.get(i).getUploadId());
                    f.setFeedType(failedPosts.get(i).getFeedType());
                    f.setInfo(failedPosts.get(i).getInfo());


                    // Type-specific fields are copied as follows. VIDEO keeps its subtype, plus
                    // either the video id and thumbnail for YOUTUBE or the local path for NATIVE.
                    // LINKS uses the media path as the image URL. PHOTO carries the path, subtype
                    // and size. INTRO takes its intro type from the video subtype field. POLLS
                    // copies the question, time range, options and poll type.
                    if (failedPosts.get(i).getFeedType() != null) {
                        if (failedPosts.get(i).getFeedType().equals("VIDEO")) {
                            f.setVideoSubType(failedPosts.get(i).getVideoSubType());
                            // For VIDEO posts the stored subtype must be non-null, because it is
                            // compared directly.
                            if (failedPosts.get(i).getVideoSubType().equals("YOUTUBE")) {
                                f.setVideo(failedPosts.get(i).getVideoId());
                                f.setImageUrl(failedPosts.get(i).getMediaPath());
                            } else if (failedPosts.get(i).getVideoSubType().equalsIgnoreCase("NATIVE")) {
                                f.setMediaPath(failedPosts.get(i).getMediaPath());

                            }
                        }

                        if (failedPosts.get(i).getFeedType().equals("LINKS")) {
                            f.setImageUrl(failedPosts.get(i).getMediaPath());
                        }

                        if (failedPosts.get(i).getFeedType().equals("PHOTO")) {
                            f.setMediaPath(failedPosts.get(i).getMediaPath());
                            // The subtype defaults to empty, and height and width are copied only
                            // when they are non-empty.
                            f.setImageSubType("");
                            if (failedPosts.get(i).getImageSubType() != null) {
                                f.setImageSubType(failedPosts.get(i).getImageSubType());

                            }
                            if (failedPosts.get(i).getImageHeight() != null
                                    && !failedPosts.get(i).getImageHeight().isEmpty()) {
                                f.setHeight(failedPosts.get(i).getImageHeight());
                            }
                            if (failedPosts.get(i).getImageWidth() != null
                                    && !failedPosts.get(i).getImageWidth().isEmpty()) {
                                f.setWidth(failedPosts.get(i).getImageWidth());
                            }
                        }

                        if (failedPosts.get(i).getFeedType().equals("INTRO")) {
                            f.setIntroType(failedPosts.get(i).getVideoSubType());

                        }

                        if (failedPosts.get(i).getFeedType().equalsIgnoreCase("POLLS")) {
                            f.setPollQuestion(failedPosts.get(i).getPollQuestion());
                            f.setPollStartMilli(failedPosts.get(i).getPollStartMilli());
                            f.setPollEndMilli(failedPosts.get(i).getPollEndMilli());
                            f.setPollCommaSperatedOption(failedPosts.get(i).getOptions());
                            f.setPollIsOther(failedPosts.get(i).getIsOther());
                            f.setPollType(failedPosts.get(i).getPollType());
                        }


                    }
                    // URL, title and description are copied whatever the feed type is.
                    f.setUrl(failedPosts.get(i).getUrl());
                    f.setTitle(failedPosts.get(i).getTitle());
                    f.setDescription(failedPosts.get(i).getDesc());

                    System.out.print("Is_ANY_VIDEO-UPLOADing =" + Utility.isAnyVideoUploading);
                    if (failedPosts.get(i).getFeedType().equals("VIDEO")) {
                        failedPosts.get(i).getVideoSubType().equalsIgnoreCase("NATIVE");
                    }

                    // Marking the row and the store as Failed means a later pull-to-refresh does
                    // not find this post in the Posting state, so the refresh is not refused
                    // because of it.
                    f.setUploading(true);
                    f.setUploadStatus("Failed");
                    failedPostStore.updateStatus(failedPosts.get(i).getUploadId(), failedPosts.get(i).getFeedType(), "Failed");
                    feedAdapter.addUploadingFeed(f);
                    // Any failed post that is added makes the list visible, even when the server
                    // returned no feeds.
                    feedList.setVisibility(View.VISIBLE);
                    createPostMainLayout.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // With nothing pending, the static upload flags on Utility and ApiClient2 are reset.
            Utility.isAnyVideoUploading = false;
            ApiClient2.isUploading = false;
        }
    }

    @Override
    public void onFeedAction(int position, String userId, String action, Feed data) {


        if (action.equalsIgnoreCase("delete")) {

            if (feedAdapter != null) {

                for (int i = 0; i < feeds.size(); i++) {

                    if (feeds.get(i) != null && feeds.get(i).getId() != null && feeds.get(i).getId().equalsIgnoreCase(data.getId())) {
                        // Removing inside the loop is safe only because the loop breaks right
                        // after the removal.
                        feeds.remove(i);
                        if (feedAdapter != null) {
                            feedAdapter.notifyItemRemoved(i);
                        }
                        break;
                    }

                }
            }

            // More than one row means real posts remain besides the header; the create-post area
            // appears in the empty state only for the main feed.
            if (feeds != null && feeds.size() > 1) {
                feedList.setVisibility(View.VISIBLE);
                createPostMainLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                feedList.setVisibility(View.GONE);

                if (cameFrom.equals("")) createPostMainLayout.setVisibility(View.VISIBLE);
                else createPostMainLayout.setVisibility(View.GONE);

                noResultLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
        if (action.equalsIgnoreCase("comment_add")) {
            if (feedAdapter != null) {
                for (int i = 0; i < feeds.size(); i++) {
                    if (feeds.get(i).getId() != null && feeds.get(i).getId().equalsIgnoreCase(data.getId())) {
                        // The count is stored as a string and must parse as an int, since parseInt
                        // throws otherwise; "4" becomes "5" on add and "3" on delete.
                        int count = Integer.parseInt(feeds.get(i).getCommentCount());
                        count++;
                        feeds.get(i).setCommentCount("" + count);
                        if (feedAdapter != null) feedAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
        if (action.equalsIgnoreCase("comment_delete")) {
            if (feedAdapter != null) {
                for (int i = 0; i < feeds.size(); i++) {
                    if (feeds.get(i).getId() != null && feeds.get(i).getId().equalsIgnoreCase(data.getId())) {
                        int count = Integer.parseInt(feeds.get(i).getCommentCount());
                        count--;
                        feeds.get(i).setCommentCount("" + count);
                        if (feedAdapter != null) feedAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }

        if (action.equals("like_add")) {
            if (feedAdapter != null) {
                for (int i = 0; i < feeds.size(); i++) {
                    if (feeds.get(i) != null && feeds.get(i).getId() != null && feeds.get(i).getId().equalsIgnoreCase(data.getId())) {
                        // The new like count comes from the Feed that was passed in, and a null
                        // count is stored as "0".
                        if (data.getLikes() != null) {
                            feeds.get(i).setLikes(String.valueOf(data.getLikes()));
                        } else {
                            feeds.get(i).setLikes("0");
                        }
                        feeds.get(i).setIsLiked("YES");
                        if (feedAdapter != null) feedAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
        if (action.equals("like_remove")) {
            if (feedAdapter != null) {
                for (int i = 0; i < feeds.size(); i++) {
                    if (feeds.get(i).getId() != null && feeds.get(i).getId().equalsIgnoreCase(data.getId())) {

                        if (data.getLikes() != null) {
                            feeds.get(i).setLikes(String.valueOf(data.getLikes()));
                        } else {
                            feeds.get(i).setLikes("0");
                        }
                        feeds.get(i).setIsLiked("NO");
                        if (feedAdapter != null) feedAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
        if (action.equalsIgnoreCase("updatePosition")) {
            if (feedAdapter != null) {
                // For this action the userId argument carries the pin flag. "YES" or "1" pins the
                // row at position through the adapter; anything else clears isPinned on that row
                // and redraws the list. position must be a valid index into feeds.
                if (userId.equalsIgnoreCase("YES") || userId.equalsIgnoreCase("1")) {
                    feedAdapter.pinItem(position);
                } else {
                    feeds.get(position).setIsPinned("0");
                    feedAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    @Override
    public void onFeedListUpdated(int size, String isFeed, List<Feed> feeds) {
        if (isFeed.equalsIgnoreCase("YES")) {
            if (feeds != null && feeds.size() > 1) {
                feedList.setVisibility(View.VISIBLE);
                createPostMainLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                feedList.setVisibility(View.GONE);
                createPostMainLayout.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here. The arguments are read and the helpers created before initViews,
        // which uses them. The listeners are attached and failedPostStore created before the first
        // loadFeeds, whose page 0 response schedules retryFailedPosts.
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.get("title") != null) pageTitle = bundle.getString("title", "");
            if (bundle.get("camefrom") != null) cameFrom = bundle.getString("camefrom", "");
            if (bundle.get("target") != null) targetId = bundle.getString("target", "");

        }
        // Registers this instance in every static handle, replacing any earlier instance.
        feedUpdateListener = this;
        socketEventListener = this;
        feedActionListener = this;
        feedsListener = this;
        postAddListener = this;
        uploadListener = this;
        context = getContext();
        activity = getActivity();
        feedApi = ApiClient2.getInstance(context);
        generalHelper = new GeneralHelper(activity);
        // Parsed once for the swipe indicator's color.
        themeColor = Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR));
        initViews(view);

        // A non-empty cameFrom shows the fragment's own toolbar and colors the status bar. The
        // host activity must then be a MyFeedActivity, because it is cast to one. Its current
        // action bar is hidden, the toolbar becomes the support action bar, and the back arrow
        // finishes the activity.
        if (!cameFrom.equals("")) {
            appBar.setVisibility(View.VISIBLE);
            Typeface font = generalHelper.getTypeface(Utility.TOOLBAR_FONT);
            toolbar.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
            ((MyFeedActivity) activity).getSupportActionBar().hide();
            ((MyFeedActivity) activity).setSupportActionBar(toolbar);
            ((MyFeedActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR))));
            ((MyFeedActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((MyFeedActivity) activity).getSupportActionBar().setTitle(pageTitle);
            toolbarTitle.setText(pageTitle);
            toolbarTitle.setTypeface(font);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
            // Setting the status bar color needs API 21. The layout flags let the content extend
            // behind the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();

                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } else {
            appBar.setVisibility(View.GONE);
        }
        // In the My Activity context the poll icon is hidden.
        if (cameFrom.equals("My Activity")) {
            createPollIcon.setVisibility(View.GONE);
        }

        feedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                itemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (!allPagesLoaded && !loading && itemCount <= (lastVisibleItem + loadThreshold)) {

                    loading = true;

                    // The loading footer is added only once; FeedLoadCallback removes it when the
                    // page arrives or fails.
                    if (feedAdapter != null && !feedAdapter.isLoadingAdded) {
                        feedAdapter.addLoadingFooter();
                    }
                    loadFeeds(currentPage, "load more");
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                boolean taskAlreadRunning = false;
                if (failedPosts == null) failedPosts = new ArrayList<>();
                failedPosts.clear();

                if (failedPostStore.getFailedPosts(generalHelper.getPreference(Utility.FAILED_POSTS_KEY)) != null) {
                    failedPosts.addAll(failedPostStore.getFailedPosts(generalHelper.getPreference(Utility.FAILED_POSTS_KEY)));
                }
                System.out.println("Something with failedPostList -- " + failedPosts + " size --  " + failedPosts.size());
                if (failedPosts != null && failedPosts.size() > 0) {
                    for (int j = 0; j < failedPosts.size(); j++) {
                        System.out.println("Something with failedPostList.get(j).getStatus() - " + failedPosts.get(j).getStatus());
                        // Each stored post must have a non-null status, since it is compared
                        // directly.
                        if (failedPosts.get(j).getStatus().equalsIgnoreCase("Posting")) {
                            taskAlreadRunning = true;
                            break;
                        }
                    }
                    if (!taskAlreadRunning) {
                        Utility.isAnyVideoUploading = false;
                        ApiClient2.isUploading = false;
                    }
                } else {
                    Utility.isAnyVideoUploading = false;
                    ApiClient2.isUploading = false;
                }
                if (!taskAlreadRunning) {
                    // refresh from the first page when no post is still "Posting"
                    currentPage = 0;
                    totalPages = 0;
                    allPagesLoaded = false;
                    // loading stays true until the page 0 response, so the scroll listener cannot
                    // start another request meanwhile.
                    loading = true;
                    // Pending requests are cancelled and the adapter is dropped, so
                    // FeedLoadCallback creates a new adapter when page 0 arrives.
                    feedApi.cancelRequests();
                    feedAdapter = null;
                    // Snackbars are attached to the first child of the activity's content view.
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        generalHelper.showSnackbar(viewGroup, "" + context.getResources().getString(R.string.syncing));
                        loadFeeds(currentPage, "swipe-refresh");
                    } else {
                        generalHelper.showSnackbar(viewGroup, "" + context.getResources().getString(R.string.internet_err));
                        swipeRefresh.setRefreshing(false);
                    }
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

        // Failed posts are read once at creation; when the store returns null, the existing empty
        // list is kept.
        failedPostStore = new FailedPostStore(activity);
        if (failedPostStore.getFailedPosts(generalHelper.getPreference(Utility.FAILED_POSTS_KEY)) != null) {
            failedPosts = failedPostStore.getFailedPosts(generalHelper.getPreference(Utility.FAILED_POSTS_KEY));
        }

        // Each view creation starts from page 0 with no adapter, so the first response builds one
        // over the reseeded list.
        currentPage = 0;
        feedAdapter = null;
        loadFeeds(currentPage, "on-create");

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        System.out.println("Resume method of = " + AllFeedFragment.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedsListener == this) {
            feedUpdateListener = null;
            socketEventListener = null;
            feedActionListener = null;
            feedsListener = null;
            postAddListener = null;
            uploadListener = null;
        }
    }

    @Override
    public void addUploadingPost(String uploadId, String info, String mediaPath, String imageHeight, String imageWidth, String url, String title, String description, String videoId, String videoSubType, String imageSubType, String feedType, String uploadingStatus, String pollQuestion, String startMilli, String endMilli, String options, String isOther, String pollType, ArrayList<String> userIds) {
        Feed f = new Feed();
        f.setUploadId(uploadId);
        if (feedType.equals("PHOTO") || feedType.equals("SELFIE")) {
            f.setMediaPath(mediaPath);
            f.setHeight(imageHeight);
            f.setWidth(imageWidth);
            f.setImageSubType(imageSubType);
        } else if (feedType.equals("VIDEO")) {
            f.setVideoSubType(videoSubType);
            if (videoSubType.equalsIgnoreCase("YOUTUBE")) {
                f.setImageUrl(mediaPath);
                f.setVideo(videoId);
            } else if (videoSubType.equalsIgnoreCase("NATIVE")) {
                f.setMediaPath(mediaPath);
            }

        } else if (feedType.equalsIgnoreCase("POLLS")) {
            f.setPollQuestion(pollQuestion);
            f.setPollStartMilli(startMilli);
            f.setPollEndMilli(endMilli);
            f.setPollCommaSperatedOption(options);
            f.setPollIsOther(isOther);
            f.setPollType(pollType);
        } else if (feedType.equalsIgnoreCase("INTRO")) {
            f.setIntroType(videoSubType);
        } else {
            f.setImageUrl(mediaPath);
        }

        f.setFeedType(feedType);
        f.setInfo(info);
        f.setUrl(url);
        f.setTitle(title);
        f.setDescription(description);
        f.setUploading(true);
        f.setUploadStatus(uploadingStatus);
        // The tagged user ids travel with the placeholder so the row can show them.
        f.setTagged(userIds);

        if (feedAdapter != null) {
            feedAdapter.addUploadingFeed(f);
        } else {
            feeds.clear();
            Feed feed = new Feed();
            feed.setFeedType(cameFrom.equals("") ? "HEADER" : "UNKNOWN");
            feeds.add(feed);
            feedAdapter = new FeedAdapter(feeds, activity, context, "AllFeed", "", "AllEventFeedFragment");
            feedList.setAdapter(feedAdapter);
            feedAdapter.addUploadingFeed(f);
            // The adapter's item count after addUploadingFeed decides whether the list or the
            // empty state is shown.
            if (feeds != null && feedAdapter.getItemCount() > 1) {
                feedList.setVisibility(View.VISIBLE);
                createPostMainLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                feedList.setVisibility(View.GONE);

                if (cameFrom.equals("")) createPostMainLayout.setVisibility(View.VISIBLE);
                else createPostMainLayout.setVisibility(View.GONE);

                noResultLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }


}
