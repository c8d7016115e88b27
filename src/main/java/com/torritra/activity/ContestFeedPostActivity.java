/*
 * Shows one contest: a header with image and caption, a toolbar subtitle derived from the start
 * and end times, a participate button and a paged list of entries. onCreate parses intent extras,
 * builds the views, wires scroll paging, pull-to-refresh and the participate button, loads locally
 * stored posts from PostStore and requests page 0. loadFeeds sends each request with a
 * LoadCallback, which fills this activity's package fields, appends entries and advances
 * currentPage. The static listener fields let other screens push feed actions, new uploading posts
 * and list updates into the live instance, which edits feeds and notifies feedAdapter.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torritra.agenda.FeedAdapter;
import com.torritra.api.ApiClient2;
import com.torritra.application.ChatApplication;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.PostStore;
import com.torritra.helper.TwoLevelCircularProgressBar;
import com.torritra.helper.Utility;
import com.torritra.listeners.FeedActionListener;
import com.torritra.listeners.FeedLoadListener;
import com.torritra.listeners.PostCreateListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.ContestPost;
import com.torritra.reponsemodels.Feed;

import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;

public class ContestFeedPostActivity extends AppCompatActivity implements FeedActionListener, FeedLoadListener, PostCreateListener {

    /**
     * Set to this instance in onCreate and reset to null in its onDestroy while still set to it,
     * so callers elsewhere see null whenever no instance of this screen is alive.
     */
    public static FeedActionListener activeInstance;
    /**
     * Follows the same set-and-clear rule as activeInstance, for callers that add an uploading
     * post to this screen.
     */
    public static PostCreateListener postListenerInstance;
    /**
     * Follows the same rule again, for callers that report a list update through
     * onFeedListUpdated.
     */
    public static FeedLoadListener feedListenerInstance;
    Context appContext;
    Activity hostActivity;
    GeneralHelper helper;
    private Toolbar toolbar;
    private PostStore postStore;
    private TextView toolbarTitle;
    TextView toolbarSubTitle;
    private String title = "";
    /**
     * status holds the contest state: "UPCOMING", "ONGOING", "ENDED", or whatever the intent
     * passed. It is sent with each request and decides participate visibility. videoDuration stays
     * "15" unless the server sends a value.
     */
    String subTitle = "", contestId = "",status="",attachmentType="",videoDuration="15";
    /**
     * participateHidden records that this code hid the participate button, so showParticipate only
     * restores a button hidden here. multipleEntriesAllowed comes from the contest info and stops
     * hideParticipate for multi-entry contests.
     */
    boolean participateHidden=false,multipleEntriesAllowed=false;
    private ApiClient2 api;
    /**
     * The next page is requested once the last visible position comes within prefetchThreshold of
     * itemCount.
     */
    private int itemCount, prefetchThreshold = 5;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Empty means the server's default order. showSortDialog sets "1" for recent first and "2" for
     * most liked.
     */
    private String sortOrder = "";
    /**
     * loadingMore blocks a second page request while one is pending, and reachedEnd stops scroll
     * paging after the last page. Both are reset on a sort change and on refresh.
     */
    boolean loadingMore = false, reachedEnd = false;
    TwoLevelCircularProgressBar photoProgressBar;
    LinearLayout emptyResultLayout, photoCardLayout, contestTextLayout;
    /**
     * These are forwarded to the entry-creation screen. The response sets the character limits to
     * "0" when they are absent.
     */
    String documentUrl = "",maxChar="",minChar="";
    /**
     * Both are set from the contest info. isAttendeeCanComment is also passed to every FeedAdapter
     * built here.
     */
    int isAttachmentMandatory=0,isAttendeeCanComment=0;
    KonfettiView konfettiView;
    TextView captionView, expandTextView;
    ImageView contestImage;
    MenuItem documentMenuItem;
    private MenuItem filterMenuItem;
    /**
     * hasDocument is read by onPrepareOptionsMenu. winnerShown marks that the confetti ran from
     * the intent extra in this instance.
     */
    boolean hasDocument = false,winnerShown=false;
    ProgressBar progressBar;
    List<Feed> feeds = new ArrayList<>();
    LinearLayoutManager layoutManager;

    private Animation slideUpAnim, slideDownAnim;
    /**
     * Holds the posts PostStore keeps for the current event and contest. They are reloaded on
     * refresh and turned into "Failed" entries by showFailedPosts.
     */
    private List<ContestPost> cachedPosts = new ArrayList<>();
    /**
     * Start and end times are epoch-millisecond strings, empty when unknown. A showWinnerAnimation
     * of "YES" from the intent forces the confetti once and is then set to "NO".
     */
    String endMilli = "", startMilli = "",showWinnerAnimation="";

    SwipeRefreshLayout swipeRefresh ;
    RecyclerView recyclerView;
    FeedAdapter feedAdapter;
    LinearLayout participateLayout;
    private NestedScrollView scrollView;
    RequestOptions requestOptions;

    /**
     * Must run after setContentView and after the extras are parsed, because it binds the views
     * and writes title and subTitle into the toolbar. Each theme-colour call parses the stored
     * preference with Color.parseColor, which throws on a string that is not a colour.
     */
    private void initViews() {
        api = new ApiClient2(appContext);
        emptyResultLayout = findViewById(R.id.lin_no_search_result_found);
        emptyText = findViewById(R.id.txtEmpty);
        photoProgressBar = findViewById(R.id.circularProgressBarPhoto);
        photoCardLayout = findViewById(R.id.linearPhotoCard);
        contestTextLayout = findViewById(R.id.contestImageText);
        contestImage = findViewById(R.id.ivPhotoCard);
        emptyImage = findViewById(R.id.imgEmpty);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarSubTitle = toolbar.findViewById(R.id.toolbar_sub_title);
        captionView = findViewById(R.id.txtCaption);
        expandTextView = findViewById(R.id.txtExpandText);

        swipeRefresh = findViewById(R.id.swipeToRefresh);
        recyclerView = findViewById(R.id.recycleContestFeed);
        participateLayout = findViewById(R.id.linParticipate);
        progressBar = findViewById(R.id.progressBar);
        scrollView = findViewById(R.id.nestedScrollEntryContest);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setBackgroundColor(Color.parseColor(helper.getPreference(Utility.KEY_THEME_COLOR)));
        setSupportActionBar(toolbar);

        layoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);

        // With nested scrolling off, the list scrolls as part of the NestedScrollView, so the
        // scroll view's listener in onCreate drives paging.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setBackgroundColor(appContext.getResources().getColor(R.color.event_feed_color));

        // Glide options for the contest image that LoadCallback loads: high priority, with the
        // wide placeholder drawable shown on error.
        requestOptions = new RequestOptions()
                .priority(Priority.HIGH);
        requestOptions.error(R.drawable.section_image_placeholde_wide);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getPreference(Utility.KEY_THEME_COLOR)), PorterDuff.Mode.SRC_IN);

        toolbarTitle.setTypeface(helper.getTypeface(Utility.KEY_FONT));
        toolbarSubTitle.setTypeface(helper.getTypeface(Utility.KEY_FONT));
        toolbarTitle.setText(title);
        toolbarSubTitle.setText(subTitle);
        swipeRefresh.setColorSchemeColors(Color.parseColor(helper.getPreference(Utility.KEY_THEME_COLOR)));

        slideUpAnim = AnimationUtils.loadAnimation(appContext,R.anim.slide_up_fast);
        slideDownAnim = AnimationUtils.loadAnimation(appContext,R.anim.slide_down_fast);

        konfettiView = findViewById(R.id.viewKonfetti);

        if(endMilli!=null && !endMilli.equalsIgnoreCase(""))
            helper.isPast(Long.valueOf(endMilli));
    }

    /**
     * Requests page number page (zero-based, sent as a string) of the contest feed. The callback
     * keeps this page number, so page 0 replaces the list and later pages append. An empty sort
     * omits the sort parameter and leaves the server default.
     */
    public void loadFeeds(int page, String sort) {
        // Cleared first so an earlier offline message does not stay under a later result.
        emptyText.setText("");
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            emptyImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.empty_contest_icon));
            // The centre spinner shows only for the first page outside a pull-to-refresh. Refresh
            // has its own indicator, and later pages use the adapter's loading footer.
            if (page == 0 && !swipeRefresh.isRefreshing())
                progressBar.setVisibility(View.VISIBLE);

            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.status = status;
            bodyParameterClass.contestId=contestId;
            bodyParameterClass.current_page = page + "";
            if (!sort.isEmpty())
                bodyParameterClass.sort = sort;
            // The reply arrives later in LoadCallback, which keeps page; nothing after this call
            // waits for it.
            api.callApi(hostActivity, "contest_by_id", bodyParameterClass,new LoadCallback(this, page));

        } else {
            // Offline: stop every indicator and clear loadingMore so a later scroll can retry. The
            // empty layout shows only when no entries are loaded; otherwise the loaded list stays
            // visible.
            emptyText.setText(getResources().getString(R.string.internet_err));
            emptyImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.internet));
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            loadingMore = false;
            // Removes the footer a scroll-triggered request added, so it does not stay after the
            // failure.
            if (feedAdapter != null && feedAdapter.isLoadingAdded) {
                feedAdapter.removeLoadingFooter();
            }
            if (feeds == null || feeds.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyResultLayout.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyResultLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the participate button once the user has an entry, unless the contest accepts multiple
     * entries. Setting participateHidden lets showParticipate undo it.
     */
    public void hideParticipate(){
        if(!multipleEntriesAllowed) {
            participateHidden=true;
            participateLayout.setVisibility(View.GONE);
        }
    }

    int documentType = -1, currentPage = 0, totalPages = 0;

    /**
     * Bottom sheet whose two checkboxes act as exclusive choices. Picking one sets sortOrder and
     * unchecking it returns to "". Either way paging resets and page 0 reloads.
     */
    public void showSortDialog() {
        final View view = getLayoutInflater().inflate(R.layout.bottomsheet_agenda_sort, null);
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(view);
        TextView tvHeader = view.findViewById(R.id.tvHeader);
        CheckBox rdMostLiked = view.findViewById(R.id.rdMostLiked);
        CheckBox rdRecentFirst = view.findViewById(R.id.rdRecentFirst);
        tvHeader.setText(getResources().getString(R.string.sort_entries_by));
        rdRecentFirst.setText(getResources().getString(R.string.recent));
        // Unchecked boxes are tinted grey and checked ones in the theme colour.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{

                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}  // checked
                },
                new int[]{

                        Color.parseColor("#C8C8C8"),
                        Color.parseColor(helper.getPreference(Utility.KEY_THEME_COLOR))
                }
        );
        tvHeader.setTextColor(Color.parseColor(helper.getPreference(Utility.KEY_THEME_COLOR)));
        CompoundButtonCompat.setButtonTintList(rdMostLiked, colorStateList);
        CompoundButtonCompat.setButtonTintList(rdRecentFirst, colorStateList);
        // Pre-checks from the current order: "1" checks recent, "2" checks most liked, and ""
        // leaves both unchecked.
        if (sortOrder.equalsIgnoreCase("1")) {
            rdRecentFirst.setChecked(true);
            rdMostLiked.setChecked(false);
        } else
            rdRecentFirst.setChecked(false);
        if (sortOrder.equalsIgnoreCase("2")) {
            rdMostLiked.setChecked(true);
            rdRecentFirst.setChecked(false);
        } else
            rdMostLiked.setChecked(false);
        rdRecentFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out setChecked calls made by code, such as the other box's
                // listener unchecking this one, so only a user tap reloads.
                if (buttonView.isPressed()) {

                    try {
                        bottomSheet.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Dropping the adapter makes the page 0 response build a fresh one, and
                    // resetting the paging fields lets scrolling start over.
                    currentPage = 0;
                    loadingMore = false;
                    reachedEnd = false;
                    totalPages = 0;
                    feedAdapter = null;
                    if (isChecked) {
                        sortOrder = "1";
                        rdMostLiked.setChecked(false);
                    } else {
                        sortOrder = "";
                    }
                    loadFeeds(currentPage, sortOrder);
                }
            }
        });


        rdMostLiked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    try {
                        bottomSheet.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Same reset as the recent-first listener, using "2" for most liked.
                    currentPage = 0;
                    loadingMore = false;
                    reachedEnd = false;
                    totalPages = 0;
                    feedAdapter = null;
                    if (isChecked) {
                        sortOrder = "2";
                        rdRecentFirst.setChecked(false);
                    } else {
                        sortOrder = "";
                    }
                    loadFeeds(currentPage, sortOrder);
                }
            }
        });
        bottomSheet.show();
    }


    /**
     * Undoes hideParticipate, for example after the user's entry is deleted. It does nothing if
     * the button was not hidden by this code.
     */
    public void showParticipate(){
        if(participateHidden) {
            participateHidden=false;
            participateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds each stored post as a list entry marked uploading with status "Failed", and writes
     * "Failed" back to PostStore. It runs from PendingPostsRunnable after a page 0 reply. With no
     * stored posts it clears both global upload flags instead.
     */
    public void showFailedPosts() {
        if(cachedPosts!=null && cachedPosts.size()>0) {
            for (int i = 0; i < cachedPosts.size(); i++) {
                if (cachedPosts.get(i) != null) {
                    Feed feed = new Feed();
                    feed.setUploadId(cachedPosts.get(i).getUploadId());
                    feed.setFeedType(cachedPosts.get(i).getFeedType());
                    feed.setContestId(contestId);
                    feed.setInfo(cachedPosts.get(i).getInfo());
                    // Copies media by feed type. YouTube videos keep the video id and use
                    // mediaPath as the image URL; native videos and photos keep mediaPath; links
                    // use it as the image URL; intros reuse videoSubType as the intro type; polls
                    // copy their question, times, options and type.
                    if(cachedPosts.get(i).getFeedType()!=null) {
                        if (cachedPosts.get(i).getFeedType().equals("VIDEO")){
                            feed.setVideoSubType(cachedPosts.get(i).getVideoSubType());
                            if(cachedPosts.get(i).getVideoSubType().equals("YOUTUBE")) {
                                feed.setVideo(cachedPosts.get(i).getVideoId());
                                feed.setImageUrl(cachedPosts.get(i).getMediaPath());
                            } else if(cachedPosts.get(i).getVideoSubType().equalsIgnoreCase("NATIVE")){
                                feed.setMediaPath(cachedPosts.get(i).getMediaPath());
                            }
                        }
                        if(cachedPosts.get(i).getFeedType().equals("LINKS"))
                            feed.setImageUrl(cachedPosts.get(i).getMediaPath());
                        if(cachedPosts.get(i).getFeedType().equals("PHOTO"))
                            feed.setMediaPath(cachedPosts.get(i).getMediaPath());
                        if(cachedPosts.get(i).getFeedType().equals("INTRO"))
                            feed.setIntroType(cachedPosts.get(i).getVideoSubType());
                        if (cachedPosts.get(i).getFeedType().equalsIgnoreCase("POLLS")) {
                            feed.setPollQuestion(cachedPosts.get(i).getPollQuestion());
                            feed.setPollStartMilli(cachedPosts.get(i).getPollStartMilli());
                            feed.setPollEndMilli(cachedPosts.get(i).getPollEndMilli());
                            feed.setPollCommaSperatedOption(cachedPosts.get(i).getOptions());
                            feed.setPollIsOther(cachedPosts.get(i).getIsOther());
                            feed.setPollType(cachedPosts.get(i).getPollType());
                        }
                    }
                    feed.setUrl(cachedPosts.get(i).getUrl());
                    feed.setTitle(cachedPosts.get(i).getTitle());
                    feed.setDescription(cachedPosts.get(i).getDesc());
                    // This second check on the same post only sets the upload state. Every branch
                    // marks the entry "Failed", records that in PostStore and adds the entry.
                    if (cachedPosts.get(i).getFeedType().equals("VIDEO")) {
                        if (cachedPosts.get(i).getVideoSubType().equalsIgnoreCase("NATIVE")) {
                            feed.setUploading(true);
                            feed.setUploadStatus("Failed");
                            postStore.updateStatus(cachedPosts.get(i).getUploadId(), contestId,
                                    cachedPosts.get(i).getFeedType(), "Failed");
                            // Without an adapter (nothing loaded yet, or reset by sort or
                            // refresh), the list is cleared and a new adapter starts with this
                            // post. Otherwise the post is added through the existing adapter.
                            if (feedAdapter == null) {
                                feeds.clear();
                                feeds.add(feed);
                                feedAdapter = new FeedAdapter(feeds, hostActivity, appContext, isAttendeeCanComment, recyclerView, layoutManager, "EntryContest",status,endMilli,contestId);
                                recyclerView.setAdapter(feedAdapter);
                            } else
                                feedAdapter.addFeed(feed);

                        } else {

                            feed.setUploading(true);
                            feed.setUploadStatus("Failed");
                            postStore.updateStatus(cachedPosts.get(i).getUploadId(), contestId,
                                    cachedPosts.get(i).getFeedType(), "Failed");
                            if (feedAdapter == null) {
                                feeds.clear();
                                feeds.add(feed);
                                feedAdapter = new FeedAdapter(feeds, hostActivity, appContext, isAttendeeCanComment, recyclerView, layoutManager, "EntryContest",status,endMilli,contestId);
                                recyclerView.setAdapter(feedAdapter);
                            } else
                                feedAdapter.addFeed(feed);
                        }
                    } else {

                        feed.setUploading(true);
                        feed.setUploadStatus("Failed");
                        postStore.updateStatus(cachedPosts.get(i).getUploadId(), contestId,
                                cachedPosts.get(i).getFeedType(), "Failed");
                        if (feedAdapter == null) {
                            feeds.clear();
                            feeds.add(feed);
                            feedAdapter = new FeedAdapter(feeds, hostActivity, appContext, isAttendeeCanComment, recyclerView, layoutManager, "EntryContest",status,endMilli,contestId);
                            recyclerView.setAdapter(feedAdapter);
                        } else
                            feedAdapter.addFeed(feed);
                    }
                    // Each added post makes the list visible.
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyResultLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // With no stored posts, both flags are cleared.
            ApiClient2.isUploading = false;
            Utility.isUploading = false;
        }
    }

    /**
     * Applies a change made elsewhere to the entry whose id matches, ignoring case; only the first
     * match changes. "delete" removes the entry and may restore participate. Comment types add or
     * subtract one from the comment count. Like types copy the incoming like count ("0" when null)
     * and set isLiked. "updatePosition" pins or unpins the item at position. Like types match
     * case-sensitively; the others ignore case.
     */
    @Override
    public void onFeedAction(int position,String isPinned,String type, Feed feed) {

        if (type.equalsIgnoreCase("delete")) {
            if(feedAdapter!=null) {
                for (int i = 0; i < feeds.size(); i++) {
                    if (feeds.get(i) != null && feeds.get(i).getId() != null && feeds.get(i).getId().equalsIgnoreCase(feed.getId())) {
                        feeds.remove(i);
                        if (feedAdapter != null)
                            feedAdapter.notifyItemRemoved(i);
                        showParticipate();
                        break;
                    }
                }
            }
            // After a delete, the empty layout shows only when the contest header is also hidden,
            // so the header alone can fill the screen.
            if (feeds == null || feeds.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                if(contestTextLayout.getVisibility()==View.GONE)
                    emptyResultLayout.setVisibility(View.VISIBLE);
                else
                    emptyResultLayout.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyResultLayout.setVisibility(View.GONE);
            }
        }
        
        if (type.equalsIgnoreCase("comment_add") && feedAdapter != null) {
            for(int i=0;i<feeds.size();i++) {
                if(feeds.get(i)!=null && feeds.get(i).getId()!=null && feeds.get(i).getId().equalsIgnoreCase(feed.getId()) ) {
                    // The count is stored as a string, so "4" becomes "5". Integer.parseInt throws
                    // if it is not a number.
                    feeds.get(i).setCommentCount(String.valueOf(Integer.parseInt(feeds.get(i).getCommentCount()) + 1));
                    if (feedAdapter != null)
                        feedAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        if (type.equalsIgnoreCase("comment_delete") && feedAdapter != null) {
            for(int i=0;i<feeds.size();i++) {
                if(feeds.get(i)!=null && feeds.get(i).getId()!=null && feeds.get(i).getId().equalsIgnoreCase(feed.getId())) {
                    // Mirror of comment_add: "5" becomes "4".
                    feeds.get(i).setCommentCount(String.valueOf(Integer.parseInt(feeds.get(i).getCommentCount()) - 1));
                    if (feedAdapter != null)
                        feedAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }

        if (type.equals("like_add") && feedAdapter != null) {
            for(int i=0;i<feeds.size();i++) {
                if(feeds.get(i)!=null && feeds.get(i).getId()!=null && feeds.get(i).getId().equalsIgnoreCase(feed.getId())) {
                    System.out.println("previous likes " + String.valueOf(Integer.parseInt(feeds.get(i).getLikes())));
                    if (feed.getLikes() != null)
                        feeds.get(i).setLikes(String.valueOf(feed.getLikes()));
                    else
                        feeds.get(i).setLikes("0");
                    feeds.get(i).setIsLiked("YES");
                    if (feedAdapter != null)
                        feedAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        if (type.equals("like_remove") && feedAdapter != null) {
            for(int i=0;i<feeds.size();i++) {
                if(feeds.get(i)!=null && feeds.get(i).getId()!=null && feeds.get(i).getId().equalsIgnoreCase(feed.getId())) {
                    if (feed.getLikes() != null)
                        feeds.get(i).setLikes(String.valueOf(feed.getLikes()));
                    else
                        feeds.get(i).setLikes("0");
                    feeds.get(i).setIsLiked("NO");
                    if (feedAdapter != null)
                        feedAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        // A pin value of "YES" or "1" moves the item at position to the top. Any other value
        // unpins it in place with "0" and redraws the whole list.
        if(type.equalsIgnoreCase("updatePosition")) {
            if (feedAdapter != null) {
                if(isPinned.equalsIgnoreCase("YES") || isPinned.equalsIgnoreCase("1"))
                    feedAdapter.moveToTop(position);
                else {
                    feeds.get(position).setIsPinned("0");
                    feedAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's chosen locale before the activity uses it, so
        // resources load in that language.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    @Override
    public void onFeedListUpdated(int page, String status, List<Feed> feeds) {
        if (feedAdapter != null && recyclerView != null)
            recyclerView.scrollToPosition(0);

        if (status.equalsIgnoreCase("YES")) {

            if(this.feeds!=null && this.feeds.size()>0)
                recyclerView.setVisibility(View.VISIBLE);
            else {
                recyclerView.setVisibility(View.GONE);
                if(contestTextLayout.getVisibility()==View.GONE) {
                    emptyResultLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }

            emptyResultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        ChatApplication application = (ChatApplication) getApplication();

        final String activityName = ContestFeedPostActivity.class.getName();

        String currentActivity = application.getRunningActivityName(activityName);

        if (currentActivity.equalsIgnoreCase(activityName)) {
            finishAffinity();
            startActivity(new Intent(this, MainActivityWithSidePanel.class));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        appContext = getApplicationContext();
        helper = new GeneralHelper(appContext);
        helper.setupActivity(this,this);
        setContentView(R.layout.activity_contest_feed);
        helper.getTypeface(Utility.KEY_FONT);

        // Registered early so other screens can reach this instance for its whole life; onDestroy
        // clears them.
        activeInstance = this;
        postListenerInstance=this;
        feedListenerInstance=this;
        // Lets the layout extend under the status bar and, from Lollipop on, paints the status bar
        // in the theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // draw the layout behind the status bar
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(helper.getPreference(Utility.KEY_THEME_COLOR)));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            // Each key is read only when present, so a field keeps its "" default otherwise.
            if (extras.get("title") != null)
                title = extras.getString("title", "");

            if (extras.get("sub_title") != null)
                subTitle = extras.getString("sub_title", "");
            if (extras.get("contestId") != null)
                contestId = extras.getString("contestId", "");

            if (extras.get("status") != null)
                status = extras.getString("status", "");
            if (extras.get("endMilli") != null && !extras.get("endMilli").equals("") )
                endMilli = extras.getString("endMilli", "");

            // "id" overrides "contestId" when both are present.
            if (extras.get("id") != null)
                contestId = extras.getString("id", "");
            // A non-empty "title_to_display" wins over "contest_name", and either one replaces
            // "title".
            if (extras.get("title_to_display") != null && !extras.getString("title_to_display", "").isEmpty())
                title = extras.getString("title_to_display", "");
            else if (extras.get("contest_name") != null)
                title = extras.getString("contest_name", "");
            // When "start_milli" is set and helper.isFuture holds, status becomes "UPCOMING" with
            // a "starts at" subtitle. Long.parseLong throws on a non-numeric string.
            if (extras.get("start_milli") != null && !extras.get("start_milli").equals("")) {
                startMilli = extras.getString("start_milli", "0");
                if (helper.isFuture(Long.parseLong(startMilli))) {
                    status = "UPCOMING";
                    subTitle = getResources().getString(R.string.starts_at) + " " + helper.formatMillis(startMilli, helper.getPreference(Utility.KEY_DATE_FORMAT));
                }
            }
            // Later checks override earlier ones. An ongoing window gives "ONGOING" with a
            // time-left subtitle, and a past end then gives "ENDED" with an "ended on" subtitle.
            // The ongoing check needs both times.
            if (extras.get("end_milli") != null && !extras.get("end_milli").equals("")) {
                endMilli = extras.getString("end_milli", "");
                if (!startMilli.isEmpty() && !endMilli.isEmpty()) {
                    if (helper.isOngoing(Long.parseLong(startMilli), Long.parseLong(endMilli))) {
                        status = "ONGOING";
                        subTitle = helper.getTimeLeftText(appContext, Long.valueOf(endMilli.trim()),true);
                    }
                }
                if (!endMilli.isEmpty()) {
                    if (helper.isPast(Long.parseLong(endMilli))) {
                        status = "ENDED";
                        subTitle = getResources().getString(R.string.ended_on) + " " + helper.formatMillis(endMilli, helper.getPreference(Utility.KEY_DATE_FORMAT));
                    }
                }
            }
            if (extras.get("show_winner_animation") != null)
                showWinnerAnimation = extras.getString("show_winner_animation", "");
        }
        initViews();
        // Pages by scroll position. Once scrollY reaches the bottom (the child's height minus the
        // viewport's) while moving down, it checks the list. With a 3000 px child and an 1800 px
        // viewport, that is scrollY 1200 or more. Then, with 20 items and last visible position
        // 16, 20 <= 16 + 5 requests the next page.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {

                        itemCount = layoutManager.getItemCount();
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                        if (!reachedEnd && !loadingMore && (itemCount <= (lastVisiblePosition + prefetchThreshold))) {
                            // Set before the request so further scroll events cannot fire a
                            // duplicate. It is cleared by LoadCallback when entries arrive, by
                            // onError, or when offline.
                            loadingMore = true;
                            // The footer is added once; the reply or the offline branch removes
                            // it.
                            if (feedAdapter != null && !feedAdapter.isLoadingAdded)
                                feedAdapter.addLoadingFooter();
                            // The previous response already advanced currentPage, so this asks for
                            // the next unseen page.
                            loadFeeds(currentPage, sortOrder);
                        }
                    }
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        participateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(appContext, CreateEntryContestPostActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("maxChar",maxChar);
                intent.putExtra("minChar",minChar);
                intent.putExtra("isAttachmentMandatory",isAttachmentMandatory);
                intent.putExtra("isAttendeeCanComment",isAttendeeCanComment);
                intent.putExtra("attachmentType",attachmentType);
                intent.putExtra("endMilli",endMilli);
                intent.putExtra("contestId",contestId);
                intent.putExtra("videoDuration",videoDuration);
                startActivity(intent);
            }
        });
        // A pull-to-refresh that reloads resets paging and cancels pending requests so an older
        // page response cannot land. It also drops the adapter. loadingMore is set to true so
        // scroll paging stays off until a response resets it.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reload only while no cached post is still being posted
                boolean postingInProgress = false;
                // Reads the stored posts again, since uploads may have changed status since
                // onCreate.
                cachedPosts = postStore.getPosts(helper.getPreference(Utility.KEY_EVENT_ID), contestId);
                if (cachedPosts != null && cachedPosts.size() > 0) {
                    for (int i = 0; i < cachedPosts.size(); i++) {
                        // A single post still marked "Posting" blocks the whole refresh.
                        if (cachedPosts.get(i).getStatus().equalsIgnoreCase("Posting")) {
                            postingInProgress = true;
                            break;
                        }
                    }
                    if (!postingInProgress) {
                        ApiClient2.isUploading = false;
                        Utility.isUploading = false;
                    }


                } else {
                    ApiClient2.isUploading = false;
                    Utility.isUploading = false;
                }

                if (!postingInProgress) {
                    currentPage = 0;
                    totalPages = 0;
                    loadingMore = true;
                    reachedEnd = false;
                    api.cancelRequests();
                    feedAdapter = null;
                    // The snackbar attaches to the first child of the content view.
                    ViewGroup contentViewGroup = (ViewGroup) ((ViewGroup) hostActivity.findViewById(android.R.id.content)).getChildAt(0);
                    helper.showSnackbar(contentViewGroup, "" + getResources().getString(R.string.syncing));
                    loadFeeds(currentPage, sortOrder);
                } else {
                    // While a post is posting, the refresh is refused and only the spinner stops.
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

        // Created before the first request, since showFailedPosts, run after the first reply,
        // writes through it. Both upload flags start cleared on entry.
        postStore = new PostStore(appContext);
        cachedPosts = postStore.getPosts(helper.getPreference(Utility.KEY_EVENT_ID), contestId);
        ApiClient2.isUploading = false;
        Utility.isUploading = false;

        // First load: page 0 in the server's default order.
        loadFeeds(currentPage, sortOrder);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contest, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Comparing with this keeps a newer instance's registration when an older one is destroyed
        // after it.
        if (activeInstance == this)
            activeInstance = null;
        if (postListenerInstance == this)
            postListenerInstance=null;
        if (feedListenerInstance == this)
            feedListenerInstance=null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.document) {
            Intent in = new Intent(appContext, ContestDocumentActivity.class);
            in.putExtra("title", getResources().getString(R.string.entry_document));
            in.putExtra("camefrom", "quiz");
            in.putExtra("contestId", contestId);
            in.putExtra("typeOfDoc", documentType);
            in.putExtra("url", documentUrl);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
        } else if (item.getItemId() == R.id.filter)
            showSortDialog();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem leaderboard = menu.findItem(R.id.leaderboard);
        documentMenuItem = menu.findItem(R.id.document);
        filterMenuItem = menu.findItem(R.id.filter);
        if (feedAdapter != null && feedAdapter.getItemCount() > 0 && !status.equalsIgnoreCase("ENDED"))
            filterMenuItem.setVisible(true);
        else
            filterMenuItem.setVisible(false);
        if (leaderboard != null)
            leaderboard.setVisible(false);
        if (hasDocument)
            documentMenuItem.setVisible(true);
        else
            documentMenuItem.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the locale again on each resume.
        LocaleHelper.applyLocale(this);
    }

    @Override
    public void addUploadingPost(String uploadId, String info, String mediaPath, String height, String width, String url,
                              String title, String description, String videoId, String videoSubType, String imageSubType,
                              String feedType, String uploadStatus, String pollQuestion, String pollStartMilli, String pollEndMilli,
                              String options, String isOther, String pollType, ArrayList<String> optionImage) {
        Feed feed = new Feed();
        feed.setUploadId(uploadId);
        feed.setContestId(contestId);
        if (feedType.equals("PHOTO") || feedType.equals("SELFIE")) {
            feed.setMediaPath(mediaPath);
            feed.setHeight(height);
            feed.setWidth(width);
            feed.setImageSubType("");

        } else {
            if (feedType.equals("VIDEO")) {
                feed.setVideoSubType(videoSubType);
                if (videoSubType.equalsIgnoreCase("YOUTUBE")) {
                    feed.setImageUrl(mediaPath);
                    feed.setVideo(videoId);
                } else if(videoSubType.equalsIgnoreCase("NATIVE")){
                    feed.setMediaPath(mediaPath);
                }
            } else if(feedType.equalsIgnoreCase("POLLS")){
                feed.setPollQuestion(pollQuestion);
                feed.setPollStartMilli(pollStartMilli);
                feed.setPollEndMilli(pollEndMilli);
                feed.setPollCommaSperatedOption(options);
                feed.setPollIsOther(isOther);
                feed.setPollType(pollType);
            }
            else if(feedType.equalsIgnoreCase("INTRO"))
                feed.setIntroType(videoSubType);
            else
                feed.setImageUrl(mediaPath);
        }
        feed.setFeedType(feedType);
        feed.setInfo(info);
        feed.setUrl(url);
        feed.setTitle(title);
        feed.setDescription(description);

        feed.setUploading(true);
        feed.setUploadStatus(uploadStatus);
        if (feedAdapter != null)
            feedAdapter.addFeed(feed);
        else {
            // Without an adapter, the list is cleared and a new adapter takes the post. The screen
            // then shows only this entry until the next page 0 reply clears and refills feeds.
            feeds.clear();
            feedAdapter = new FeedAdapter(feeds, hostActivity, appContext, isAttendeeCanComment, recyclerView, layoutManager, "EntryContest",status,endMilli,contestId);
            recyclerView.setAdapter(feedAdapter);
            if (feedAdapter != null)
                feedAdapter.addFeed(feed);
            // Empty-state check after the add; an adapter with no items shows the empty layout.
            if (feeds == null || feedAdapter.getItemCount() == 0) {
                emptyText.setText("");
                emptyImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.empty_contest_icon));
                recyclerView.setVisibility(View.GONE);
                emptyResultLayout.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyResultLayout.setVisibility(View.GONE);
            }
        }
        // A single-entry contest hides participate once the user has posted.
        hideParticipate();
    }
}
