/*
 * Turns the server reply to one feed-post upload into view, model and FailedPostStore updates for
 * that post's upload row. A 200 marked as moderated cancels the post and removes its row. Any
 * other 200 copies the server data into the Feed, marks it Posted, deletes the local media file
 * and schedules FeedRefreshRunnable 700 ms later. Any other status, or onError, shows the retry
 * view and marks the post Failed. The fields are package-visible because FeedRefreshRunnable reads
 * them from this object when it runs.
 */
package com.torritra.application;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.torritra.agenda.FeedAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.gfc2021.R;
import com.torritra.helper.FailedPostStore;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.ProfilePictures;
import com.torritra.reponsemodels.UserId;

import java.io.File;
import java.util.Objects;

/**
 * Handles the server response for an uploaded feed post.
 */
class PostFeedCallback implements ApiCallback {
    /**
     * Upload row whose progress, retry and success views and status text each outcome sets;
     * FeedRefreshRunnable also reads its adapter position.
     */
    final FeedAdapter.UploadViewHolder viewHolder;
    final Activity activity;
    final Feed feed;
    final FeedAdapter adapter;
    /**
     * Row index captured when the callback was built; the moderated branch removes this index, and
     * FeedRefreshRunnable falls back to it when viewHolder is null.
     */
    final int position;
    final FailedPostStore failedPostStore;
    final String postId;
    /**
     * Local media file, deleted once the post succeeds.
     */
    final String filePath;
    /**
     * Source list of the post, which FeedRefreshRunnable compares so the post is not pushed back
     * into that same list.
     */
    final String sourceType;
    final Context context;

    final ChatApplication application;

    PostFeedCallback(ChatApplication application, FeedAdapter.UploadViewHolder viewHolder, Activity activity,
                     Feed feed, FeedAdapter adapter, int position, FailedPostStore failedPostStore,
                     String postId, String filePath, String sourceType, Context context) {
        this.application = application;
        this.viewHolder = viewHolder;
        this.activity = activity;
        this.feed = feed;
        this.adapter = adapter;
        this.position = position;
        this.failedPostStore = failedPostStore;
        this.postId = postId;
        this.filePath = filePath;
        this.sourceType = sourceType;
        this.context = context;
    }

    @Override
    public void onResponse(MainResponse response) {
        // A null response leaves the row, the Feed and the store exactly as they were.
        if (response == null) return;

        // The null check has to come first because comparing the boxed status with 200 unboxes it.
        if (response.getStatus() != null && response.getStatus() == 200) {
            // Moderation matches "YES" exactly; the row then shows only the cancelled text, with
            // all three indicator views hidden.
            if (response.getIs_moderated() != null && response.getIs_moderated().equals("YES")) {
                viewHolder.progressView.setVisibility(View.GONE);
                viewHolder.retryView.setVisibility(View.GONE);
                viewHolder.successView.setVisibility(View.GONE);
                viewHolder.statusText.setText(activity.getResources().getString(R.string.cancelled));
                feed.setUploading(false);

                // Removal is skipped when position is out of range (position 3 with three feeds),
                // but onPostRemoved is still called with that position.
                if (adapter.feeds != null && adapter.feeds.size() > position) {
                    adapter.feeds.remove(position);
                }

                adapter.onPostRemoved(position, response.getStatus().toString(), response.getMessage());
                failedPostStore.setUploading(postId, false);
                // Posted is written under both the post's own feed type and the app's current feed
                // type.
                failedPostStore.updateStatus("" + postId, feed.getFeedType(), "Posted");
                failedPostStore.updateStatus(postId, application.feedInfo.feedType, "Posted");

                // The main video-failed flag is cleared here whatever the feed type, whereas the
                // success branch below clears it only for VIDEO posts.
                ApiClient2.mainFeedVideoFailed = false;
            } else {
                viewHolder.progressView.setVisibility(View.GONE);
                viewHolder.retryView.setVisibility(View.GONE);
                viewHolder.successView.setVisibility(View.VISIBLE);
                viewHolder.statusText.setText(activity.getResources().getString(R.string.posted_successfully));

                // The VIDEO check reads the feed type before the server data below can replace it.
                if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                    Utility.mainVideoUploadFailed = false;
                    ApiClient2.mainFeedVideoFailed = false;
                }

                failedPostStore.setUploading(postId, false);
                failedPostStore.updateStatus("" + postId, feed.getFeedType(), "Posted");

                // Only non-null server fields overwrite the local Feed; missing ones keep their
                // local values.
                if (response.getData() != null) {
                    Data data = response.getData();
                    if (data.getImage() != null) feed.setImage(data.getImage());
                    if (data.getSlotid() != null) feed.setId(data.getSlotid());
                    if (data.getFeedType() != null) feed.setFeedType(data.getFeedType());
                    if (data.getUserId() != null) feed.setUser_id(data.getUserId());
                    if (data.getVideoSubType() != null) feed.setVideoSubType(data.getVideoSubType());
                    if (data.getVideo() != null) feed.setVideo(data.getVideo());
                    if (data.getImageUrl() != null) feed.setImageUrl(data.getImageUrl());

                    // The author is rebuilt from stored preferences, not from the response; only
                    // its user id comes from the Feed, which may just have been set from the data.
                    UserId userId = new UserId();
                    userId.setFirstName(application.helper.getPreference(Utility.KEY_FIRST_NAME));
                    userId.setLastName(application.helper.getPreference(Utility.KEY_LAST_NAME));
                    userId.setId(application.helper.getPreference(Utility.KEY_ID));
                    userId.setUserId(feed.getUser_id());

                    ProfilePictures profilePictures = new ProfilePictures();
                    profilePictures.setOrignal(application.helper.getPreference(Utility.KEY_PROFILE_ORIGINAL));
                    profilePictures.setThumb(application.helper.getPreference(Utility.KEY_PROFILE_THUMB));
                    userId.setProfilePictures(profilePictures);
                    userId.setOrganisationName(application.helper.getPreference(Utility.KEY_ORGANISATION_NAME));
                    feed.setUserId(userId);

                    if (data.getInfo() != null) feed.setInfo(data.getInfo());
                    if (data.getLocalCreatedAt() != null) feed.setLocalCreatedAt(data.getLocalCreatedAt());

                    // Missing counts become "0" through the default argument of Objects.toString.
                    feed.setCommentCount(Objects.toString(data.getCommentCount(), "0"));
                    feed.setLikes(Objects.toString(data.getLikes(), "0"));

                    if (data.getFeedType() != null) feed.setFeedType(data.getFeedType());
                }

                // Writes Posted under the app's current feed type as well, and runs even when the
                // response carries no data.
                failedPostStore.updateStatus(postId, application.feedInfo.feedType, "Posted");
                feed.setUploadStatus("Posted");
                feed.setUploading(false);

                // The local copy is deleted only if it still exists on disk.
                File file = new File(filePath);
                if (file.exists()) {
                    Log.e("Deleted file path", " filePath+.." + filePath);
                    file.delete();
                }

                // The no-argument Handler posts to the current thread's Looper; the refresh gets
                // this callback so it can read the adapter, feed and source fields.
                new Handler().postDelayed(new FeedRefreshRunnable(this, response), 700);
            }
        } else {
            // Reached for any status other than 200, including a null status.
            viewHolder.progressView.setVisibility(View.GONE);
            viewHolder.retryView.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText(activity.getResources().getString(R.string.failed));
            viewHolder.successView.setVisibility(View.GONE);

            if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                ApiClient2.mainFeedVideoFailed = true;
            }

            // Failed is recorded only under the app's current feed type, and the Feed keeps its
            // uploading flag set while marked Failed.
            failedPostStore.updateStatus(postId, application.feedInfo.feedType, "Failed");
            feed.setUploading(true);
            feed.setUploadStatus("Failed");

            // With no status or no message, nothing is shown to the user.
            if (response.getStatus() != null) {
                String status = response.getStatus() + "";
                if (response.getMessage() != null) {
                    String message = response.getMessage() + "";
                    // A 401 opens the logout dialog and returns without calling showSnackbar. Every
                    // other status, including 400, passes the server message to showSnackbar. A
                    // null message shows nothing.
                    if (!status.equalsIgnoreCase("400")) {
                        if (status.equalsIgnoreCase("401")) {
                            application.helper.showAlertDialog(context, "", "logout", R.drawable.logout_icon, activity.getResources().getString(R.string.logout_title), message, context.getResources().getString(R.string.login), false);
                            return;
                        }
                        status.equalsIgnoreCase("410");
                    }
                    application.helper.showSnackbar(null, message);
                }
            }
        }
    }

    @Override
    public void onError(String error) {
        viewHolder.progressView.setVisibility(View.GONE);
        viewHolder.retryView.setVisibility(View.VISIBLE);
        viewHolder.statusText.setText(activity.getResources().getString(R.string.failed));
        viewHolder.successView.setVisibility(View.GONE);

        if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
            ApiClient2.mainFeedVideoFailed = true;
        }

        feed.setUploading(true);
        feed.setUploadStatus("Failed");
        failedPostStore.updateStatus("" + postId, application.feedInfo.feedType, "Failed");
    }
}
