/*
 * Maps each Feed in a shared list to one of four row types and binds each type. The type depends
 * on the loading flag, the feed type and the uploading flag. Header rows open
 * CreateFeedPostActivity, and uploading rows start or retry their upload through ChatApplication.
 * Post rows send like, comment, delete, pin and vote calls through send. report hands a successful
 * answer to ContestFeedPostActivity.activeInstance for contest entries, or to
 * AllFeedFragment.feedsListener otherwise, at the post's current index; votes go to
 * AllFeedFragment.feedActionListener. The public list methods edit the list and then notify the
 * matching change.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.ContestFeedPostActivity;
import com.torritra.activity.CreateFeedPostActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.feed.AllFeedFragment;
import com.torritra.gfc2021.R;
import com.torritra.helper.FailedPostStore;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.listeners.FeedActionListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.Option;
import com.torritra.reponsemodels.PollResult;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The rows of the event feed: the create-post row, posts and polls, posts being uploaded, and a
 * loading footer while the next page loads. Liking, commenting, voting, deleting and pinning are
 * sent to the server, and its answer is reported to the feed through AllFeedFragment's listeners
 * (a contest's entries: to the contest screen).
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0, TYPE_POST = 1, TYPE_UPLOADING = 2, TYPE_LOADING = 3;
    /**
     * Public, so code outside can replace or edit it; every bind reads rows and positions from it.
     */
    public List<Feed> feeds;
    /**
     * True while the last element of feeds is a blank Feed standing for the loading footer.
     */
    public boolean isLoadingAdded;
    private final Activity activity;
    private final Context context;
    private final GeneralHelper helper;
    /** whether the rows' actions report to the feed list (AllFeedFragment), whose rows these are */
    private final boolean reportsToFeed;
    /** whether the rows are a contest's entries, whose actions report to its screen (ContestFeedPostActivity) */
    private final boolean contestEntries;
    /** a contest's: 1 when attendees may comment on its entries; when it ends, its entries liked until then */
    private int isAttendeeCanComment;
    /**
     * The contest's end time in milliseconds, as text; empty means no end is known, and likes stay
     * visible.
     */
    private String endMilli = "";
    /**
     * Kept for paging the list; this class only writes them.
     */
    public int currentPage, totalPages;
    /**
     * The third constructor argument; for a contest it holds the contest id.
     */
    public final String source;
    /** the uploading rows whose upload has started */
    private final Set<String> startedUploads = new HashSet<>();

    public FeedAdapter(List<Feed> feeds, Activity activity, Context context, String source, String category, String from) {
        this.feeds = feeds;
        // from picks the mode and must not be null: "AllEventFeedFragment" makes actions report to
        // the feed, "EntryContest" makes the rows contest entries, and any other value shows posts
        // without the action bar.
        this.reportsToFeed = from.equals("AllEventFeedFragment");
        this.contestEntries = from.equals("EntryContest");
        this.activity = activity;
        this.source = source;
        this.context = context;
        this.helper = new GeneralHelper(activity);
    }

    /**
     * The entries of a contest ("EntryContest"): a list without the create-post row, liked while
     * the contest runs and commented on where it allows that.
     */
    public FeedAdapter(List<Feed> feeds, Activity activity, Context context, int isAttendeeCanComment, RecyclerView recyclerView,
                       LinearLayoutManager layoutManager, String from, String status, String endMilli, String contestId) {
        // The contest id goes in as source and the status as category.
        this(feeds, activity, context, contestId, status, from);
        // Set after the delegated constructor, which leaves them at 0 and empty.
        this.isAttendeeCanComment = isAttendeeCanComment;
        this.endMilli = endMilli;
    }

    /**
     * Its progress, retry, success and status views are public for code outside this class that
     * holds the row.
     */
    public static class UploadViewHolder extends RecyclerView.ViewHolder {
        public View progressView, retryView, successView;
        public TextView statusText;
        final TextView infoText;

        UploadViewHolder(View view) {
            super(view);
            progressView = view.findViewById(R.id.progressUpload);
            retryView = view.findViewById(R.id.btnRetry);
            successView = view.findViewById(R.id.viewPosted);
            statusText = view.findViewById(R.id.txtStatus);
            infoText = view.findViewById(R.id.txtInfo);
        }
    }

    /**
     * Holds the post row's views, including the option and action bars that bindPost fills and
     * shows or hides.
     */
    static class PostViewHolder extends RecyclerView.ViewHolder {
        final TextView authorText, infoText, countsText;
        final LinearLayout optionsLayout, actionsLayout;
        final Button likeButton, commentButton, pinButton, deleteButton;

        PostViewHolder(View view) {
            super(view);
            authorText = view.findViewById(R.id.txtAuthor);
            infoText = view.findViewById(R.id.txtInfo);
            countsText = view.findViewById(R.id.txtCounts);
            optionsLayout = view.findViewById(R.id.linearOptions);
            actionsLayout = view.findViewById(R.id.linearActions);
            likeButton = view.findViewById(R.id.btnLike);
            commentButton = view.findViewById(R.id.btnComment);
            pinButton = view.findViewById(R.id.btnPin);
            deleteButton = view.findViewById(R.id.btnDelete);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Feed feed = feeds.get(position);
        // The footer check comes first because the footer is a blank Feed; for example, with 11
        // items and the flag set, position 10 is the footer.
        if (isLoadingAdded && position == feeds.size() - 1) return TYPE_LOADING;
        // "UNKNOWN" also gets the header layout; binding then hides it.
        if ("HEADER".equals(feed.getFeedType()) || "UNKNOWN".equals(feed.getFeedType())) return TYPE_HEADER;
        // Every other feed is an uploading row or a post, depending on its uploading flag.
        return feed.isUploading() ? TYPE_UPLOADING : TYPE_POST;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                // Header and footer rows need no extra view fields, so an anonymous holder wraps
                // the view.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_feed_header, parent, false)) {
                };
            case TYPE_UPLOADING:
                return new UploadViewHolder(inflater.inflate(R.layout.item_feed_uploading, parent, false));
            case TYPE_LOADING:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_feed_loading, parent, false)) {
                };
            default:
                return new PostViewHolder(inflater.inflate(R.layout.item_feed_post, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Feed feed = feeds.get(position);
        if (holder instanceof UploadViewHolder) {
            UploadViewHolder upload = (UploadViewHolder) holder;
            // Only "Failed", in any case, swaps the progress view for the retry button.
            boolean failed = "Failed".equalsIgnoreCase(feed.getUploadStatus());
            // The info text is shown when it is not empty; otherwise, as for a poll, the poll
            // question is shown.
            upload.infoText.setText(feed.getInfo() != null && !feed.getInfo().isEmpty() ? feed.getInfo() : feed.getPollQuestion());
            upload.statusText.setText(feed.getUploadStatus());
            upload.progressView.setVisibility(failed ? View.GONE : View.VISIBLE);
            upload.retryView.setVisibility(failed ? View.VISIBLE : View.GONE);
            upload.successView.setVisibility(View.GONE);
            // startedUploads.add returns false for an upload id it already holds, so rebinding the
            // same "Posting" row does not start a second upload.
            if ("Posting".equals(feed.getUploadStatus()) && startedUploads.add(feed.getUploadId())) {
                startUpload(upload, feed);
            }
            // Retry skips startedUploads, which already holds the id, and restarts the upload
            // directly after showing the row as posting again.
            upload.retryView.setOnClickListener(v -> {
                feed.setUploadStatus("Posting");
                upload.statusText.setText(feed.getUploadStatus());
                upload.retryView.setVisibility(View.GONE);
                upload.progressView.setVisibility(View.VISIBLE);
                startUpload(upload, feed);
            });
        } else if (holder instanceof PostViewHolder) {
            bindPost((PostViewHolder) holder, feed);
        } else if (getItemViewType(position) == TYPE_HEADER) {
            // Only the real "HEADER" row is visible; an "UNKNOWN" row takes up no space.
            boolean mainFeed = "HEADER".equals(feed.getFeedType());
            holder.itemView.setVisibility(mainFeed ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                Intent createPost = new Intent(activity, CreateFeedPostActivity.class);
                createPost.putExtra("cameFrom", "AllFeed");
                createPost.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(createPost);
            });
        }
    }

    private void bindPost(PostViewHolder holder, Feed feed) {
        // The current user's id from preferences; it must not be null, since equals is called on
        // it below.
        String myId = helper.getPreference(Utility.USER_ID);
        boolean isPoll = "POLLS".equalsIgnoreCase(feed.getFeedType());
        boolean liked = "YES".equalsIgnoreCase(feed.getIsLiked());
        // An isPinned of "1", or "YES" in any case, counts as pinned; pin writes "1".
        boolean pinned = "1".equals(feed.getIsPinned()) || "YES".equalsIgnoreCase(feed.getIsPinned());
        holder.authorText.setText(feed.getUserId() == null ? "" : feed.getUserId().getFirstName() + " " + feed.getUserId().getLastName());
        holder.infoText.setText(isPoll ? feed.getPollQuestion() : feed.getInfo());
        // Missing counts show as 0; for example, null likes and "4" comments pass "0" and "4" to
        // the two strings.
        holder.countsText.setText(context.getString(R.string.likes_count, value(feed.getLikes())) + " · "
                + context.getString(R.string.comments_count, value(feed.getCommentCount())));
        holder.likeButton.setText(liked ? R.string.unlike : R.string.like);
        holder.pinButton.setText(pinned ? R.string.unpin : R.string.pin);
        // Delete shows only on the user's own posts, and never on contest entries.
        holder.deleteButton.setVisibility(!contestEntries && myId.equals(feed.getUser_id()) ? View.VISIBLE : View.GONE);
        // The action bar shows only in the feed list or a contest; in any other mode the posts are
        // read-only.
        holder.actionsLayout.setVisibility(reportsToFeed || contestEntries ? View.VISIBLE : View.GONE);
        // Like stays visible outside contests, and in a contest with no end time or one not yet
        // past; a non-empty endMilli must parse as a long.
        holder.likeButton.setVisibility(!contestEntries || endMilli.isEmpty() || !helper.isPast(Long.parseLong(endMilli)) ? View.VISIBLE : View.GONE);
        // In a contest, comments need isAttendeeCanComment to equal 1.
        holder.commentButton.setVisibility(!contestEntries || isAttendeeCanComment == 1 ? View.VISIBLE : View.GONE);
        holder.pinButton.setVisibility(contestEntries ? View.GONE : View.VISIBLE);
        // Rows are recycled between posts, so old option buttons are removed before new ones are
        // added.
        holder.optionsLayout.removeAllViews();
        if (isPoll && feed.getOption() != null) {
            for (Option option : feed.getOption()) {
                Button optionButton = new Button(activity);
                // Each option shows its title and its count from the poll results; an option
                // without a result shows 0.
                optionButton.setText(context.getString(R.string.poll_option_result, option.getTitle(), value(resultOf(feed, option.getId()))));
                // Voting is enabled only in the feed list, since a vote's answer goes only to the
                // feed's listener.
                optionButton.setEnabled(reportsToFeed);
                optionButton.setOnClickListener(v -> vote(holder, feed, option));
                holder.optionsLayout.addView(optionButton);
            }
        }
        holder.likeButton.setOnClickListener(v -> {
            BodyParameterClass body = feedBody(feed);
            body.like = liked ? "NO" : "YES";
            // liked is captured at bind, so a tap toggles from the state last drawn: a liked post
            // sends "NO" and reports like_remove, and an unliked one sends "YES" and reports
            // like_add.
            send("like_feed", body, answer -> report(feed, liked ? "like_remove" : "like_add", myId, answer));
        });
        holder.commentButton.setOnClickListener(v -> {
            EditText commentInput = new EditText(activity);
            commentInput.setHint(R.string.write_a_comment);
            new AlertDialog.Builder(activity).setView(commentInput)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.send, (dialog, which) -> {
                        BodyParameterClass body = feedBody(feed);
                        // The comment text is trimmed before it is sent.
                        body.comment = commentInput.getText().toString().trim();
                        send("add_comment", body, answer -> report(feed, "comment_add", myId, answer));
                    }).show();
        });
        // Delete reports the tapped post rather than the answer, because that post is leaving the
        // list; the answer still needs status 200 and a feed for the report to happen.
        holder.deleteButton.setOnClickListener(v -> send("delete_feed", feedBody(feed), answer -> report(feed, "delete", myId, feed)));
        holder.pinButton.setOnClickListener(v -> {
            BodyParameterClass body = feedBody(feed);
            body.is_pinned = pinned ? "NO" : "YES";
            // Pin reports updatePosition with the new pinned value in the place of a user id.
            send("pin_feed", body, answer -> report(feed, "updatePosition", body.is_pinned, answer));
        });
    }

    private void vote(PostViewHolder holder, Feed feed, Option option) {
        BodyParameterClass body = feedBody(feed);
        body.option_id = option.getId();
        send("vote_poll", body, answer -> {
            if (AllFeedFragment.feedActionListener != null) {
                // The vote's answer is reported at the holder's current position, which is -1 once
                // the row is gone, together with the server's updated post.
                AllFeedFragment.feedActionListener.onFeedUpdated(holder.getAdapterPosition(), answer);
            }
        });
    }

    /**
     * Reports the answer for the post the tap acted on, at its place in the list now, found by its
     * id (its row may have been recycled meanwhile, and a vote's answer may have replaced it).
     */
    private void report(Feed tapped, String action, String userId, Feed answer) {
        // Contest entries report to the contest screen's live instance; any other mode reports to
        // the feed's listener.
        FeedActionListener listener = contestEntries ? ContestFeedPostActivity.activeInstance : AllFeedFragment.feedsListener;
        if (listener != null) {
            // The index is looked up by id when the answer arrives; for example, a post pinned
            // from 5 to 1 meanwhile is reported at 1, and a post no longer in the list gives -1.
            listener.onFeedAction(feeds.stream().map(Feed::getId).collect(Collectors.toList()).indexOf(tapped.getId()), userId, action, answer);
        }
    }

    /**
     * Looks up the option's count in the poll results by id; with no results or no match it
     * returns "0".
     */
    private static String resultOf(Feed feed, String optionId) {
        if (feed.getPollResult() != null) {
            for (PollResult result : feed.getPollResult()) {
                if (result.getId().equals(optionId)) return result.getValue();
            }
        }
        return "0";
    }

    /**
     * Turns a null or empty count into "0" for display.
     */
    private static String value(String text) {
        return text == null || text.isEmpty() ? "0" : text;
    }

    /**
     * Each call starts a new body holding the feed id; the caller adds the fields its endpoint
     * needs.
     */
    private BodyParameterClass feedBody(Feed feed) {
        BodyParameterClass body = new BodyParameterClass(helper);
        body.feed_id = feed.getId();
        return body;
    }

    private interface FeedAnswer {
        void onFeed(Feed feed);
    }

    /**
     * Sends the call; a 200 answer hands on the post as the server now has it.
     */
    private void send(String endpoint, BodyParameterClass body, FeedAnswer onAnswer) {
        ApiClient2.getInstance(context).callApi(activity, endpoint, body, new ApiCallback() {
            @Override
            public void onResponse(MainResponse mainResponse) {
                // Success needs status 200 and at least one feed in the data; only the first feed
                // is passed on.
                if (mainResponse.getStatus() != null && mainResponse.getStatus() == 200 && mainResponse.getData() != null
                        && mainResponse.getData().getFeeds() != null && !mainResponse.getData().getFeeds().isEmpty()) {
                    onAnswer.onFeed(mainResponse.getData().getFeeds().get(0));
                } else {
                    // Any other answer, including a 200 without feeds, shows its status and
                    // message; a null status shows as "null".
                    helper.showErrorDialog(activity, context, "" + mainResponse.getStatus(), mainResponse.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                // A failed call shows the network error with an empty status.
                helper.showErrorDialog(activity, context, "", context.getString(R.string.internet_err));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return feeds == null ? 0 : feeds.size();
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The footer is a blank Feed stored in the list itself, so getItemCount includes it and
        // getItemViewType finds it by position.
        feeds.add(new Feed());
        notifyItemInserted(feeds.size() - 1);
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // Removes whatever element is last as the footer; on an empty list only the flag is
        // cleared.
        int position = feeds.size() - 1;
        if (position >= 0) {
            feeds.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Shows a post being uploaded under the create-post row.
     */
    public void addUploadingFeed(Feed feed) {
        // Index 1 keeps the post under the create-post row at 0, so the list must already hold at
        // least one item.
        feeds.add(1, feed);
        notifyItemInserted(1);
    }

    /**
     * Moves the post to the top of the list, under the create-post row, as pinned.
     */
    public void pinItem(int position) {
        pin(position, 1);
    }

    public void onPostRemoved(int position, String status, String message) {
        // Only notifies; the post must already be gone from feeds, as RecyclerView expects of
        // notifyItemRemoved.
        notifyItemRemoved(position);
        helper.showSnackbar(null, message);
        if (AllFeedFragment.feedUpdateListener != null) {
            // The feed listener gets the new size and the list itself.
            AllFeedFragment.feedUpdateListener.onFeedListUpdated(feeds.size(), "YES", feeds);
        }
    }

    public void onPostUploaded(boolean uploaded, int position, Feed feed, String status, String message) {
        // Ignored unless the upload succeeded and the position is inside the list; then the
        // server's post replaces the uploading row in place and, with its uploading flag cleared,
        // rebinds as a post.
        if (uploaded && position >= 0 && position < feeds.size()) {
            feed.setUploading(false);
            feeds.set(position, feed);
            notifyItemChanged(position);
        }
    }

    /**
     * Adds an entry row (one being uploaded, or one that failed) after the loaded entries.
     */
    public void addFeed(Feed feed) {
        // The row is added at the end of the list, and only that position is notified.
        feeds.add(feed);
        notifyItemInserted(feeds.size() - 1);
    }

    /**
     * Moves the entry to the top of the list as pinned.
     */
    public void moveToTop(int position) {
        pin(position, 0);
    }

    private void pin(int position, int top) {
        // For example, pinning position 4 to top 1 removes the post, marks it "1" and reinserts it
        // at 1, so rows 1 to 3 shift down by one; the move is notified first and the change after
        // it so the pin label is redrawn.
        Feed feed = feeds.remove(position);
        feed.setIsPinned("1");
        feeds.add(top, feed);
        notifyItemMoved(position, top);
        notifyItemChanged(top);
    }

    /**
     * The page the list has loaded last, of how many.
     */
    public void setPagination(int page, int totalPages) {
        // Stores the last loaded page and the page count; nothing is reloaded here.
        this.currentPage = page;
        this.totalPages = totalPages;
    }

    private void startUpload(UploadViewHolder holder, Feed feed) {
        // The upload is run by the application object, which is given the holder, the feed and
        // this adapter.
        ChatApplication application = (ChatApplication) activity.getApplication();
        // "VIDEO", in any case, uses the video upload with the upload id and a FailedPostStore;
        // every other type uploads its media path, with null turned into an empty string.
        if ("VIDEO".equalsIgnoreCase(feed.getFeedType())) {
            application.uploadVideo(activity, context, 0, 0, feed.getUploadId(), new FailedPostStore(activity), feed.getMediaPath(), "", holder, feed, this, feeds, "VIDEO");
        } else {
            application.uploadFile(activity, Objects.toString(feed.getMediaPath(), ""), "", feed.getFeedType(), holder, feed, this);
        }
    }
}
